/*
 * Keeps the sound and music switches in the "soundPrefs" preferences and owns the click sound and
 * the looping background music. init must run before any other call, since the toggles and players
 * use the objects it creates.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	private static boolean isSoundOn;
	private static boolean isMusicOn;
	private static Preferences prefs;

	private static Sound clickSound;
	private static Music mainMusic;
	
	static void init(){
		prefs=Gdx.app.getPreferences("soundPrefs");
		// Both switches default to on when nothing is stored yet.
		isSoundOn=prefs.getBoolean("isSoundOn", true);
		isMusicOn=prefs.getBoolean("isMusicOn", true);
		
		clickSound=Gdx.audio.newSound(Gdx.files.internal("Click.mp3"));
		mainMusic=Gdx.audio.newMusic(Gdx.files.internal("Music.mp3"));
		mainMusic.setLooping(true);
		mainMusic.setVolume(0.14f);
		if(isMusicOn){
			mainMusic.play();
		}
	}
	
	public static void playClickSound(){
		if(isSoundOn)
			clickSound.play();
	}
	
	public static boolean isSoundOn(){
		return isSoundOn;
	}
	public static boolean isMusicOn(){
		return isMusicOn;
	}
	public static void changeSoundSettings(){
		isSoundOn=!isSoundOn;
		prefs.putBoolean("isSoundOn", isSoundOn);
		// Flushing writes the change right away so it survives a restart.
		prefs.flush();
	}
	
	public static void changeMusicSettings(){
		isMusicOn=!isMusicOn;
		// Stopping rather than pausing means the music restarts from the beginning when switched
		// back on.
		if(!isMusicOn)mainMusic.stop();
		if(isMusicOn)mainMusic.play();
		prefs.putBoolean("isMusicOn", isMusicOn);
		prefs.flush();
	}
	
	public static void dispose(){
		clickSound.dispose();
		mainMusic.dispose();
	}

}
