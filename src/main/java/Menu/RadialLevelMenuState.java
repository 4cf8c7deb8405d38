/*
 * Shows a scrollable grid of numbered buttons, six per row, one for each radial level. Buttons
 * above the count of available levels get the skin's "disabled" style and no listener. The others
 * call startLevel, which clears pending tweens, switches to VoidMenu and builds the chosen level
 * after a 1 s tween. The manager passed to fillTable is stored in a field because startLevel uses
 * it later.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import AI.ArtificialInteligenceManager;

import Tweens.TweenManagerUniversal;

import UserData.LevelData;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.LevelLoader;
import com.cydavik.spaceout.LevelManager;

public class RadialLevelMenuState implements MenuState {

	/**
	 * Set in fillTable; startLevel reads it, so a level can start only after the table has been
	 * filled.
	 */
	private MenuManager manager = null;

	@Override
	public void fillTable(Table t, Skin s, final MenuManager manager, Array<Actor> toInitialize) {
		this.manager = manager;
		Label levels = new Label("orbital levels:", s);
		levels.setAlignment(Align.center);
		TextButton back = new TextButton("back", s);
		back.setColor(MPs.red);
		Table paneTable = new Table();
		ScrollPane pane = new ScrollPane(paneTable);
		pane.setScrollingDisabled(true, false);

		back.addListener(new SoundTextButtonCallback() {
			@Override
			public void click() {
				manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
			}
		});

		t.add(levels).width(wX).height(wY).pad(UIPADDING);
		t.row();
		t.add(pane).width(wX).height(360f).pad(UIPADDING);
		t.row();
		t.add().width(720f).height(15).pad(UIPADDING);
		t.row();
		t.add(back).width(720f).height(wY).pad(UIPADDING);

		toInitialize.add(levels);
		
		int buttonsPerRow = 6;
		
		// The outer loop steps one row at a time, and the inner bound ends the last row early:
		// with 14 levels the rows are 1–6, 7–12 and 13–14.
		for (int i = 1; i <= LevelLoader.RADIALLEVELS; i+= buttonsPerRow) {
			for (int j = 0; j < buttonsPerRow && i+j <= LevelLoader.RADIALLEVELS; j++){
				TextButton button = new TextButton("" + (i+j), s);
				button.align(Align.center);
				// Locked levels are still shown and passed to toInitialize, but they have no click
				// handler.
				if(i + j > LevelData.availableRadialLevels)
					button.setStyle(s.get("disabled", TextButton.TextButtonStyle.class));
				else
				{
					// Copied into a final local so each listener keeps its own level number.
					final int levelNumber = i+j;
					button.addListener(new SoundTextButtonCallback() {
						@Override
						public void click() {
							startLevel(levelNumber);
						}
					});
				}
				paneTable.add(button).width(138f).height(wY).pad(UIPADDING);
				toInitialize.add(button);
			}
			paneTable.row();
		}
		toInitialize.add(back);
	}
	
	private void startLevel(final int levelNum){
		// Kills every pending tween first, so none queued earlier fires after the new level
		// starts.
		TweenManagerUniversal.manager.killAll();
		manager.setMenuState(MenuManager.MenuStates.VoidMenu, true);
		// The background is set immediately; the overlay fade-out, level load, level build and AI
		// start all happen together in the callback 1 s later.
		Background.setRadialLevelBackground(levelNum);
		Background.pushBackgroundOverlay(1f);
		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				Background.pushBackgroundOverlayOut(2f);
				float[] data = LevelLoader.loadRadialLevel(levelNum);
				LevelManager.createRadialLevel(data, LevelLoader.elipses);
				ArtificialInteligenceManager.initializeAI(new Array<>(LevelManager.radialPlanets), levelNum);
			}
		}).delay(1f).start(TweenManagerUniversal.manager);
	}

	@Override
	public void goBack(MenuManager manager) {
		manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
	}
}
