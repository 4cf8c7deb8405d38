/*
 * Drives the in-game tutorial from start to finish through the shared MenuManager and the static
 * state in TutorialManager and LevelManager. It opens the tutorial from the start menu, taps
 * through each stage's messages, and does the upgrade, capture and multi-planet attack that each
 * stage asks for. It also checks that pausing and resuming hands input back to the third stage,
 * and it ends when the start menu returns with no planets left. Each step waits for a message text
 * or an input processor before the next one runs, so the steps follow the stage order.
 */
package com.cydavik.spaceout;

import static org.junit.Assert.assertEquals;

import Menu.MenuManager;
import Menu.MenuManager.MenuStates;
import Tutorial.Tutorial1;
import Tutorial.Tutorial2;
import Tutorial.Tutorial3;
import Tutorial.TutorialManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

/** The tutorial's three stages, from the first message to the start menu. */
public class TutorialTest {

	/** Taps the screen until the tutorial shows the message (stages ignore taps that come too soon). */
	static void tapUntil(MenuManager manager, String message) throws Exception {
		Game.until("\"" + message + "\"", () -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			// Taps go only to a tutorial stage's own processor, so while another processor holds
			// input, such as the game's own during the upgrade step, the loop sends no touches and
			// only checks the message.
			if (input instanceof Tutorial1 || input instanceof Tutorial2 || input instanceof Tutorial3) input.touchUp(10, 10, 0, 0);
			return message.equals(manager.message);
		}, 8);
	}

	@Test
	public void runsFromTheFirstMessageBackToTheStartMenu() throws Exception {
		MenuManager manager = Game.start();
		Game.reset(MenuStates.StartMenu);
		Game.click("tutorial");
		Game.until("first message", () -> TutorialManager.isTutorialGoing && "This is your planet".equals(manager.message)
				&& Gdx.input.getInputProcessor() instanceof Tutorial1, 5);
		tapUntil(manager, "Double click the planet to\nupgrade");
		// After the upgrade hint, input must belong to the game's own processor, so that the taps
		// below reach the planet rather than the tutorial.
		assertEquals(GameInputProcessor.instance, Game.on(Gdx.input::getInputProcessor));
		Planet planet = LevelManager.planets.first();
		// Two taps on the same point make the double click that upgrades the planet.
		Game.tap(planet.getPosition());
		Game.tap(planet.getPosition());
		Game.until("upgrade explained", () -> "By upgrading you increase\nmaximum population of the planet".equals(manager.message), 3);
		tapUntil(manager, "One planet can be upgraded\na maximum of 3 times");
		tapUntil(manager, "Gray planets\nrepresent unhabitet planets");
		// Stage two is recognised by its two planets together with its own input processor.
		Game.until("second stage", () -> LevelManager.planets.size == 2 && Gdx.input.getInputProcessor() instanceof Tutorial2, 5);
		tapUntil(manager, "Drag your finger from your\nplanet to gray planet");
		Game.drag(LevelManager.planets.get(0), LevelManager.planets.get(1));
		Game.until("captured", () -> "Good job! Lets try\nwith more planets!".equals(manager.message), 10);
		tapUntil(manager, "You can select multiple planets\nby dragging finger over them");
		Game.until("third stage", () -> LevelManager.planets.size == 6 && Gdx.input.getInputProcessor() instanceof Tutorial3, 5);
		tapUntil(manager, "Use all planets to attack\nthe middle planet");
		// The first planet is the target, and the drag path visits every other planet before
		// ending on it; with six planets that is indices 1 to 5, then 0.
		Planet middle = LevelManager.planets.first();
		Array<Planet> path = new Array<Planet>(LevelManager.planets);
		path.removeIndex(0);
		path.add(middle);
		// Attacks repeat every 1.5 seconds, at most 20 times, until the middle planet's owner ID
		// becomes 1.
		for (int i = 0; i < 20 && middle.getOwnerID() != 1; i++) {
			Game.drag(path.toArray(Planet.class));
			Thread.sleep(1500);
		}
		Game.until("middle captured", () -> "Also remember that you can\nalways zoom in with two fingers".equals(manager.message), 10);
		// Escape goes to the current processor to open the pause menu; resuming must then give
		// input back to Tutorial3.
		Game.run(() -> Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE));
		Game.settled(MenuStates.PauseMenu);
		Game.click("resume");
		Game.until("taps back with the tutorial", () -> Gdx.input.getInputProcessor() instanceof Tutorial3, 5);
		tapUntil(manager, "Good job! You have finished\nthe tutorial!");
		tapUntil(manager, "Prepare for the battle!");
		Game.settled(MenuStates.StartMenu);
		// Finishing must clear both the tutorial flag and the planet list.
		Game.until("tutorial over", () -> !TutorialManager.isTutorialGoing && LevelManager.planets.size == 0, 5);
	}
}
