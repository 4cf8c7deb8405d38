/*
 * Plays random levels back to back, and every game-over or balanced event replaces the level and
 * restarts the AI. When owner 1 wins, it counts the test and keeps the planet data of the longest
 * game. After more than 30 such wins, it writes that data as JSON to a local file named after the
 * planet count, then resets and moves on to one more planet.
 */
package com.cydavik.spaceout;

import AI.ArtificialInteligenceManager;
import AI.RandomLevelGenerator;
import AI.RandomRadialLevelGenerator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class DebugGameListener implements GameEventListener{
	float[] bestDataYet;
	Json json = new Json();
	final int TESTSPERPLANET = 30;
	int testsDone = 0;
	int ongoingPlanets = 9;
	float longestTimeYet = 0;
	@Override
	public void gameOver(int ownerID, float[] planetData,
			RandomRadialLevelGenerator.Elipse[] elipses, float time) {
		if(ownerID == 1){
			System.out.println("3 tests done " + testsDone + " ongoing planets = " + ongoingPlanets);
			testsDone++;
			if(time > longestTimeYet){
				longestTimeYet = time;
				bestDataYet = planetData;
			}
			// The strict comparison means 31 counted wins happen before the data is saved for a
			// planet count.
			if(testsDone > TESTSPERPLANET){
				testsDone = 0;
				serialize();
				bestDataYet = null;
				longestTimeYet = 0;
				ongoingPlanets++;
			}
		}
		generateNewLevel(ongoingPlanets);
	}
	private void serialize() {
		FileHandle handle = Gdx.files.local("RegularLevels/Planets" + ongoingPlanets + "-3.d");
		json.toJson(bestDataYet, handle);
	}
	/**
	 * Planet data is read in groups of four values, with the fourth being the owner, and the
	 * method counts how many of owners 1 to 4 appear at least once.
	 */
	private int getNumTeams(){
		float[] data = LevelManager.getPlanetData();
		int teams = 0;
		for(int j = 1; j < 5; j++)
			for(int i = 0; i < data.length; i+= 4){
				if(data[i + 3] == j){
					teams++;
					break;
				}
			}
		return teams;
	}
	private void generateNewLevel(int numPlanets) {
		// The old level is destroyed before the new one is created, and the AI is killed before
		// being initialised on the new planets.
		LevelManager.destroyLevel();
		LevelManager.createLevel(RandomLevelGenerator.generateRandomLevel(numPlanets));
		ArtificialInteligenceManager.killAllAI();
		ArtificialInteligenceManager.initializeAI(LevelManager.planets, 10);
	}
	@Override
	public void gameOver(int ownerID, int levelNumber, float time) {
		
	}
	@Override
	public void gameBalanced(Array<Planet> planets, float[] planetData,
			RandomRadialLevelGenerator.Elipse[] elipses) {
		generateNewLevel(ongoingPlanets);
		
	}
}
