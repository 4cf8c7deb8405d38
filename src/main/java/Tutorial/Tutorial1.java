/*
 * Runs the first tutorial stage. It shows a sequence of captions and, after a short overlay fade,
 * rebuilds the level's planets as TutorialPlanets. Input passes between this object and the game's
 * processor. Accepted taps in touchUp advance the captions, with a 2000 ms debounce. After the
 * third caption, input goes to GameInputProcessor so the player can upgrade, and the first
 * planet's upgrade callback hands input back and shows the next caption. messageNum is the step
 * counter for both paths, and each input switch is mirrored into TutorialManager.inputProcessor.
 * Reaching step 8 starts Tutorial2.
 */
package Tutorial;

import Menu.MenuManager;

import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.Box2DWorld;
import com.cydavik.spaceout.GameInputProcessor;
import com.cydavik.spaceout.LevelManager;
import com.cydavik.spaceout.Planet;

public class Tutorial1 implements InputProcessor{
	
	public String[] messages = new String[]{
			"This is your planet",
			"In the middle you can see\nthe size of your population",
			"A ring forms in the middle when\nplanet is ready to be upgraded",
			"Double click the planet to\nupgrade",
			"By upgrading you increase\nmaximum population of the planet",
			"Also you get a shooting\ntower that shoots enemy units",
			"One planet can be upgraded\na maximum of 3 times"
			};
	/**
	 * Index of the next caption to show. The constructor consumes index 0, so it starts at 1. It
	 * keeps counting past messages.length, which is why the show calls are guarded and why the
	 * thresholds 4 and 8 are tested for equality.
	 */
	private int messageNum = 0;
	
	private MenuManager manager = null;
	public float[] radialData = new float[]{1, 1, 1, 1};
	private float[] regularData = new float[]{1, 1, 3.8f, 1};
	
	/**
	 * Time in ms of the last accepted tap, or of construction; touchUp ignores taps within 2000 ms
	 * of it.
	 */
	long lastClick;
	
	public Tutorial1(MenuManager manage)
	{
		manager = manage;

		manager.showMessage(messages[0], -1);
		messageNum++;
		lastClick = TimeUtils.millis();
		Background.pushBackgroundOverlay(0.5f);
		// Level building waits 0.5 s on the shared tween manager, so the overlay pushed above is
		// shown first.
		Tween.call(new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				Background.pushBackgroundOverlayOut(1.0f);
				LevelManager.createLevel(regularData);
				// Rebuild the generated planets as TutorialPlanets so their events can be observed
				Array<Planet> planets = LevelManager.planets;
				Array<Vector2> positions = new Array<Vector2>();
				Array<Vector2> radiusAndTeam = new Array<Vector2>();
				Array<Planet> copy = new Array<Planet>();
				Array<TutorialPlanet> tutPlanets = new Array<TutorialPlanet>();
				// Position, radius and owner are copied into new Vector2 objects before
				// Box2DWorld.destroyWorld runs, and the replacement planets are built only from
				// these copies.
				for (Planet planet : planets)
				{
					positions.add(new Vector2(planet.getPosition()));
					// The owner ID is stored as a float in y and cast back to int below.
					radiusAndTeam.add(new Vector2(planet.getRadius(), planet.getOwnerID()));
				}
				Box2DWorld.destroyWorld();
				for (int i = 0; i < positions.size; i++)
				{
					Vector2 pos = positions.get(i);
					TutorialPlanet tut = new TutorialPlanet(pos.x, pos.y, radiusAndTeam.get(i).x);
					int team = (int) radiusAndTeam.get(i).y;
					// An owner of 0 is left without a starting owner.
					if (0 != team)
					{
						tut.giveStartingPlanetOwner(team);
					}
					tutPlanets.add(tut);
					copy.add(tut);
				}
				setPlanetListeners(tutPlanets);
				// Later reads of LevelManager.planets see the TutorialPlanets instead of the
				// originals.
				LevelManager.planets = copy;
				takeControl();
			}
		}).delay(0.5f).start(TweenManagerUniversal.manager);
	}
	
	public void takeControl()
	{
		Gdx.input.setInputProcessor(this);
	}
	
	private void setPlanetListeners(Array<TutorialPlanet> tutPlanets)
	{
		// Only the first planet gets a listener, and its upgrade is what moves the tutorial past
		// the double-click caption.
		TutorialPlanet pl1 = tutPlanets.get(0);
		final Tutorial1 tutorial = this;
		pl1.setListener(new TutorialEventListener()
		{
			
			@Override
			public void planetOwnerChanged()
			{
			}
			
			@Override
			public void planetAttacked(int id)
			{
			}
			
			@Override
			public void planetUpgraded()
			{
				// Input comes back to the tutorial, and the game processor's touchUp is called
				// directly because it no longer receives real events. With messageNum at 4, this
				// shows caption 4 and moves to 5.
				Gdx.input.setInputProcessor(tutorial);
				GameInputProcessor.instance.touchUp(0, 0, 0, 0);
				TutorialManager.inputProcessor = tutorial;
				if (messageNum < messages.length)
				{
					manager.showMessage(messages[messageNum], -1);
				}
				messageNum++;
			}
		});
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		// Back and Escape open the pause menu; returning false leaves the event unconsumed.
		if (Keys.BACK == keycode || Keys.ESCAPE == keycode)
		{
			manager.setMenuState(MenuManager.MenuStates.PauseMenu, true);
		}
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}
	
	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		// A tap within 2000 ms of the last accepted one is ignored, is not consumed and does not
		// update lastClick.
		if (TimeUtils.millis() - lastClick < 2000 || null == manager)
		{
			return false;
		}
		
		lastClick = TimeUtils.millis();

		if (messageNum < messages.length)
		{
			manager.showMessage(messages[messageNum], -1);
		}
		messageNum++;
		// Trace: the count starts at 1, and taps show captions 1, 2 and 3, reaching 4, where the
		// game takes input for the upgrade. The upgrade callback leaves it at 5. Taps then show
		// captions 5 and 6 (reaching 7), and the next tap finds no caption and reaches 8.
		if (messageNum == 4)
		{
			Gdx.input.setInputProcessor(GameInputProcessor.instance);
			TutorialManager.inputProcessor = GameInputProcessor.instance;
		}
		if (messageNum == 8)
		{
			done();
		}
		return true;
	}

	/**
	 * Tutorial2 takes input and becomes the processor that TutorialManager restores.
	 */
	public void done() {
		Tutorial2 tut = new Tutorial2(manager);
		tut.takeControl();
		TutorialManager.inputProcessor = tut;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}
	
}
