/*
 * Plays regular levels through the real menus and the game's input processor, one fresh level per
 * test through Game.play. Several tests change the game's static data for a moment, such as the
 * team attack coefficient or the lazer pool, and put it back or clear it on the render thread. The
 * last tests check the random level generator and the shipped level files without playing them.
 */
package com.cydavik.spaceout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import AI.ArtificialInteligenceManager;
import AI.RandomLevelGenerator;
import Menu.MenuManager;
import Menu.MenuManager.MenuStates;
import Menu.SoundTextButtonCallback;
import UserData.GeneralUserData;
import UserData.LevelData;
import UserData.UserLevelStats;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/** Regular levels: choosing, playing, winning, losing and pausing, through the game's own input. */
public class LevelsTest {
	static MenuManager manager;

	@BeforeClass
	public static void start() throws Exception {
		manager = Game.start();
	}

	static Array<Planet> owned(int owner) throws Exception {
		return Game.on(() -> Game.planetsOf(owner));
	}

	/** Opens the regular level menu and starts a level from its button. */
	static void play(int level) throws Exception {
		Game.play("- regular lvls -", MenuStates.RegularLevelMenu, level);
	}

	@Test
	public void levelMenuLocksLevelsAndLoadsTheChosenOne() throws Exception {
		Game.reset(MenuStates.StartMenu);
		Game.click("- regular lvls -");
		Game.settled(MenuStates.RegularLevelMenu);
		// The first locked level is one past the highest unlocked one.
		TextButton locked = Game.button("" + (LevelData.availableRegularLevels + 1));
		// That button must look like level 62's, which the test takes to be locked, while level
		// 1's looks different.
		assertEquals("disabled style", Game.button("62").getStyle(), locked.getStyle());
		assertTrue(Game.button("1").getStyle() != locked.getStyle());
		// A locked button has no sound click callback, and the tap below must leave the menu as it
		// is.
		for (EventListener listener : locked.getListeners()) assertTrue(!(listener instanceof SoundTextButtonCallback));
		Game.click(locked);
		Thread.sleep(300);
		assertEquals(MenuStates.RegularLevelMenu, manager.getCurrentState());
		Game.click("1");
		Game.until("level 1", () -> LevelManager.planets.size == 4, 5);
		float[] data = Game.on(() -> LevelLoader.loadRegularLevel(1));
		// Regular level data is four floats per planet, with x at 0, radius at 2 and owner at 3,
		// and level 1 loads them in file order.
		for (int i = 0; i < 4; i++) {
			Planet planet = LevelManager.planets.get(i);
			assertEquals(data[i * 4], planet.getPosition().x, 0.001f);
			assertEquals((int) data[i * 4 + 3], planet.getOwnerID());
		}
		assertEquals(MenuStates.VoidMenu, manager.getCurrentState());
		// The list of AIs is private and static, so it is read through reflection on the render
		// thread; level 1 has one AI team.
		java.lang.reflect.Field ai = ArtificialInteligenceManager.class.getDeclaredField("AI");
		ai.setAccessible(true);
		assertEquals("one AI for owner 2", 1, Game.on(() -> ((Array<?>) ai.get(null)).size).intValue());
	}

	@Test
	public void draggingSendsHalfTheShipsAndCapturesANeutralPlanet() throws Exception {
		play(1);
		Planet mine = owned(1).first();
		Planet neutral = null;
		// The smallest neutral planet by radius is the target.
		for (Planet p : owned(0)) if (neutral == null || p.getRadius() < neutral.getRadius()) neutral = p;
		int before = mine.getPopulation();
		Game.drag(mine, neutral);
		// Half is sent, rounded down, so 41 leaves 41 - 20 = 21; the tolerance of 1 covers growth
		// during the drag.
		assertEquals(before - before / 2, mine.getPopulation(), 1);
		Planet target = neutral;
		Game.until("capture", () -> target.getOwnerID() == 1, 10);
	}

	@Test
	public void aShipStrongerThanAnEnemyPlanetTakesItWithTheSurplusOnly() throws Exception {
		play(1);
		int[] ownerAndPopulation = Game.on(() -> {
			Planet enemy = Game.planetsOf(2).first();
			float attack = UserLevelStats.AttackCoefPerTeam[0];
			// one ship that outweighs the defenders by 2 to 3
			UserLevelStats.AttackCoefPerTeam[0] = enemy.getPopulation() + 3;
			SpaceShip ship = new SpaceShip(Game.planetsOf(1).first(), enemy);
			enemy.atackPlanet(ship);
			// The ship is removed at once so it does not fly on and attack a second time; the
			// coefficient is restored before the result is read.
			ship.destroy();
			UserLevelStats.AttackCoefPerTeam[0] = attack;
			return new int[] {enemy.getOwnerID(), enemy.getPopulation()};
		});
		assertEquals(1, ownerAndPopulation[0]);
		// The surplus may come out one lower than 3 through rounding, so 2 to 3 is accepted.
		assertTrue("surplus " + ownerAndPopulation[1], ownerAndPopulation[1] >= 2 && ownerAndPopulation[1] <= 3);
	}

