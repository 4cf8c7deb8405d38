/*
 * Drives a scene2d menu on one Stage. The public setMenuState maps an enum to a MenuState object.
 * The private overload then plays a zoom-and-fade on the stage root. After fadeTime the manager
 * runs itself, clears the shared table, lets the chosen state fill it, and fades the new actors in
 * one after another. newState holds the screen that the back key and goBack delegate to. Input is
 * detached at the start of each transition and reattached when the new screen is built. update and
 * draw must be called every frame for any of this to advance.
 */
package Menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.cydavik.spaceout.AssetsProvider;
import com.cydavik.spaceout.GameInputProcessor;
import com.cydavik.spaceout.SoundManager;

/**
 * Implements Runnable so that Actions.run can schedule this object as the midpoint of a
 * transition.
 */
public class MenuManager implements Runnable{

	public static enum MenuStates {
		MainMenu, SettingsMenu, StartMenu, RadialLevelMenu, RegularLevelMenu, LostMenu, VoidMenu, PauseMenu, RadialFinishMenu, RegularFinishMenu, UpgradeMenu, HighScoresUserCreationMenu, HighScoreMenu, HighScoresLoadingMenu, HighScoresLoadingFailedMenu, RegularHighScoresMenu, RadialHighScoresMenu
	}

	/**
	 * The MenuState last chosen by setMenuState; run fills the table from it and goBack delegates
	 * to it. It is null until the first setMenuState call.
	 */
	MenuState newState;
	private MenuStates currentState = MenuStates.MainMenu;
	/**
	 * These three fields are kept by showMessage so that the pause menu can show the same message
	 * again on resume; lastMessageTime holds the duration passed in, not a timestamp.
	 */
	public boolean isMessageShowing = false;
	public String message = null;
	public float lastMessageTime = 0;
	/**
	 * Example with 4 registered actors: the i-th starts its fade after (0.75 - 0.26) * i / 4
	 * seconds, so the last (i = 3) starts at 0.3675 s and ends at 0.6275 s, inside the 0.75 s
	 * transition.
	 */
	private final float fadeTime = 0.75f, singleFadeTime = 0.26f;
	/**
	 * Actors the current screen registered for the staggered fades; cleared and refilled in run,
	 * and the order they were added sets the stagger order.
	 */
	private final Array<Actor> allButtons = new Array<Actor>();

	public Stage stage;
	private TextureAtlas atlas;
	Skin skin;
	Table table;

	public MenuManager() {
		// ExtendViewport keeps at least a 1000 by 1000 world visible and extends one axis to match
		// the screen's aspect ratio.
		stage = new Stage(new ExtendViewport(1000, 1000));
		atlas = AssetsProvider.getAtlas();
		skin = new Skin(Gdx.files.internal("ui.json"), atlas);
		skin.getFont("default-font").getData().setScale(1);
		table = new Table();

		// Fill-parent makes the table track the stage size, so screens only lay out cells inside
		// it.
		table.setFillParent(true);
		stage.addActor(table);
	}

	public MenuStates getCurrentState() {
		return currentState;
	}

	public BitmapFont getFont() {
		return skin.getFont("default-font");
	}

