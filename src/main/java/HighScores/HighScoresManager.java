/*
 * Talks to the score server through libGDX HTTP POSTs. loadUp must run first: it reads the stored
 * user and sets the preferences that createUser later writes. createUser registers a name and
 * saves the returned id. submitScore does nothing until an id is known. getHighscores fetches and
 * parses a table. Replies arrive on the network thread, and every listener call and state change
 * is moved to the application thread through postRunnable.
 */
package HighScores;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import java.util.HashMap;

public class HighScoresManager
{
	static final int TIMEOUT = 10000;
	static Preferences highscorePreferences;
	private static final String neSlaptazodis = "SUBMIT_PASSWORD_PLACEHOLDER";
	private static String URLAS = System.getProperty("scores.url", "http://scores.example");
	/**
	 * -1 means no registered user, which makes submitScore return early.
	 */
	static int userID = -1;
	static String username = "";
	static boolean needsUpdate = true;
	static Json json = new Json();
	
	public static void loadUp()
	{
		highscorePreferences = Gdx.app.getPreferences("highscorePreferences");
		userID = highscorePreferences.getInteger("userID", -1);
		needsUpdate = highscorePreferences.getBoolean("needsUpdate", true);
		// A pending update discards the stored id, so submitting stays disabled until createUser
		// succeeds again; the username is still loaded.
		if(needsUpdate) userID = -1;
		username = highscorePreferences.getString("username", "");
	}
	
	public static String getUsername()
	{
		return username;
	}

	public static int getUserID()
	{
		return userID;
	}
	
	public static void getHighscores(final boolean isRadial,final HighScoresListener listener)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		// -1 is sent as-is when no user is registered.
		parameters.put("id", userID + "");

		Net.HttpRequest request = new Net.HttpRequest(HttpMethods.POST);

		String URL = URLAS + "/GetRegulaScores.php";
		if(isRadial) URL = URLAS + "/GetRadialScores.php";
		request.setUrl(URL);
		request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		request.setTimeOut(TIMEOUT);
		Gdx.net.sendHttpRequest(request, new HttpResponseListener()
		{
			
			@Override
			public void handleHttpResponse(HttpResponse httpResponse)
			{
				String response = httpResponse.getResultAsString();
				// Keeps the text up to and including the first '}', so trailing output such as
				// {"x":1}tail becomes {"x":1}.
				String cleanResponse = response.substring(0, response.indexOf("}") + 1);
				System.out.println("clean response :\n" + cleanResponse);
				final HighScores scores = json.fromJson(HighScores.class, cleanResponse);
				// no object in the reply is a failure, as a malformed one is: the net layer hands what this throws to failed()
				if(scores == null) throw new SerializationException("no scores in the reply");
				Gdx.app.postRunnable(new Runnable()
				{
					
					@Override
					public void run()
					{
						listener.gotHighScores(scores, isRadial);
						
					}
				});
			}
			
			@Override
			public void failed(Throwable t)
			{
				System.out.println("failed: " + t.getMessage());
				// Timeouts after TIMEOUT milliseconds also end up here, reported as a plain
				// failure.
				Gdx.app.postRunnable(() -> listener.failed());
				
			}
			
			@Override
			public void cancelled()
			{
				System.out.println("canceled");
				Gdx.app.postRunnable(() -> listener.failed());
				
			}
		});
	}

	public static void submitScore(int level, boolean isRadial, float time)
	{
		// Silently skipped when there is no registered user.
		if(userID == -1) return;
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("id", userID + "");
		parameters.put("levelNr", level + "");
		// Float string form, so 12.5 seconds is sent as "12.5".
		parameters.put("time", time + "");
		parameters.put("pass", neSlaptazodis);

		Net.HttpRequest request = new Net.HttpRequest(HttpMethods.POST);
		request.setTimeOut(TIMEOUT);
		String URL = URLAS + "/SubmitRegularScore.php";
		if(isRadial) URL = URLAS + "/SubmitRadialScore.php";
		request.setUrl(URL);
		request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		Gdx.net.sendHttpRequest(request, new HttpResponseListener()
		{

			@Override
			public void handleHttpResponse(HttpResponse httpResponse)
			{
				String response = httpResponse.getResultAsString();
				// Only the first four characters, or fewer on a short reply, are read and printed;
				// the result is not passed on.
				String clean = response.substring(0, Math.min(4, response.length()));
				System.out.println("bulshit");
				System.out.println("clean " + clean);
			}

			// Failures and cancellations of a submission are not reported to anyone.
			@Override
			public void failed(Throwable t)
			{

			}

			@Override
			public void cancelled()
			{

			}
		});
	}

	public static void createUser(final String usernam, final UserCreationListener listener)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("name", usernam);

		Net.HttpRequest request = new Net.HttpRequest(HttpMethods.POST);

		request.setUrl(URLAS + "/CreateUser.php");
		request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		request.setTimeOut(TIMEOUT);
		Gdx.net.sendHttpRequest(request, new HttpResponseListener()
		{

			@Override
			public void handleHttpResponse(HttpResponse httpResponse)
			{
				String response = httpResponse.getResultAsString();
				String trimmedResponse = response.substring(0, response.indexOf('}') + 1);
				System.out.println(trimmedResponse);
				final UserRegistrationObject object = json.fromJson(UserRegistrationObject.class, trimmedResponse);
				// A null object or wentFine false both take the failure branch.
				if(object != null && object.wentFine)
				{
					Gdx.app.postRunnable(new Runnable()
					{

						@Override
						public void run()
						{
							// Fields change on the application thread, so they do not race with
							// other code there that reads userID.
							userID = object.generatedID;
							username = usernam;
							needsUpdate = false;
							highscorePreferences.putInteger("userID", object.generatedID);
							highscorePreferences.putString("username", username);
							highscorePreferences.putBoolean("needsUpdate", false);
							// Flushing persists the id so the next loadUp restores it with
							// needsUpdate false.
							highscorePreferences.flush();
							listener.userCreated(username, object.generatedID);
						}
					});
				}
				else
				{
					Gdx.app.postRunnable(() -> listener.userCreationFailed("something went wrong\ntry again in a few seconds"));
				}
			}

			@Override
			public void failed(Throwable t)
			{
				System.out.println("failed + "+t.getMessage());
				Gdx.app.postRunnable(() -> listener.userCreationFailed("something went wrong\nmaybe no internet connection?"));
			}

			@Override
			public void cancelled()
			{
				Gdx.app.postRunnable(() -> listener.userCreationFailed("creation canceled"));
			}
		});
	}
}
