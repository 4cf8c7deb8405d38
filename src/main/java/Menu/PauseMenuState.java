/*
 * Builds the pause screen with a title and resume, menu and retry buttons; retry is only laid out
 * outside a tutorial. Resume restores speed and game input, menu returns to the start screen, and
 * retry reloads the last level behind a background overlay. The back key resumes. The manager
 * passed to fillTable is kept for resume, so fillTable must run before resume or goBack.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import Menu.MenuManager.MenuStates;

import Tutorial.TutorialManager;

import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.GameInputProcessor;
import com.cydavik.spaceout.LevelLoader;
import com.cydavik.spaceout.LevelManager;

public class PauseMenuState implements MenuState {
	private MenuManager manager;

	@Override
	public void fillTable(Table table, Skin skin, MenuManager manager, Array<Actor> allButtons) {
		this.manager = manager;
		manager.takeControl();

		Label pauseLabel = new Label("pause", skin);
		pauseLabel.setAlignment(Align.center);
		TextButton resumeButton = new TextButton("resume", skin);
		TextButton menu = new TextButton("menu", skin);
		TextButton retry = new TextButton("retry", skin);

		resumeButton.addListener(new SoundTextButtonCallback() {

			@Override
			public void click() {
				resume();
			}
		});

		menu.addListener(new SoundTextButtonCallback() {

			@Override
			public void click() {
				// Speed is restored after a delay of 1 on the shared tween manager, not
				// immediately.
				Tween.call(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						GameInputProcessor.SPEEDUP = 1;
					}
				}).delay(1).start(TweenManagerUniversal.manager);
				// A running tutorial is ended by TutorialManager. Otherwise the level is destroyed
				// once the overlay has covered it, and the start menu comes in with the
				// counter-clockwise animation.
				if (TutorialManager.isTutorialGoing) TutorialManager.finishTutorial(manager);
				else {
					Background.setMenuBackground();
					Background.pushBackgroundOverlay(1);
					Tween.call(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							LevelManager.destroyLevel();
							Background.pushBackgroundOverlayOut(1);
						}
					}).delay(1).start(TweenManagerUniversal.manager);
					manager.setMenuState(MenuStates.StartMenu, false);
				}
			}
		});
		retry.addListener(new SoundTextButtonCallback() {

			@Override
			public void click() {
				// Switching to VoidMenu leaves input untouched. After the delay the level is
				// destroyed and rebuilt as radial or regular, following
				// LevelLoader.lastKnownIsRadial.
				manager.setMenuState(MenuStates.VoidMenu, true);
				Background.pushBackgroundOverlay(1);
				Tween.call(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						LevelManager.destroyLevel();
						if (LevelLoader.lastKnownIsRadial) LevelManager.reloadRadialLevel();
						else LevelManager.reloadRegularLevel();
						GameInputProcessor.SPEEDUP = 1;
						Background.pushBackgroundOverlayOut(2);

					}
				}).delay(1).start(TweenManagerUniversal.manager);
			}
		});

		// Registration order sets the fade stagger, and retry is registered even when it is not
		// laid out.
		allButtons.addAll(pauseLabel, resumeButton, menu, retry);

		// The title and retry span both columns of the resume/menu row, whose two cells are fixed
		// at 448 wide.
		table.add(pauseLabel).width(wX).height(wY).pad(UIPADDING).colspan(2);
		table.row();
		table.add(resumeButton).width(448).height(wY).pad(UIPADDING);
		table.add(menu).width(448).height(wY).pad(UIPADDING);
		table.row();
		if (!TutorialManager.isTutorialGoing) table.add(retry).colspan(2).width(wX).height(wY).pad(UIPADDING);
	}

	/**
	 * Game input is set before switching, because setMenuState keeps the current processor when
	 * the target is VoidMenu. If a message was showing before the pause, it is shown again with
	 * its original duration instead of a plain switch.
	 */
	private void resume() {
		GameInputProcessor.SPEEDUP = 1;
		Gdx.input.setInputProcessor(GameInputProcessor.instance);
		if (TutorialManager.isTutorialGoing) TutorialManager.takeControlBack();
		if (manager.isMessageShowing) manager.showMessage(manager.message, manager.lastMessageTime);
		else manager.setMenuState(MenuStates.VoidMenu, false);
	}

	@Override
	public void goBack(MenuManager manager) {
		resume();
	}

}