	/**
	 * Routes input to the menu stage and handles the back key.
	 */
	public void takeControl() {
		final MenuManager manager = this;
		InputMultiplexer multi = new InputMultiplexer();
		// The stage is added first, so widgets see events before the back-key handler below.
		multi.addProcessor(stage);

		multi.addProcessor(new InputProcessor() {

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				return false;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return false;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				return false;
			}

			@Override
			public boolean scrolled(float amountX, float amountY) {
				return false;
			}

			@Override
			public boolean mouseMoved(int screenX, int screenY) {
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				return false;
			}

			@Override
			public boolean keyTyped(char character) {
				return false;
			}

			@Override
			public boolean keyDown(int keycode) {
				// Keys.BACK delegates to the current screen. currentState is read after goBack, so
				// the click is skipped when goBack switched to VoidMenu. Returning true consumes
				// the key.
				if (keycode == Keys.BACK) {
					newState.goBack(manager);
					if (currentState != MenuStates.VoidMenu)
						SoundManager.playClickSound();
					return true;
				}
				return false;
			}
		});
		// This replaces whatever processor was active, including the game's own, until something
		// sets it back.
		Gdx.input.setInputProcessor(multi);
	}

	/**
	 * Switches to VoidMenu without going through setMenuState, so newState and the zoom animation
	 * are left untouched. The table fades out for 0.35 s, then its content is replaced by the
	 * label and a spacer of fadeTime * 80 = 60 units, and it fades back in. Since the label only
	 * acts once added, a positive duration counts from that swap; a duration of zero or less keeps
	 * it shown.
	 */
	public void showMessage(final String message, final float duration) {
		currentState = MenuStates.VoidMenu;
		isMessageShowing = true;
		this.message = message;
		this.lastMessageTime = duration;
		final Label mess = new Label(message, skin);
		mess.setAlignment(Align.bottom);
		table.addAction(Actions.fadeOut(0.35f));
		table.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
			public void run() {
				table.clear();
				table.add(mess).expand().fill();
				table.row();
				table.add().height(fadeTime * 80);
				table.addAction(Actions.fadeIn(0.35f));
			}
		})));
		if (duration > 0) {
			mess.addAction(Actions.delay(duration, Actions.fadeOut(0.35f)));
		}

	}

	public TextureAtlas getTextureAtlas() {
		return atlas;
	}

	/**
	 * Same delegation as the back key, but without the click sound.
	 */
	public void goBack() {
		newState.goBack(this);
	}

	public void setMenuState(MenuStates state, boolean clockWise) {
		table.align(Align.center);
		// Input is cut during every transition except to VoidMenu, which keeps the current
		// processor (for example the game's, set just before by resume).
		if (state != MenuStates.VoidMenu) Gdx.input.setInputProcessor(null);
		// The message flag survives only when entering the pause menu or leaving VoidMenu, which
		// is how resume can show the message again after a pause.
		if (state != MenuStates.PauseMenu && currentState != MenuStates.VoidMenu) isMessageShowing = false;

		// Set before the animation starts, so run and the back-key handler later see the new
		// value.
		currentState = state;
		switch (state) {
		case UpgradeMenu:
			setMenuState(new UpgradeMenuState(), clockWise);
			break;
		case RegularHighScoresMenu:
			setMenuState(new RegularHighScoreMenuState(), clockWise);
			break;
		case RadialHighScoresMenu:
			setMenuState(new RadialHighScoresMenuState(), clockWise);
			break;
		case HighScoresLoadingMenu:
			setMenuState(new HighScoresLoadingState(), clockWise);
			break;
		case HighScoresLoadingFailedMenu:
			setMenuState(new HighScoresLoadingFailedMenuState(), clockWise);
			break;
		case HighScoreMenu:
			setMenuState(new HighScoreMenuState(), clockWise);
			break;
		case HighScoresUserCreationMenu:
			setMenuState(new HighScoreUserCreationMenuState(), clockWise);
			break;
		case LostMenu:
			setMenuState(new LostMenuState(), clockWise);
			break;
		case MainMenu:
			setMenuState(new MainMenuState(), clockWise);
			break;
		case PauseMenu:
			// Pausing sets the speed-up to 0; resume and the pause menu's buttons set it back to
			// 1.
			GameInputProcessor.SPEEDUP = 0;
			setMenuState(new PauseMenuState(), clockWise);
			break;
		case RadialFinishMenu:
			setMenuState(new RadialFinishMenuState(), clockWise);
			break;
		case RadialLevelMenu:
			setMenuState(new RadialLevelMenuState(), clockWise);
			break;
		case RegularFinishMenu:
			setMenuState(new RegularFinishMenu(), clockWise);
			break;
		case RegularLevelMenu:
			setMenuState(new RegularLevelMenuState(), clockWise);
			break;
		case SettingsMenu:
			setMenuState(new SettingsMenuState(), clockWise);
			break;
		case StartMenu:
			setMenuState(new StartMenuState(), clockWise);
			break;
		case VoidMenu:
			setMenuState(new VoidMenuState(), clockWise);
			break;

		default:
			break;

		}

	}

	/**
	 * Two phases of fadeTime each. First the root scales to 1.2 (clockwise) or 0.83 with pow3In
	 * while the registered actors fade out. Then run rebuilds the table, the root jumps to the
	 * opposite scale, and it eases back to 1 with pow3Out. So a clockwise transition zooms out of
	 * view and grows back in, and the reverse holds otherwise.
	 */
	private void setMenuState(MenuState state, boolean clockWise) {
		float smallScale = 0.83f;
		// While a message is showing, the whole stage also fades out during the first phase and
		// back in during the second.
		if (isMessageShowing) {
			stage.addAction(Actions.fadeOut(fadeTime));
			stage.addAction(Actions.delay(fadeTime, Actions.fadeIn(fadeTime)));
		}
		newState = state;
		// The origin is centred so the scaling grows and shrinks about the middle of the screen.
		stage.getRoot().setOrigin(stage.getWidth() / 2f, stage.getHeight() / 2f);
		ScaleToAction rotate = Actions.scaleTo(clockWise ? 1.2f : smallScale, clockWise ? 1.2f : smallScale, fadeTime);
		rotate.setInterpolation(Interpolation.pow3In);
		stage.addAction(rotate);
		for (int i = 0; i < allButtons.size; i++) {
			// Pending actions are cleared so an unfinished fade-in from the previous transition
			// does not compete with this fade-out.
			allButtons.get(i).getActions().clear();
			allButtons.get(i).addAction(Actions.delay((fadeTime - singleFadeTime) * ((float) i / allButtons.size), Actions.fadeOut(singleFadeTime)));
		}
		stage.addAction(Actions.delay(fadeTime, Actions.run(this)));
		ScaleToAction rotate2 = Actions.scaleTo(1f, 1f, fadeTime);
		rotate2.setInterpolation(Interpolation.pow3Out);
		// Both delayed actions fire together; the instant scale is added first, so it is applied
		// before rotate2 starts easing from it.
		stage.addAction(Actions.delay(fadeTime, Actions.scaleTo(clockWise ? smallScale : 1.2f, !clockWise ? 1.2f : smallScale)));
		stage.addAction(Actions.delay(fadeTime, rotate2));
	}

	@Override
	public void run() {
		// This restores the input that setMenuState cut; VoidMenu gets no menu input.
		if (currentState != MenuStates.VoidMenu) takeControl();
		table.clear();
		allButtons.clear();
		newState.fillTable(table, skin, this, allButtons);
		for (int i = 0; i < allButtons.size; i++) {
			// A zero-length fade makes each actor invisible at once, then it fades in on the same
			// stagger schedule as the fade-out.
			allButtons.get(i).addAction(Actions.fadeOut(0));
			allButtons.get(i).addAction(Actions.delay((fadeTime - singleFadeTime) * ((float) i / allButtons.size), Actions.fadeIn(singleFadeTime)));
		}
	}

	public void update(float delta) {
		stage.act(delta);
	}

	public void draw() {

		stage.draw();
	}
}
