/*
 * Opens the game in a 960 by 540 window titled SpaceOut, capped at 60 frames a second while in the
 * foreground, and hands the frame loop to the SpaceOut listener.
 */
package com.cydavik.spaceout.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cydavik.spaceout.SpaceOut;

/**
 * Does the host's part on the desktop, as AndroidLauncher does on a phone.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("SpaceOut");
		config.setWindowedMode(960, 540);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new SpaceOut(), config);
	}
}
