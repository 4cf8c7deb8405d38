/*
 * Manual checks for the score code. testWrite saves a default HighScores to test.json through
 * Json. testCreateUser sends a GET create-user request with the name parameter. It parses the
 * reply only up to its first newline, so the reply must contain one. Failures are printed and
 * cancellations ignored.
 */
package HighScores;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

public class TestFacility
{
	static Json json = new Json();
	
	public static void testWrite()
	{
		UserRegistrationObject object = new UserRegistrationObject();
		object.generatedID = 100;
		object.wentFine = true;
		HighScores obj = new HighScores();
		FileHandle handle = Gdx.files.local("test.json");
		json.toJson(obj, handle);
	}
	
	public static void testCreateUser(String name)
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("name", name);

		Net.HttpRequest httpGet = new Net.HttpRequest(HttpMethods.GET);

		httpGet.setUrl("http://test.example/CreateUser.php");
		httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		Gdx.net.sendHttpRequest(httpGet, new HttpResponseListener()
		{
			
			@Override
			public void handleHttpResponse(HttpResponse httpResponse)
			{
				String response = httpResponse.getResultAsString();
				// Cuts at the first '\n'; a reply without one makes indexOf return -1 and
				// substring throw.
				String trimmedResponse = response.substring(0, response.indexOf('\n'));
				UserRegistrationObject object  = json.fromJson(UserRegistrationObject.class, trimmedResponse);
			}
			
			@Override
			public void failed(Throwable t)
			{
				System.out.println("failed:    "+t.getMessage());
				
			}
			
			@Override
			public void cancelled()
			{
				
				
			}
		});
	}
}
