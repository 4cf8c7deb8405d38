/*
 * Builds the completion window shown after a radial level ends: it fades in a background overlay,
 * releases and detaches input, and two seconds later lets the menu manager take control and
 * destroys the level. The window shows the run time, either the stored best time or a "new best
 * time!" notice, an optional unlock notice, and buttons to retry, go to the next level, return to
 * the start menu or open upgrades. Each button changes menu state, pushes an overlay and, after a
 * 1 s tween on the shared TweenManagerUniversal manager, reloads, replaces or destroys the level
 * behind it. All figures are read from static fields of LevelLoader, LevelManager and LevelData.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import AI.ArtificialInteligenceManager;

import Tweens.TweenManagerUniversal;

import UserData.GeneralUserData;
import UserData.LevelData;
import UserData.UserLevelStats;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.GameInputProcessor;
import com.cydavik.spaceout.LevelLoader;
import com.cydavik.spaceout.LevelManager;

import java.text.DecimalFormat;

public class RadialFinishMenuState implements MenuState {

	/**
	 * One decimal place for every time shown: 12.34 becomes "12.3" and 9 becomes "9.0".
	 */
	DecimalFormat formater = new DecimalFormat("0.0");

	@Override
	public void fillTable(Table t, Skin s, final MenuManager manager, Array<Actor> toInitialize) {
		Background.pushBackgroundOverlay(2.f);
		// A touch-up is sent to the game's processor so a touch held when the level ended is
		// released, then Gdx input is detached so no events are dispatched while the window fades
		// in.
		GameInputProcessor.instance.touchUp(0,0,0,0);
		Gdx.input.setInputProcessor(null);

		// The window below is built right away, so it appears while the finished level still
		// exists; only after 2 s does the manager take control and the level get destroyed.
		Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						manager.takeControl();
						LevelManager.destroyLevel();
					}
				}).delay(2f).start(TweenManagerUniversal.manager);

		Window wellDone = new Window("Level " + LevelLoader.lastKnownLevel + " complete!\n\n", s);
		wellDone.setColor(Color.WHITE);

		
		Label yourTime = new Label("your time: " + formater.format(LevelManager.lastKnownTime) +  " s.", s);
		yourTime.setAlignment(Align.center);
		yourTime.setColor(Color.BLACK);
		Label bestTimeBeaten = new Label("new best time!", s);
		bestTimeBeaten.setAlignment(Align.center);
		bestTimeBeaten.setColor(Color.BLACK);
		// Best times are stored zero-based, so level 1 reads radialBestTime[0].
		Label bestTime = new Label("best time: " + formater.format(LevelData.radialBestTime[LevelLoader.lastKnownLevel - 1]) +  " s.", s);
		bestTime.setAlignment(Align.center);				
		bestTime.setColor(Color.BLACK);
		Label LevelUnlocked1 = new Label("level unlocked!", s);
		Label LevelUnlocked2 = new Label("points added: " + GeneralUserData.radialFunction(LevelLoader.lastKnownLevel), s);
		bestTime.setAlignment(Align.center);
		// True only when the finished level equals the number of available radial levels. It adds
		// the two unlock rows and removes the padding on the best-time row.
		boolean isNewUnlocked = false;
		if(LevelLoader.lastKnownLevel == LevelData.availableRadialLevels)
			isNewUnlocked = true;
		TextButton goAgain = new TextButton("retry", s);
		TextButton next = new TextButton("next", s);
		TextButton menu = new TextButton("menu", s);
		TextButton upgrades = new TextButton("upgrade", s);
		
		goAgain.addListener(new SoundTextButtonCallback() {
			@Override
			public void click() {
				// The menu switches to VoidMenu at once; the radial level is reloaded in the
				// callback 1 s later, together with a 2 s overlay fade-out.
				manager.setMenuState(MenuManager.MenuStates.VoidMenu, true);
				Background.pushBackgroundOverlay(1f);
				Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						LevelManager.reloadRadialLevel();
						Background.pushBackgroundOverlayOut(2f);
					}
				}).delay(1f).start(TweenManagerUniversal.manager);
			}
		});

		next.addListener(new SoundTextButtonCallback() {
			@Override
			public void click() {
				Background.pushBackgroundOverlay(1f);
				Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						// Loads the level after the finished one, sets its background, builds it
						// from the loaded data and LevelLoader.elipses, and starts the AI on a new
						// Array built from radialPlanets.
						float[] data = LevelLoader.loadRadialLevel(LevelLoader.lastKnownLevel + 1);
						Background.setRadialLevelBackground(LevelLoader.lastKnownLevel);
						LevelManager.createRadialLevel(data, LevelLoader.elipses);
						Background.pushBackgroundOverlayOut(2f);
						ArtificialInteligenceManager.initializeAI(new Array<>(LevelManager.radialPlanets), LevelLoader.lastKnownLevel);
					}
				}).delay(1f).start(TweenManagerUniversal.manager);
				// Runs at click time, before the 1 s callback above fires.
				manager.setMenuState(MenuManager.MenuStates.VoidMenu, true);
			}
		});
		menu.addListener(new SoundTextButtonCallback() {
			@Override
			public void click() {
				// The menu background is set before the state change, but the level is destroyed
				// only after the 1 s delay, followed by a shorter 0.5 s fade-out.
				Background.setMenuBackground();
				manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
				Background.pushBackgroundOverlay(1f);
				Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int i, BaseTween<?> baseTween) {
						LevelManager.destroyLevel();
						Background.pushBackgroundOverlayOut(0.5f);
					}
				}).delay(1f).start(TweenManagerUniversal.manager);
			}
		});
		
		 // The button pulses only when an upgrade is available, and earlier actions are cleared
		 // first. Both loops wait 0.75 s and then tint for 0.75 s, but this one starts 0.75 s
		 // late. Loop two tints toward blue2 during 0.75–1.5 s, this one toward blue during
		 // 1.5–2.25 s, then blue2 again during 2.25–3.0 s, so the two colours alternate.
		 if(UserLevelStats.isAnyUpgradeAvailable()){
			upgrades.getActions().clear();
			  upgrades.addAction(Actions.delay(0.75f, 
						Actions.repeat(
								RepeatAction.FOREVER,
								Actions.delay(0.75f, 
										Actions.color(MPs.blue, 0.75f)
										))
								)
						);
			  upgrades.addAction(Actions.repeat(
					  RepeatAction.FOREVER,
					    Actions.delay(0.75f,
					    	Actions.color(
					    			new Color(MPs.blue2), 0.75f)
					    		)
					    	)
					    );
		 }
		 
		
		
		upgrades.addListener(new SoundTextButtonCallback() {
			 
                        @Override
                        public void click() {
                                // Same teardown as the menu button, except that it opens
                                // UpgradeMenu.
                                Background.setMenuBackground();
                                manager.setMenuState(MenuManager.MenuStates.UpgradeMenu, false);
                                Background.pushBackgroundOverlay(1f);
                                Tween.call(new TweenCallback() {
                                        @Override
                                        public void onEvent(int i, BaseTween<?> baseTween) {
                                                LevelManager.destroyLevel();
                                                Background.pushBackgroundOverlayOut(0.5f);
                                        }
                                }).delay(1f).start(TweenManagerUniversal.manager);
                        }
                });
		
		
		// Every actor created is passed back, including labels this layout may not place; only one
		// of bestTime and bestTimeBeaten is added below, and the unlock labels only when
		// isNewUnlocked is set.
		toInitialize.addAll(yourTime, bestTimeBeaten, bestTime, LevelUnlocked1, LevelUnlocked2, goAgain, next, menu, upgrades, wellDone);

		t.add(wellDone);
		// The first row fixes four columns: a 2-wide spacer, a content area spanning two columns,
		// and another 2-wide spacer. Later rows start with a spacer cell so their content lands in
		// the middle columns.
		wellDone.add().width(2f);
		wellDone.add().colspan(2);
		wellDone.add().width(2f);
		wellDone.row();
		wellDone.add().width(2f);

		wellDone.add(yourTime).colspan(2).width(wX).height(wY).pad(UIPADDING);
		wellDone.row();
		wellDone.add().width(2f);
		
		// Strictly greater means slower than the stored best. A 12.4 s run against a 10.0 s best
		// shows "best time: 10.0 s.", while 9.8 s or an exact 10.0 s shows "new best time!".
		if(LevelManager.lastKnownTime > LevelData.radialBestTime[LevelLoader.lastKnownLevel - 1])
			wellDone.add(bestTime).colspan(2).width(wX).height(wY).pad(isNewUnlocked? 0 : UIPADDING);
		else
			wellDone.add(bestTimeBeaten).colspan(2).width(wX).height(wY).pad(isNewUnlocked? 0 : UIPADDING);
		
		wellDone.row();
		
		if(isNewUnlocked){
			wellDone.row();
			// Each unlock row starts with an empty cell, so its label spans the two middle
			// columns.
			wellDone.add();
			wellDone.add(LevelUnlocked1).colspan(2);
			wellDone.row();
			wellDone.add();
			wellDone.add(LevelUnlocked2).colspan(2);
			wellDone.row();
		}
		
		wellDone.add().width(2f);
		
		// the last level has no "next" button
		if(LevelLoader.lastKnownLevel < LevelLoader.RADIALLEVELS){
			wellDone.add(goAgain).fillX().height(wY).pad(UIPADDING);
			wellDone.add(next).fillX().height(wY).pad(UIPADDING);
		} else {
			// On the last level retry spans both middle columns by itself.
			wellDone.add(goAgain).colspan(2).fillX().height(wY).pad(UIPADDING);
		}
		wellDone.row();
		// The empty leading cell puts menu and upgrade in the two middle columns, each 448 wide.
		wellDone.add();
		wellDone.add(menu).width(448f).height(wY).pad(UIPADDING);
		wellDone.add(upgrades).width(448f).height(wY).pad(UIPADDING);
	}

	/**
	 * Back has no effect here; the window's buttons are the only way out.
	 */
	@Override
	public void goBack(MenuManager manager) {
	}

}
