/*
 * Maps a team number to its drawing colour.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.graphics.Color;

public class ColorProvider {
	
	private static Color[] teamColors = new Color[]{
		new Color(Color.GREEN).lerp(Color.WHITE, 0.8f),
		new Color(Color.BLUE).lerp(Color.WHITE, 0.8f),
		new Color(Color.RED).lerp(Color.WHITE, 0.8f),
		new Color(Color.ORANGE).lerp(Color.WHITE, 0.8f)
	};

	/**
	 * Team 0 is white. Teams 1 to 4 are green, blue, red and orange, each moved 80 % of the way
	 * toward white.
	 */
	static Color getTeamColor(int TEAM) {		
		return TEAM == 0 ? Color.WHITE : teamColors[TEAM - 1];
	}
}
