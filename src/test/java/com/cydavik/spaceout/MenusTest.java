/*
 * Walks the main, settings, start and upgrade menus through the game's own buttons. Points, sound
 * choices and upgrade levels live in the game's static data and preferences, which the whole run
 * shares, so tests that spend or grant points set the balance first and empty it again at the end.
 * Button texts change with state, such as a sound button's label or an upgrade's cost, so each
 * click names the text the button shows right then.
 */
package com.cydavik.spaceout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Menu.MenuManager;
import Menu.MenuManager.MenuStates;
import UserData.GeneralUserData;
import UserData.UserLevelStats;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

/** Start, settings, the start menu and the upgrade menu, through the game's own menus. */
public class MenusTest {
	static MenuManager manager;

	@BeforeClass
	public static void start() throws Exception {
		manager = Game.start();
	}

	/**
	 * mainMusic is private and static, so reflection reads it.
	 */
	static Music music() throws Exception {
		Field field = SoundManager.class.getDeclaredField("mainMusic");
		field.setAccessible(true);
		return (Music) field.get(null);
	}

	@Test
	public void opensOnTheMainMenuWithMusic() throws Exception {
		Game.reset(MenuStates.MainMenu);
		assertNotNull(Game.button("start"));
		assertNotNull(Game.button("settings"));
		assertNotNull(Game.button("highscores"));
		assertTrue(Game.on(() -> SoundManager.isMusicOn() && music().isPlaying()));
	}

	@Test
	public void settingsToggleAndSurviveARestart() throws Exception {
		Game.reset(MenuStates.MainMenu);
		Game.click("settings");
		Game.settled(MenuStates.SettingsMenu);
		// Each toggle renames its own button, so the next click must use the new text.
		Game.click("sound: on");
		Game.click("music: on");
		assertNotNull(Game.button("sound: off"));
		assertNotNull(Game.button("music: off"));
		assertFalse(Game.on(() -> music().isPlaying()));
		// a restart reads the stored choice back
		assertFalse(Game.on(() -> {
			// Disposing and starting the sound manager again reads the stored choice back, as a
			// new launch would.
			SoundManager.dispose();
			SoundManager.init();
			return SoundManager.isSoundOn() || SoundManager.isMusicOn() || music().isPlaying();
		}));
		Game.click("sound: off");
		Game.click("music: off");
		// Turning both back on writes true under isSoundOn and restarts the music.
		assertTrue(Game.on(() -> Gdx.app.getPreferences("soundPrefs").getBoolean("isSoundOn") && music().isPlaying()));
		Game.click("back");
		Game.settled(MenuStates.MainMenu);
	}

	@Test
	public void startMenuLeadsToEveryPartAndPulsesUpgrades() throws Exception {
		// With no points the upgrades button has no pulse action.
		Game.run(() -> GeneralUserData.subtractPoints(GeneralUserData.getAvailablePoints()));
		Game.reset(MenuStates.MainMenu);
		Game.click("start");
		Game.settled(MenuStates.StartMenu);
		TextButton upgrades = Game.button("upgrades");
		assertFalse("nothing to spend", Game.on(upgrades::hasActions));
		String[][] ways = { { "- regular lvls -", "RegularLevelMenu" }, { "- orbital lvls -", "RadialLevelMenu" }, { "upgrades", "UpgradeMenu" } };
		for (String[] way : ways) {
			Game.click(way[0]);
			Game.settled(MenuStates.valueOf(way[1]));
			Game.click("back");
			Game.settled(MenuStates.StartMenu);
		}
		// One point to spend; the start menu is opened again so its button shows the new balance.
		Game.run(() -> GeneralUserData.rewardPoints(1, false));
		Game.reset(MenuStates.StartMenu);
		TextButton pulsing = Game.button("upgrades");
		assertTrue("a point to spend", Game.on(pulsing::hasActions));
		Game.click("back");
		Game.settled(MenuStates.MainMenu);
		// The balance goes back to zero for the tests that follow.
		Game.run(() -> GeneralUserData.subtractPoints(GeneralUserData.getAvailablePoints()));
	}

	@Test
	public void upgradeMenuSpendsPointsUpToTheMaximum() throws Exception {
		// Leaves exactly 2 points: the first upgrade costs 1 and the second 2, so only one can be
		// bought.
		Game.run(() -> GeneralUserData.subtractPoints(GeneralUserData.getAvailablePoints() - 2));
		Game.reset(MenuStates.UpgradeMenu);
		assertNotNull(Game.button("points: 2"));
		Game.click(" + 1");
		Game.message("attack power increased to\n+5%");
		assertEquals(2, (int) Game.on(UserLevelStats::getAttackLevel));
		// Level 2 of attack raises the player's coefficient by 5 percent, to 1.05.
		assertEquals(1.05f, UserLevelStats.AttackCoefPerTeam[0], 0.001f);
		assertEquals(2, Game.on(() -> Gdx.app.getPreferences("levelPrefs").getInteger("AttackLevel")).intValue());
		Game.click(" + 2");
		Game.message("not enough points");
		assertNotNull(Game.button("points: 1"));
		// Thirteen rewards give enough points to buy every remaining level.
		for (int i = 0; i < 13; i++) Game.run(() -> GeneralUserData.rewardPoints(62, false));
		Game.reset(MenuStates.UpgradeMenu);
		while (Game.on(UserLevelStats::getAttackLevel) < UserLevelStats.MAXLEVEL)
			Game.click(" + " + Game.on(UserLevelStats::pointsForNextAttackLevel));
		Game.click(" MAX");
		Game.message("maximum level reached");
		// At the maximum level the player's coefficient is 1.5.
		assertEquals(1.5f, UserLevelStats.AttackCoefPerTeam[0], 0.001f);
		Game.run(() -> GeneralUserData.subtractPoints(GeneralUserData.getAvailablePoints()));
	}
}
