/*
 * Keeps the player's spendable point total in preferences and changes it. loadUp must run first:
 * it opens the store and also loads level stats, level data and high scores. Each change is
 * written and flushed at once.
 */
package UserData;

import HighScores.HighScoresManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GeneralUserData {
	private static Preferences prefs;
	private static int points=0;

	public static void loadUp(){
		prefs=Gdx.app.getPreferences("GeneralPrefs");
		points = prefs.getInteger("points", 0);
		UserLevelStats.LoadUp();
		LevelData.loadUp();
		HighScoresManager.loadUp();
		
	}
	public static int radialFunction(int levelNum){
		// Level 10: 4*10 is 40, /8.5 gives 4.7, truncated to 4, plus 1 is 5 points.
		return (int) (4*levelNum/8.5f) +1 ;
	}
	public static int regularFunction(int levelNum){
		return (int) (1*levelNum/6.5f) +1 ;
	}
	public static void rewardPoints(int levelNum,boolean isRadial){
		if(isRadial){
			points += radialFunction(levelNum);
			System.out.println("radialPoints Rewarded "+radialFunction(levelNum));
		}
		else {
			points +=regularFunction(levelNum);
			System.out.println("regular points awarded "+regularFunction(levelNum));

		}
		prefs.putInteger("points", points);
		prefs.flush();
	}
	public static int getAvailablePoints(){
		return points;
	}
	public static void subtractPoints(int pts){
		points-=pts;
		prefs.putInteger("points", points);
		prefs.flush();
	}
}
