/*
 * Starts the real game once per test run in an Lwjgl3 window on its own thread, with preferences
 * in a fresh folder. Tests send each step to the render thread through on() and run(), then poll
 * with until() and settled(), whose checks also run there. Input is sent through the processor in
 * place, so taps and drags take the same path as a player's. The game, its manager and the static
 * level state are shared by every test, so reset() brings them back to a known menu before each
 * one.
 */
package com.cydavik.spaceout;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Menu.MenuManager;
import Tutorial.TutorialManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game once per test run in an Lwjgl3 window (preferences in a fresh folder) and
 * runs the tests' steps on its render thread.
 */
public final class Game {
	/**
	 * Created once and kept for the whole run; start() only builds it while it is null.
	 */
	private static SpaceOut game;
	/**
	 * Set by the game thread if the application throws; volatile because test threads read it
	 * while waiting.
	 */
	private static volatile Throwable crash;
	/** Where the game looks for its score server (scores.url); nothing listens until a test starts one. */
	public static int scoresPort;

	public static synchronized MenuManager start() throws Exception {
		if (game == null) {
			// Port 0 lets the system choose a free port; the socket is closed at once so a score
			// server can bind it later.
			try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
				scoresPort = free.getLocalPort();
			}
			System.setProperty("scores.url", "http://127.0.0.1:" + scoresPort);
			// a stopped score server must not answer through a kept-alive connection
			System.setProperty("http.keepAlive", "false");
			final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(960, 540);
			config.setForegroundFPS(60);
			// Each run starts from empty preferences, so no earlier progress, user or sound choice
			// leaks into it.
			config.setPreferencesConfig(Files.createTempDirectory("prefs").toString(), FileType.Absolute);
			game = new SpaceOut();
			// The Lwjgl3Application constructor keeps running the frame loop until the window
			// closes, so it needs its own thread, which becomes the render thread.
			Thread thread = new Thread(() -> {
				try {
					new Lwjgl3Application(game, config);
				} catch (Throwable t) {
					crash = t;
				}
			}, "game");
			// A daemon thread lets the JVM exit when the tests end even though the window stays
			// open.
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + 30000;
			// Polls every 50 ms for up to 30 s until the app, the menu manager and the game's
			// input processor exist, failing early if the game thread crashed.
			while (Gdx.app == null || game.manager == null || GameInputProcessor.instance == null) {
				if (crash != null || System.currentTimeMillis() > end) throw new AssertionError("game did not start", crash);
				Thread.sleep(50);
			}
		}
		return on(() -> game.manager);
	}

	/** Runs on the render thread and returns the result. */
	public static <T> T on(Callable<T> step) throws Exception {
		FutureTask<T> task = new FutureTask<T>(step);
		// The task runs on the render thread from the app's runnable queue, between frames, so it
		// never races the game's own updates.
		Gdx.app.postRunnable(task);
		try {
			// A frame that stalls for 20 s ends the wait with a TimeoutException.
			return task.get(20, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// Rethrows what the step threw, not the ExecutionException wrapping it.
			throw (Exception) e.getCause();
		}
	}

	public static void run(Runnable step) throws Exception {
		on(() -> {
			step.run();
			return null;
		});
	}

	/** Waits, frame by frame, until the condition holds on the render thread. */
	public static void until(String what, Callable<Boolean> condition, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		// Each check is a full round trip to the render thread, so a condition sees at most one
		// frame per pass and is re-read every 30 ms or so.
		while (!on(condition)) {
			// A crash is reported ahead of the timeout so the cause is not hidden.
			if (crash != null) throw new AssertionError("game crashed", crash);
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(30);
		}
	}

	/** Waits until the menu transition has ended and menu input is back. */
	public static void settled(MenuManager.MenuStates state) throws Exception {
		// Settled means the state is set, no transition action is left on the stage root and an
		// input processor is back in place; testing the state alone would let a click land during
		// the transition.
		until(state + " shown", () -> game.manager.getCurrentState() == state && !game.manager.stage.getRoot().hasActions()
				&& Gdx.input.getInputProcessor() != null, 10);
	}

	public static TextButton button(String text) throws Exception {
		TextButton found = on(() -> find(game.manager.stage.getRoot(), text));
		assertTrue("no button " + text, found != null);
		return found;
	}

	/**
	 * Walks the stage depth-first and returns the first button whose text equals the given text
	 * exactly, so call it on the render thread.
	 */
	public static TextButton find(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())) return (TextButton) actor;
			if (actor instanceof Group) {
				TextButton inner = find((Group) actor, text);
				if (inner != null) return inner;
			}
		}
		return null;
	}

	/** Waits until a label shows the text, fully faded in. */
	public static void message(String text) throws Exception {
		until("message " + text, () -> shows(game.manager.stage.getRoot(), text), 5);
	}

	private static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// A label still fading in, at 0.9 alpha or below, does not count yet.
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text) && actor.getColor().a > 0.9f) return true;
			if (actor instanceof Group && shows((Group) actor, text)) return true;
		}
		return false;
	}

	/** Taps the middle of a menu actor through the input processor that is in place. */
	public static void click(Actor actor) throws Exception {
		run(() -> {
			// The actor's centre goes from local to stage to screen coordinates (y down), where a
			// down and up at one point make a tap.
			Vector2 pos = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			game.manager.stage.stageToScreenCoordinates(pos);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) pos.x, (int) pos.y, 0, 0);
			input.touchUp((int) pos.x, (int) pos.y, 0, 0);
		});
	}

	public static void click(String text) throws Exception {
		click(button(text));
	}

	/** The ships' bodies in the physics world. */
	public static Array<Body> ships() {
		// Keeps only bodies whose user data is a SpaceShip; the tests call it on the render
		// thread.
		Array<Body> bodies = new Array<Body>(), ships = new Array<Body>();
		Box2DWorld.world.getBodies(bodies);
		for (Body body : bodies) if (body.getUserData() instanceof SpaceShip) ships.add(body);
		return ships;
	}

	/** The physics body whose user data is the given planet or ship. */
	public static Body bodyOf(Object owner) {
		Array<Body> bodies = new Array<Body>();
		Box2DWorld.world.getBodies(bodies);
		for (Body body : bodies) if (body.getUserData() == owner) return body;
		return null;
	}

	/** The planets an owner holds, regular and orbital; call on the render thread. */
	public static Array<Planet> planetsOf(int owner) {
		Array<Planet> found = new Array<Planet>();
		for (Planet p : LevelManager.planets) if (p.getOwnerID() == owner) found.add(p);
		for (Planet p : LevelManager.radialPlanets) if (p.getOwnerID() == owner) found.add(p);
		return found;
	}

	/**
	 * Sends ships from the owner's nearest planet to every planet of the victims, once a second,
	 * until the level ends (ships can be spent on planets or the sun on their way).
	 */
	public static void conquer(int owner, int... victims) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// The level runs while the menu state is VoidMenu; leaving it means the finish or lost
		// menu took over.
		while (on(() -> game.manager.getCurrentState() == MenuManager.MenuStates.VoidMenu)) {
			if (System.currentTimeMillis() > end) fail("the level did not end");
			run(() -> {
				for (int victim : victims)
					for (Planet target : planetsOf(victim)) {
						Planet from = null;
						for (Planet p : planetsOf(owner))
							if (from == null || p.getPosition().dst(target.getPosition()) < from.getPosition().dst(target.getPosition())) from = p;
						// Sends the target's population plus 15, so a planet of 20 gets 35 ships,
						// every second until it falls.
						if (from != null) SpaceshipFactory.sendSpaceships(from, target, Math.abs(target.getPopulation()) + 15);
					}
			});
			Thread.sleep(1000);
		}
	}

	/** Screen position (y down) of a point of the level. */
	public static Vector2 screen(Vector2 world) {
		// project gives y up from the bottom; subtracting it from the height gives input's y down,
		// so 100 on a 540 high window becomes 440.
		Vector3 v = LevelManager.getCamera().project(new Vector3(world.x, world.y, 0));
		return new Vector2(v.x, Gdx.graphics.getHeight() - v.y);
	}

	/** Taps a level point through the input processor that is in place. */
	public static void tap(Vector2 world) throws Exception {
		run(() -> {
			Vector2 s = screen(world);
			Gdx.input.getInputProcessor().touchDown((int) s.x, (int) s.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) s.x, (int) s.y, 0, 0);
		});
	}

	/** Drags one finger from planet to planet as a player would, and lifts it on the last. */
	public static void drag(Planet... path) throws Exception {
		run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			Vector2 s = screen(path[0].getPosition());
			input.touchDown((int) s.x, (int) s.y, 0, 0);
			// The finger moves 30 pixels off the first planet before the path is replayed from
			// that planet onward.
			input.touchDragged((int) s.x + 30, (int) s.y, 0);
			for (Planet planet : path) {
				s = screen(planet.getPosition());
				input.touchDragged((int) s.x, (int) s.y, 0);
			}
			input.touchUp((int) s.x, (int) s.y, 0, 0);
		});
	}

	/** Opens a level list from the start menu and starts a level from its button. */
	public static void play(String list, MenuManager.MenuStates listMenu, int level) throws Exception {
		reset(MenuManager.MenuStates.StartMenu);
		click(list);
		settled(listMenu);
		click("" + level);
		// The level counts as started once any planet exists and the game's input processor has
		// replaced the menu's.
		until("level " + level, () -> LevelManager.planets.size + LevelManager.radialPlanets.size > 0
				&& Gdx.input.getInputProcessor() == GameInputProcessor.instance, 5);
	}

	/** Leaves any level or tutorial and opens the given menu, as the menus' own back paths do. */
	public static void reset(MenuManager.MenuStates state) throws Exception {
		run(() -> {
			// Running tweens are killed first so a transition still under way cannot switch the
			// menu again after the reset.
			Tweens.TweenManagerUniversal.manager.killAll();
			LevelManager.destroyLevel();
			TutorialManager.isTutorialGoing = false;
			// SPEEDUP is 0 while the pause menu is open, so it is put back to 1.
			GameInputProcessor.SPEEDUP = 1;
			Background.pushBackgroundOverlayOut(0.01f);
			game.manager.setMenuState(state, false);
		});
		settled(state);
	}
}