	@Test
	public void doubleTapBuildsATowerThatShootsEnemyShips() throws Exception {
		play(1);
		Planet mine = owned(1).first();
		Game.until("upgrade ready", mine::isUpgradeAvailable, 5);
		int before = mine.getPopulation();
		Game.tap(mine.getPosition());
		Game.tap(mine.getPosition());
		// The upgrade costs half the largest population the planet can hold, pi times radius
		// squared times POPULATIONRATIO; a planet holding 50 at most loses 25.
		int max = (int) (Math.PI * mine.getRadius() * mine.getRadius() * Planet.POPULATIONRATIO);
		assertEquals(before - max / 2, mine.getPopulation(), 1);
		int fixtures = Game.on(() -> Game.bodyOf(mine).getFixtureList().size);
		assertEquals("planet and tower", 2, fixtures);
		// the tower guards a ring on one side of the planet: enemy ships come from every side
		Thread.sleep(1200);
		Game.run(() -> {
			// Emptied first, so any lazer seen afterwards was fired by the new tower.
			PooledAssetProvider.lazers.clear();
			SpaceshipFactory.sendSpaceships(Game.planetsOf(2).first(), mine, 12);
			Array<Body> ships = Game.ships();
			for (int i = 0; i < ships.size; i++) {
				// Twelve ships, 30 degrees apart at 1.5 radii, form a whole ring, so some stand on
				// the tower's side.
				Vector2 around = new Vector2(mine.getRadius() * 1.5f, 0).rotate(i * 30).add(mine.getPosition());
				ships.get(i).setTransform(around, 0);
			}
		});
		Game.until("the tower fires", () -> PooledAssetProvider.lazers.size > 0, 3);
	}

	@Test
	public void twoFingersZoomTheLevel() throws Exception {
		play(1);
		float before = LevelManager.getCamera().zoom;
		Game.run(() -> {
			GameInputProcessor input = GameInputProcessor.instance;
			// Two fingers 100 pixels apart, then finger 1 moves to 730, making the spread 300,
			// three times wider.
			input.touchDown(430, 270, 0, 0);
			input.touchDown(530, 270, 1, 0);
			input.touchDragged(730, 270, 1);
			input.touchUp(730, 270, 1, 0);
			input.touchUp(430, 270, 0, 0);
		});
		// The zoom falls as the fingers spread; after tripling it must be under 0.6 of what it
		// was.
		assertTrue(LevelManager.getCamera().zoom < before * 0.6f);
	}

	@Test
	public void debugListenerPlaysOnAndKeepsTheLongestWin() throws Exception {
		Game.reset(MenuStates.StartMenu);
		float[] longest = Game.on(() -> {
			DebugGameListener listener = new DebugGameListener();
			// A loss first: the listener keeps building levels instead of leaving for the lost
			// menu.
			listener.gameOver(2, LevelManager.getPlanetData(), null, 99);
			float[] best = null;
			for (int i = 0; i <= 30; i++) {
				assertEquals(9, LevelManager.planets.size);
				if (i == 12) best = LevelManager.getPlanetData();
				// Each win builds a new nine-planet level; the twelfth is given 500, the longest
				// time of all.
				listener.gameOver(1, LevelManager.getPlanetData(), null, i == 12 ? 500 : i);
			}
			return best;
		});
		// After the thirty-one wins the planet count moves on to 10, and the longest win's level
		// is saved to the file read below.
		assertEquals("next planet count", 10, LevelManager.planets.size);
		float[] saved = Game.on(() -> new com.badlogic.gdx.utils.Json().fromJson(float[].class, Gdx.files.local("RegularLevels/Planets9-3.d")));
		assertTrue(java.util.Arrays.equals(longest, saved));
	}

	@Test
	public void winningShowsTheFinishMenuAndStoresTheResult() throws Exception {
		int points = GeneralUserData.getAvailablePoints();
		// The highest unlocked level is played, so winning it unlocks the next one.
		play(LevelData.availableRegularLevels);
		int level = LevelLoader.lastKnownLevel;
		Game.conquer(1, 2, 3, 4);
		Game.settled(MenuStates.RegularFinishMenu);
		assertNotNull(Game.button("next"));
		Game.until("result stored", () -> LevelData.availableRegularLevels == level + 1, 5);
		assertEquals(LevelManager.lastKnownTime, LevelData.regularBestTime[level - 1], 0.001f);
		// The reward is regularFunction of the level number, added once.
		assertEquals(points + GeneralUserData.regularFunction(level), GeneralUserData.getAvailablePoints());
		assertEquals(level + 1, (int) Game.on(() -> Gdx.app.getPreferences("levelCompletionPrefs").getInteger("availableRegularLevels")));
		Game.click("next");
		Game.until("next level", () -> LevelLoader.lastKnownLevel == level + 1 && LevelManager.planets.size > 0, 5);
	}

