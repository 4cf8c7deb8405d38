/*
 * Searches for balanced radial levels by playing them out. Each level is generated from the
 * ellipse file at handles[ONGOINGFILE], played until a game-over event, and scored by
 * evaluateData, which compares team 1's mass with the strongest other team. Wins by team 1 count
 * as tests. Over TESTPERLEVEL tests the best-scoring level is kept, and if any test improved on
 * the best, the kept ellipses and planet data are written as JSON to a new numbered file pair. The
 * best-so-far fields are shared by gameOver, generateNewLevel and terminate, and are reset
 * whenever a batch ends.
 */
package com.cydavik.spaceout;

import AI.ArtificialInteligenceManager;
import AI.RadialLevelGeneratorPartTwo;
import AI.RandomRadialLevelGenerator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class RadialLevelGeneratorListener implements GameEventListener{
	private final int TESTPERLEVEL=30;	//TEST PER LEVEL REQUIRED
	private int UPGRADES=0;		//number of upgrades so far

	/**
	 * Index into handles, used both as the generation source and as the number in saved file
	 * names, so handles must hold more than this many entries. It only grows after a save.
	 */
	private int ONGOINGFILE=26;	//number of file we are ongoing
	private float bestEvaluationYet=0;
	private float shortestTimeYet=0;
	/**
	 * Planet data is read as groups of four floats per planet: the first value squared counts as
	 * mass and the fourth is the owner team ID.
	 */
	private float bestPlanetDataYet[]=null;
	private RandomRadialLevelGenerator.Elipse bestElipsesYet[]=null;
	private int TESTSDONE=0;	//number of tests done so far

	Json json=new Json();

	boolean first=true;

	private FileHandle handles[];

	public RadialLevelGeneratorListener(){
		// The listing is taken once, so files written later by this listener are not in handles.
		handles=Gdx.files.local("Elipses/").list();
		for(FileHandle handle:handles){
			System.out.println(handle.name());
		}
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void gameOver(int ownerID, float[] planetData, RandomRadialLevelGenerator.Elipse[] elipses,float time) {
		// The first game-over event only starts the first generated level, and its result is not
		// scored.
		if(first){
			//pirmas kartas
			generateNewLevel();
			first=false;
		}
		else{
		if(ownerID==1){
			TESTSDONE++;
			System.out.println("TEST NR " + TESTSDONE);
			// The test that brings TESTSDONE up to TESTPERLEVEL is not scored, so 29 of the 30
			// wins in a batch are evaluated.
			if(TESTSDONE<TESTPERLEVEL){
				System.out.println("TIME ON TEST " + time);
			//count evaluation to decide if we should keep the test or not
			float evaluation=evaluateData(planetData);
			getTeamMass(planetData);
			getOwnedPlanets(planetData);
			// A test replaces the best only when both its evaluation and its time are strictly
			// higher than the stored ones, so an equal score never counts as an upgrade.
			if(evaluation>bestEvaluationYet && time>shortestTimeYet){
				UPGRADES++;
				bestEvaluationYet=evaluation;
				shortestTimeYet=time;
				bestPlanetDataYet=planetData;
				bestElipsesYet=elipses;
				System.out.println("UPGRADED");
			}
			generateNewLevel();
			}
			else{
				// The save has to happen before the reset below, which drops the best arrays, and
				// ONGOINGFILE moves on to the next file index.
				if(UPGRADES>0){
					FileHandle first=Gdx.files.local("Elipses/Level"+ONGOINGFILE+"Elipses.e");
					FileHandle second=Gdx.files.local("Elipses/Level"+ONGOINGFILE+"Data.d");
					json.toJson(bestElipsesYet, first);
					json.toJson(bestPlanetDataYet, second);
					ONGOINGFILE++;
					System.out.println("Isaugota su upgrades + "+UPGRADES);
				}
				UPGRADES=0;
				bestEvaluationYet=0;
				shortestTimeYet=0;
				bestPlanetDataYet=null;
				bestElipsesYet=null;
				generateNewLevel();
				TESTSDONE=0;
			}
		}
		else{
			// Wins by other owners are not counted as tests; a fresh level is generated instead.
			generateNewLevel();
		}

		}
	}
	
	private int getOwnedPlanets(float[] planetData) {
		int numPlanets=0;
		for(int j=0;j<planetData.length;j+=4){
			if(planetData[j+3]==1){
				numPlanets++;
			}
		}
		return numPlanets;
	}
	private float getTeamMass(float[] planetData) {
		float myTeamSize=0;
		for(int j=0;j<planetData.length;j+=4){
			if(planetData[j+3]==1){
				myTeamSize+=planetData[j]*planetData[j];
			}
		}
		return myTeamSize;
	}
	/**
	 * Tears down the current level first, then draws candidates from the current file until one
	 * scores above bestEvaluationYet. It rebuilds the level from that candidate and restarts the
	 * AI on a copy of the new planets. Since the bar is the best score so far, suitable levels get
	 * harder to find as a batch goes on.
	 */
	private void generateNewLevel(){
		LevelManager.destroyLevel();
		float eval=0;
		float[] data=null;
		int atempts=0;
		// keep generating until a level beats the best evaluation, giving up after 10000 tries
		while(true){
			if(eval>bestEvaluationYet)
				break;
			atempts++;
			 data=RadialLevelGeneratorPartTwo.generateLevel(handles[ONGOINGFILE]);
			getTeamMass(data);
			eval=evaluateData(data);
			getOwnedPlanets(data);
			if(atempts>10000)break;
		}
		if(atempts>10000){
			terminate();
			return;
		}
		LevelManager.createRadialLevel(data, RadialLevelGeneratorPartTwo.elipses);
		ArtificialInteligenceManager.killAllAI();
		Array<Planet> plans=new Array<Planet>();
		for(Planet planet:LevelManager.radialPlanets){
			plans.add(planet);
		}
		ArtificialInteligenceManager.initializeAI(plans, 10);
	}
	/**
	 * Ends the batch the same way gameOver does after TESTPERLEVEL tests, saving only when there
	 * were upgrades, then starts a fresh search with the bar reset to zero.
	 */
	private void terminate() {
		if(UPGRADES>0){
			System.out.println("terminated with upgrades :  "+UPGRADES);
			FileHandle first=Gdx.files.local("Elipses/Level"+ONGOINGFILE+"Elipses.e");
			FileHandle second=Gdx.files.local("Elipses/Level"+ONGOINGFILE+"Data.d");
			json.toJson(bestElipsesYet, first);
			json.toJson(bestPlanetDataYet, second);
			ONGOINGFILE++;
		}
		UPGRADES=0;
		bestEvaluationYet=0;
		shortestTimeYet=0;
		bestPlanetDataYet=null;
		bestElipsesYet=null;
		generateNewLevel();
		TESTSDONE=0;
	}
	/**
	 * Rebuilds a level from given data and ellipses without searching or scoring.
	 */
	private void generateNewLevel(float[] data,RandomRadialLevelGenerator.Elipse[] elipses){
		LevelManager.destroyLevel();
		LevelManager.createRadialLevel(data, elipses);
		ArtificialInteligenceManager.killAllAI();
		Array<Planet> plans=new Array<Planet>();
		for(Planet planet:LevelManager.radialPlanets){
			plans.add(planet);
		}
		ArtificialInteligenceManager.initializeAI(plans, 10);
	}

	/**
	 * NUMTEAMS counts which of team IDs 1 to 4 own at least one planet. Opponents are then read as
	 * IDs 2 to NUMTEAMS, so IDs are taken as numbered without gaps.
	 */
	private float evaluateData(float []planetData){
		int NUMTEAMS=0;
		for(int j=1;j<5;j++){
			for(int i=0;i<planetData.length;i+=4){
				if(planetData[i+3]==j){
					NUMTEAMS++;
					break;
				}
			}
		}
		float maxTeamSize=0;
		float myTeamSize=0;
		for(int j=2;j<NUMTEAMS+1;j++){
			float planetsSize=0;
			for(int i=0;i<planetData.length;i+=4){
				if(planetData[i+3]==j){
					planetsSize+=planetData[i]*planetData[i];
				}
			}
			if(planetsSize>maxTeamSize)maxTeamSize=planetsSize;
		}
		for(int j=0;j<planetData.length;j+=4){
			if(planetData[j+3]==1){
				myTeamSize+=planetData[j]*planetData[j];
			}
		}
		// 1 when the strongest opponent matches our mass, falling to 0 as they differ
		float TEAMRATIORATING=1.0f-(Math.min(2.0f,Math.abs(1-(maxTeamSize/myTeamSize)))/2);
		return TEAMRATIORATING;
	}

	@Override
	public void gameOver(int ownerID, int levelNumber ,float time) {
		
	}
	@Override
	public void gameBalanced(Array<Planet> planets, float[] data,RandomRadialLevelGenerator.Elipse[] elipses) {
		// A balanced-game event also moves on to a new level without scoring.
		generateNewLevel();
	}
	}
