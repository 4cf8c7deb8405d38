/*
 * Callbacks for the end of a game and for balance events; one gameOver overload carries generated
 * level data, the other a level number.
 */
package com.cydavik.spaceout;

import AI.RandomRadialLevelGenerator;

import com.badlogic.gdx.utils.Array;

public interface GameEventListener {
	void gameOver(int ownerID, float[] planetData, RandomRadialLevelGenerator.Elipse[] elipses, float time);
	void gameOver(int ownerID, int levelNumber, float time);
	void gameBalanced(Array<Planet> planets, float[] planetData, RandomRadialLevelGenerator.Elipse[] elipses);
}
