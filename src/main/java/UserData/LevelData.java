/*
 * Tracks, per mode, how many levels are unlocked and each level's best time, persisted in
 * preferences. A finished level may unlock the next one, award points and submit a new best time
 * to the high scores.
 */
package UserData;

import HighScores.HighScoresManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.cydavik.spaceout.LevelLoader;

public class LevelData {
	private static Preferences prefs;
	public static float[] radialBestTime=new float[LevelLoader.RADIALLEVELS];
	public static float[] regularBestTime=new float[LevelLoader.REGULARLEVELS];
	public static int availableRadialLevels=1;
	public static int availableRegularLevels=1;
	

	static void loadUp(){
		prefs=Gdx.app.getPreferences("levelCompletionPrefs");
		availableRadialLevels=prefs.getInteger("availableRadialLevels", 1) ;
		availableRegularLevels=prefs.getInteger("availableRegularLevels", 1);
		for(int i=1;i<=radialBestTime.length;i++){
			// Missing entries default to 1000000, so any real finishing time counts as a new best.
			radialBestTime[i-1]= prefs.getFloat("radialBest"+i, 1000000f);
		}
		for(int i=1;i<=regularBestTime.length;i++){
			regularBestTime[i-1]= prefs.getFloat("regularBest"+i, 1000000f);
		}
	}
	public static void finisedLevel(int levelNum,float time,boolean isRadial){
		// Only finishing the highest unlocked level of that mode unlocks the next and awards
		// points; replays of earlier levels only update best times.
		if((levelNum==availableRegularLevels&&!isRadial )||(levelNum==availableRadialLevels&&isRadial) ){
			unlockLevel(isRadial);
			GeneralUserData.rewardPoints(levelNum, isRadial);
		}
		if(isRadial){
			// levelNum is 1-based and must not exceed the array length.
			if(radialBestTime[levelNum-1]>time) {
				radialBestTime[levelNum-1]=time;
				prefs.putFloat("radialBest"+levelNum, time);
				prefs.flush();
				HighScoresManager.submitScore(levelNum, isRadial, time);
			}
		}
		else {
			if(regularBestTime[levelNum-1]>time){
				regularBestTime[levelNum-1]=time;
				prefs.putFloat("regularBest"+levelNum, time);
				prefs.flush();
				HighScoresManager.submitScore(levelNum, isRadial, time);
			}
		}

	}
	private static void unlockLevel(boolean isRadial){
		if(isRadial){
			availableRadialLevels++;
		}
		else availableRegularLevels++;
		// Both counters are saved whichever one changed.
		prefs.putInteger("availableRadialLevels", availableRadialLevels);
		prefs.putInteger("availableRegularLevels", availableRegularLevels);
		prefs.flush();
	}
}
