/*
 * Three parallel arrays, one entry per level: its number, best time and rank.
 */
package HighScores;

public class HighScores
{

	public int[] regularLevelNumbers;
	public float[] regularTime;
	public int[] regularRank;

}