	@Test
	public void losingShowsTheLostMenuAndRetryRebuildsTheLevel() throws Exception {
		play(1);
		Game.conquer(2, 1);
		Game.settled(MenuStates.LostMenu);
		Game.until("level cleared", () -> LevelManager.planets.size == 0, 5);
		Game.click("retry");
		// Retry builds level 1 anew: four planets, one for the player and one for the AI.
		Game.until("level rebuilt", () -> LevelManager.planets.size == 4 && Game.planetsOf(1).size == 1 && Game.planetsOf(2).size == 1, 5);
	}

	@Test
	public void escapePausesThenResumeRetryAndMenuWork() throws Exception {
		play(1);
		// Escape pauses the level and sets SPEEDUP to 0.
		Game.run(() -> Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE));
		Game.settled(MenuStates.PauseMenu);
		assertEquals(0, GameInputProcessor.SPEEDUP);
		Game.click("resume");
		Game.until("resumed", () -> GameInputProcessor.SPEEDUP == 1 && Gdx.input.getInputProcessor() == GameInputProcessor.instance, 5);
		Game.drag(owned(1).first(), owned(0).first());
		// The Back key pauses as Escape does.
		Game.run(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
		Game.settled(MenuStates.PauseMenu);
		Game.click("retry");
		// Retry reloads the level, so the ships sent by the drag are back on the player's planet,
		// over 30 again.
		Game.until("rebuilt", () -> GameInputProcessor.SPEEDUP == 1 && LevelManager.planets.size == 4 && Game.planetsOf(1).size == 1
				&& Game.planetsOf(1).first().getPopulation() > 30, 5);
		// The application losing focus pauses the level too.
		Game.run(() -> Gdx.app.getApplicationListener().pause());
		Game.settled(MenuStates.PauseMenu);
		Game.click("menu");
		Game.settled(MenuStates.StartMenu);
		Game.until("level gone", () -> LevelManager.planets.size == 0 && GameInputProcessor.SPEEDUP == 1, 5);
	}

	@Test
	public void randomLevelsHaveNoOverlapAndBothSides() {
		// Sizes 4, 9, 14, 19, 24 and 29, each with its own seed so any failure can be repeated.
		for (int n = 4; n < 30; n += 5) {
			MathUtils.random.setSeed(n);
			float[] data = RandomLevelGenerator.generateRandomLevel(n);
			assertEquals(n * 4, data.length);
			boolean player = false, ai = false;
			for (int i = 0; i < data.length; i += 4) {
				player |= data[i + 3] == 1;
				ai |= data[i + 3] > 1;
				for (int j = i + 4; j < data.length; j += 4)
					assertTrue(new Vector2(data[i], data[i + 1]).dst(data[j], data[j + 1]) >= 2 * (data[i + 2] + data[j + 2]));
			}
			assertTrue(player && ai);
		}
	}

	/** Every shipped level, regular and orbital, seats owner 1 and an AI, and no AI team has more planet area than owner 1. */
	@Test
	public void shippedLevelsNeverStartThePlayerWeakerThanAnAITeam() throws Exception {
		for (int n = 1; n <= LevelLoader.REGULARLEVELS + LevelLoader.RADIALLEVELS; n++) {
			boolean radial = n > LevelLoader.REGULARLEVELS;
			int level = radial ? n - LevelLoader.REGULARLEVELS : n;
			float[] data = Game.on(() -> radial ? LevelLoader.loadRadialLevel(level) : LevelLoader.loadRegularLevel(level));
			int radiusAt = radial ? 0 : 2;
			float[] area = new float[5];
			// Area is compared as radius squared, as pi cancels; orbital data holds the size at
			// index 0, regular data the radius at 2, and owners run 0 to 4.
			for (int i = 0; i < data.length; i += 4) area[(int) data[i + 3]] += data[i + radiusAt] * data[i + radiusAt];
			String name = (radial ? "orbital " : "regular ") + level;
			assertTrue(name + " has owner 1", area[1] > 0);
			assertTrue(name + " has an AI", area[2] + area[3] + area[4] > 0);
			for (int owner = 2; owner <= 4; owner++) assertTrue(name + ": team " + owner + " outweighs owner 1", area[owner] <= area[1]);
		}
	}
}
