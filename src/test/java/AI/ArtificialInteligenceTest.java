/*
 * Builds a two-planet orbital level on three rings, the last one being the sun, and lets a team 2
 * AI act on it. Each run reseeds the random generator and rebuilds the level on the render thread,
 * so the two runs differ only in where the player's planet sits.
 */
package AI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import AI.RandomRadialLevelGenerator.Elipse;
import Menu.MenuManager.MenuStates;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Game;
import com.cydavik.spaceout.LevelManager;
import com.cydavik.spaceout.Planet;

import org.junit.Test;

/** The AI on a still orbital level: it upgrades, attacks, and sends no ships through the sun. */
public class ArtificialInteligenceTest {

	static Elipse orbit(float radius) {
		Elipse orbit = new Elipse();
		orbit.a = orbit.b = radius;
		orbit.tolerance = 1.5f;
		return orbit;
	}

	/** Builds the level, lets an AI of team 2 act a few times and counts ships and fixtures. */
	static int[] act(float playerOrbit, float playerAngle) throws Exception {
		Game.reset(MenuStates.VoidMenu);
		return Game.on(() -> {
			MathUtils.random.setSeed(7);
			LevelManager.destroyLevel();
			// Four values per planet: size, orbit index, place on the orbit, owner. The AI's
			// planet is on the 8 ring at 0; the player's takes the given orbit and place.
			LevelManager.createRadialLevel(new float[] { 1.5f, 0, 0, 2, 1.5f, playerOrbit, playerAngle, 1 },
					new Elipse[] { orbit(8), orbit(14), orbit(2) });
			ArtificialInteligence ai = new ArtificialInteligence(new Array<Planet>(LevelManager.radialPlanets), 10, 2);
			for (int i = 0; i < 8; i++) ai.update(3);
			// More than one fixture on the AI's planet means a tower was added, as a planet with a
			// tower has two.
			return new int[] { Game.ships().size, Game.bodyOf(LevelManager.radialPlanets.first()).getFixtureList().size };
		});
	}

	@Test
	public void upgradesButSendsNoShipsThroughTheSun() throws Exception {
		Game.start();
		// Same ring, opposite side: the straight way passes the sun at the shared centre.
		int[] blocked = act(0, 180);
		assertEquals("no ships across the sun", 0, blocked[0]);
		assertTrue("towers built", blocked[1] > 1);
		// On the outer ring a quarter turn away, the straight way misses the sun.
		int[] open = act(1, 90);
		assertTrue("ships sent where the way is clear", open[0] > 0);
		Game.reset(MenuStates.MainMenu);
	}
}
