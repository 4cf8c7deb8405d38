/*
 * Plays orbital levels through the real menus and checks how the sun, the rings and the moving
 * planets behave. The sun is always the last ellipse of a level and gets no ring sprite. The last
 * test runs the level generator on its own, without the window, over twenty seeds, using one
 * shipped level's orbits as input.
 */
package com.cydavik.spaceout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import AI.RadialLevelGeneratorPartTwo;
import AI.RandomRadialLevelGenerator.Elipse;
import Menu.MenuManager;
import Menu.MenuManager.MenuStates;
import UserData.GeneralUserData;
import UserData.LevelData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;

import org.junit.BeforeClass;
import org.junit.Test;

/** Orbital levels: the sun, the moving planets, the finish menu and the level generator's rules. */
public class OrbitalTest {
	static MenuManager manager;

	@BeforeClass
	public static void start() throws Exception {
		manager = Game.start();
	}

	static void play(int level) throws Exception {
		Game.play("- orbital lvls -", MenuStates.RadialLevelMenu, level);
	}

	@Test
	public void startsWithTheSunRingsAndPlanetsMovingOnTheirOrbits() throws Exception {
		play(1);
		float[] data = Game.on(() -> LevelLoader.loadRadialLevel(1));
		Elipse[] orbits = LevelLoader.elipses;
		assertEquals(data.length / 4, LevelManager.radialPlanets.size);
		// Every ellipse but the last, the sun, is drawn as a ring.
		assertEquals(orbits.length - 1, LevelManager.elipseSprites.size);
		assertTrue(Sun.isVisible());
		RadialPlanet planet = LevelManager.radialPlanets.first();
		Vector2 before = new Vector2(Game.on(planet::getPosition));
		Thread.sleep(500);
		Vector2 after = Game.on(() -> new Vector2(planet.getPosition()));
		assertTrue("it moves", before.dst(after) > 0.1f);
		// The planet's second value is the index of its orbit.
		Elipse orbit = orbits[(int) data[1]];
		// The point is moved to the ellipse's centre and turned back by its rotation, so it can be
		// checked against x²/a² + y²/b² = 1.
		Vector2 local = after.sub(orbit.x, orbit.y).rotate(-orbit.rotation);
		assertEquals("on its ellipse", 1, local.x * local.x / (orbit.a * orbit.a) + local.y * local.y / (orbit.b * orbit.b), 0.02f);
	}

	@Test
	public void aShipThatMeetsTheSunExplodes() throws Exception {
		play(1);
		// The sun is the last ellipse; the ship is moved onto its centre.
		Elipse sun = LevelLoader.elipses[LevelLoader.elipses.length - 1];
		Game.run(() -> {
			SpaceshipFactory.sendSpaceships(Game.planetsOf(1).first(), Game.planetsOf(2).first(), 1);
			Game.ships().first().setTransform(sun.x, sun.y, 0);
		});
		Game.until("ship gone", () -> Game.ships().size == 0, 1);
	}

	@Test
	public void winningStoresTheResultAsOrbitalAndRetryRebuildsTheLevel() throws Exception {
		int points = GeneralUserData.getAvailablePoints();
		play(LevelData.availableRadialLevels);
		int level = LevelLoader.lastKnownLevel;
		// The level's data array is kept to check that retry uses that same array.
		float[] data = LevelManager.getPlanetData();
		Game.conquer(1, 2, 3, 4);
		Game.settled(MenuStates.RadialFinishMenu);
		Game.until("result stored", () -> LevelData.availableRadialLevels == level + 1, 5);
		assertEquals(LevelManager.lastKnownTime, LevelData.radialBestTime[level - 1], 0.001f);
		assertEquals(points + GeneralUserData.radialFunction(level), GeneralUserData.getAvailablePoints());
		assertEquals(LevelManager.lastKnownTime, Game.on(() -> Gdx.app.getPreferences("levelCompletionPrefs").getFloat("radialBest" + level)), 0.001f);
		Game.click("retry");
		// The == test checks that retry reuses the very array rather than loading the level again.
		Game.until("same level again", () -> LevelManager.radialPlanets.size == data.length / 4 && LevelManager.getPlanetData() == data
				&& Sun.isVisible() && Game.planetsOf(1).size > 0, 5);
	}

	@Test
	public void generatedLevelsPutAPlanetOnEveryOrbitAndSeatEveryTeam() throws Exception {
		String orbitFile = new String(OrbitalTest.class.getResourceAsStream("/RadialLevel/Level37Elipses.e").readAllBytes());
		for (int seed = 0; seed < 20; seed++) {
			MathUtils.random.setSeed(seed);
			Elipse[] orbits = new Json().fromJson(Elipse[].class, orbitFile);
			// Speeds are zeroed so the check at the end sees only what the generator sets.
			for (Elipse orbit : orbits) orbit.speed = 0;
			RadialLevelGeneratorPartTwo.elipses = orbits;
			float[] data = RadialLevelGeneratorPartTwo.generateLevel(orbits);
			boolean[] orbitUsed = new boolean[orbits.length];
			int teams = 0;
			for (int i = 0; i < data.length; i += 4) {
				orbitUsed[(int) data[i + 1]] = true;
				teams = Math.max(teams, (int) data[i + 3]);
				// Sizes run from 0.8 up to the tolerance of the planet's orbit.
				assertTrue(data[i] >= 0.8f && data[i] <= orbits[(int) data[i + 1]].tolerance);
			}
			// Every ring but the last holds a planet, and the sun, the last, holds none.
			for (int i = 0; i < orbits.length - 1; i++) assertTrue("orbit " + i, orbitUsed[i]);
			assertFalse("not on the sun", orbitUsed[orbits.length - 1]);
			assertTrue(teams >= 2);
			// Teams are numbered from 1 up to the highest owner, and each of them has a planet.
			for (int team = 1; team <= teams; team++) {
				boolean seated = false;
				for (int i = 3; i < data.length; i += 4) seated |= data[i] == team;
				assertTrue("team " + team, seated);
			}
			// Orbit 0 must turn faster than orbit 1, which must still move.
			assertTrue("larger orbits turn slower", orbits[0].speed > orbits[1].speed && orbits[1].speed > 0);
		}
	}
}
