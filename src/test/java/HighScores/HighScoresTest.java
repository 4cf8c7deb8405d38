/*
 * Drives the highscore menus through the real game against a local ScoreServer on the port the
 * game reads from scores.url. The tests run in name order and share one created user: a_ makes it,
 * and b_ and c_ re-run a_ first when run alone. open() starts a server only while no user exists
 * yet, so c_ can stop it and see the failure menu. A server started here stays up until stop()
 * runs after the class.
 */
package HighScores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Menu.MenuManager;
import Menu.MenuManager.MenuStates;
import UserData.LevelData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.cydavik.spaceout.Game;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import scoreserver.ScoreServer;

/** Highscores against the score server stand-in, which each test starts at the game's scores.url. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoresTest {
	/**
	 * The one server listening on Game.scoresPort, or null; every test replaces it through stop()
	 * first, as two cannot bind the same port.
	 */
	static HttpServer server;

	@AfterClass
	public static void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	static MenuManager open() throws Exception {
		MenuManager manager = Game.start();
		// Once a user exists, whatever server state the test left in place is kept, which is how
		// c_ reaches the game with no server at all.
		if (HighScoresManager.getUserID() == -1 && server == null) server = ScoreServer.start(Game.scoresPort);
		Game.reset(MenuStates.MainMenu);
		Game.click("highscores");
		return manager;
	}

	/** A score server that answers every request with an empty body. */
	static HttpServer replyingNothing() throws Exception {
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Game.scoresPort), 0);
		empty.createContext("/", exchange -> {
			// A length of -1 sends the status with no body at all.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		return empty;
	}

	/** Another player, posting to the stand-in as the game does. */
	static String post(String path, String form) throws Exception {
		// Reaches the server directly, without the game, so another player can be added and scores
		// read back.
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + Game.scoresPort + "/" + path).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the reply sends the form and waits for the answer, returned as one string.
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static TextField field(Group group) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TextField) return (TextField) actor;
			// Depth-first: the first text field in child order wins, so the first one on the menu
			// is the one typed into.
			TextField inner = actor instanceof Group ? field((Group) actor) : null;
			if (inner != null) return inner;
		}
		return null;
	}

	static void type(MenuManager manager, String name) throws Exception {
		TextField field = Game.on(() -> field(manager.stage.getRoot()));
		// The tap gives the field keyboard focus, so the typed keys below land in it.
		Game.click(field);
		Game.run(() -> {
			for (char c : name.toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
		});
	}

	static boolean shows(MenuManager manager, String text) throws Exception {
		return Game.on(() -> Game.find(manager.stage.getRoot(), text) != null);
	}

	@Test
	public void a_shortNamesAreRefusedAndAUserIsCreatedAndLoaded() throws Exception {
		MenuManager manager = open();
		Game.settled(MenuStates.HighScoresUserCreationMenu);
		type(manager, "abcd");
		Game.click("submit");
		Game.message("username must be at\nleast 5 characters long");
		assertEquals(-1, HighScoresManager.getUserID());
		// The field still holds abcd, so this makes abcde, five characters, the shortest name
		// accepted.
		type(manager, "e");
		// a reply with nothing in it is a failure, after which the name can be sent again
		stop();
		server = replyingNothing();
		Game.click("submit");
		Game.message("something went wrong\ntry again in a few seconds");
		stop();
		server = ScoreServer.start(Game.scoresPort);
		Game.click("submit");
		Game.settled(MenuStates.HighScoreMenu);
		// Ids start at 1 on a fresh server; the rival posted in b_ becomes 2.
		assertEquals("the first user the server made", 1, HighScoresManager.getUserID());
		assertEquals("abcde", Game.on(() -> Gdx.app.getPreferences("highscorePreferences").getString("username")));
		assertEquals(1, (int) Game.on(() -> Gdx.app.getPreferences("highscorePreferences").getInteger("userID")));
		assertTrue(shows(manager, "regular ranks") && shows(manager, "orbital ranks"));
	}

	@Test
	public void b_newBestTimesAreSentAndRanked() throws Exception {
		if (HighScoresManager.getUserID() == -1) a_shortNamesAreRefusedAndAUserIsCreatedAndLoaded();
		post("CreateUser.php", "name=rival");
		// The rival's 0.4 beats the 0.5 sent below on level 1, so our regular rank is 2, while the
		// orbital 0.7 has no rival and ranks 1.
		post("SubmitRegularScore.php", "id=2&levelNr=1&time=0.4&pass=x");
		Game.run(() -> {
			LevelData.finisedLevel(1, 0.5f, false);
			LevelData.finisedLevel(1, 0.7f, true);
		});
		// Polls for up to 5 seconds rather than assuming the submissions have arrived when
		// finisedLevel returns; both replies use the regular field names.
		Game.until("scores ranked", () -> post("GetRegulaScores.php", "id=1").startsWith("{regularLevelNumbers:[1],regularTime:[0.5],regularRank:[2]}")
				&& post("GetRadialScores.php", "id=1").startsWith("{regularLevelNumbers:[1],regularTime:[0.7],regularRank:[1]}"), 5);
		MenuManager manager = open();
		Game.settled(MenuStates.HighScoreMenu);
		Game.click("regular ranks");
		Game.settled(MenuStates.RegularHighScoresMenu);
		// The rank list shows our time and rank for level 1.
		assertTrue(shows(manager, "0.5") && shows(manager, "2"));
		Game.click("back");
		Game.settled(MenuStates.HighScoreMenu);
		Game.click("orbital ranks");
		Game.settled(MenuStates.RadialHighScoresMenu);
		assertTrue(shows(manager, "0.7") && shows(manager, "1"));
	}

	@Test
	public void c_withNoServerOrAnEmptyReplyTheFailureMenuOpens() throws Exception {
		if (HighScoresManager.getUserID() == -1) a_shortNamesAreRefusedAndAUserIsCreatedAndLoaded();
		// With the server gone nothing accepts the connection, and loading ends in the failure
		// menu.
		stop();
		open();
		Game.settled(MenuStates.HighScoresLoadingFailedMenu);
		Game.click("back");
		Game.settled(MenuStates.MainMenu);
		// An empty reply also counts as a failed load.
		server = replyingNothing();
		open();
		Game.settled(MenuStates.HighScoresLoadingFailedMenu);
	}
}
