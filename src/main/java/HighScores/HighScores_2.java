package HighScores;

public class HighScores_2
{

	public int[] regularLevelNumbers;
	public float[] regularTime;
	public int[] regularRank;

}
