/*
 * Loads level layouts from internal asset files by parsing JSON into a float array; radial levels
 * also parse an ellipse array into the static elipses field. Each load records the level number
 * and kind in lastKnownLevel and lastKnownIsRadial.
 */
package com.cydavik.spaceout;

import AI.RandomRadialLevelGenerator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class LevelLoader {
	
	public static int REGULARLEVELS = 62;
	public static int RADIALLEVELS = 37;
	
	/**
	 * Replaced on each radial load; a regular load leaves the previous ellipses in place.
	 */
	public static RandomRadialLevelGenerator.Elipse elipses[];
	private static Json reader = new Json();
	
	public static int lastKnownLevel = 0;
	public static boolean lastKnownIsRadial = false;
	
	public static float[] loadRadialLevel(final int levelNumber) {
		
		lastKnownIsRadial = true;
		lastKnownLevel = levelNumber;
		
		// Level 5 reads RadialLevel/Level5Data.d and RadialLevel/Level5Elipses.e.
		FileHandle handle = Gdx.files.internal("RadialLevel/Level"+levelNumber+"Data.d");
		FileHandle handle2 = Gdx.files.internal("RadialLevel/Level"+levelNumber+"Elipses.e");
		
		float[] data = reader.fromJson(float[].class, handle);
		elipses = reader.fromJson(RandomRadialLevelGenerator.Elipse[].class, handle2);
		
		return data;
	}
	
	public static float[] loadRegularLevel(final int levelNumber) {
		
		lastKnownIsRadial = false;
		lastKnownLevel = levelNumber;
		
		FileHandle handle = Gdx.files.internal("RegularLevel/Level"+levelNumber+".d");
		float[] data = reader.fromJson(float[].class, handle);
		
		return data;
	}

}
