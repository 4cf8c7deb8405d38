/*
 * Callbacks for getHighscores, run on the application thread.
 */
package HighScores;

public interface HighScoresListener
{
	public void gotHighScores(HighScores highscores, boolean radial);
	
	public void failed();
}
