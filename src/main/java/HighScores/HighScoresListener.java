package HighScores;

public interface HighScoresListener
{
	public void gotHighScores(HighScores_2 highscores, boolean radial);
	
	public void failed();
}
