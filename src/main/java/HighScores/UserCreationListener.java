/*
 * Callbacks for createUser, invoked on the application thread.
 */
package HighScores;

public interface UserCreationListener
{
	public void userCreated(final String username, final int id);
	
	public void userCreationFailed(String reason);
}
