/*
 * Reply that createUser parses; wentFine gates success, and generatedID becomes the stored id.
 */
package HighScores;

public class UserRegistrationObject
{
	public int generatedID;
	public boolean wentFine;
}
