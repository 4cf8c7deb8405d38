/*
 * Runs the second tutorial stage. After a 0.7 s overlay fade it replaces the current level with a
 * new one and teaches capturing a gray planet by dragging. Accepted taps advance the captions,
 * with a 2000 ms debounce. After the second caption, input goes to GameInputProcessor. When the
 * second planet changes owner, its listener takes input back and shows the last caption.
 * messageNum is the step counter for both taps and the listener, input switches are mirrored into
 * TutorialManager.inputProcessor, and the tap that brings it to 4 starts Tutorial3.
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

public class Tutorial2 implements InputProcessor
{
	/**
	 * Set to true by the constructor; this class never resets it.
	 */
	public static boolean isTutorialGoing = false;
	public String[] messages = new String[]{ "Gray planets\nrepresent unhabitet planets", "Drag your finger from your\nplanet to gray planet", "Good job! Lets try\nwith more planets!" };
	/**
	 * Step counter shared by touchUp and the second planet's listener. It exceeds messages.length
	 * near the end, hence the guarded show calls.
	 */
	private int messageNum = 0;
	
	private MenuManager manager = null;
	public float[] radialData = new float[]{ 1, 1, 1, 1 };
	/**
	 * setPlanetListeners reads indices 0 and 1, so the level built from this must have at least
	 * two planets.
	 */
	private float[] regularData = new float[]{ -9.f, 1, 3.8f, 1, 9.f, 1, 1.5f, 0 };
	
	long lastClick;
	
	public Tutorial2(MenuManager manage)
	{
		manager = manage;
		
		manager.showMessage(messages[0], -1);
		messageNum++;
		lastClick = TimeUtils.millis();
		isTutorialGoing = true;
		Background.pushBackgroundOverlay(0.7f);
		// The callback first calls LevelManager.destroyLevel, so the previous stage's level is
		// removed before the new one is created.
		Tween.call(new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				LevelManager.destroyLevel();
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
					radiusAndTeam.add(new Vector2(planet.getRadius(), planet.getOwnerID()));
				}
				Box2DWorld.destroyWorld();
				for (int i = 0; i < positions.size; i++)
				{
					Vector2 pos = positions.get(i);
					TutorialPlanet tut = new TutorialPlanet(pos.x, pos.y, radiusAndTeam.get(i).x);
					int team = (int) radiusAndTeam.get(i).y;
					// An owner of 0, stored as a float and cast back, leaves the planet without a
					// starting owner.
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
		}).delay(0.7f).start(TweenManagerUniversal.manager);
	}
	
	public void takeControl()
	{
		Gdx.input.setInputProcessor(this);
	}
	
	private void setPlanetListeners(Array<TutorialPlanet> tutPlanets)
	{
		// The first planet's listener does nothing, but it must exist because TutorialPlanet calls
		// its listener without a null check.
		TutorialPlanet pl1 = tutPlanets.get(0);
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
			}
		});
		// The owner change of the second planet is the event the drag step waits for.
		TutorialPlanet pl2 = tutPlanets.get(1);
		final Tutorial2 tutorial = this;
		pl2.setListener(new TutorialEventListener()
		{
			
			@Override
			public void planetOwnerChanged()
			{
				// Input returns to the tutorial, and the game processor's touchUp is called
				// directly because it won't see the real release. With messageNum at 2, this shows
				// caption 2 and moves to 3.
				Gdx.input.setInputProcessor(tutorial);
				GameInputProcessor.instance.touchUp(0, 0, 0, 0);
				TutorialManager.inputProcessor = tutorial;
				if (messageNum < messages.length)
				{
					manager.showMessage(messages[messageNum], -1);
				}
				messageNum++;
			}
			
			@Override
			public void planetAttacked(int id)
			{
			}
			
			@Override
			public void planetUpgraded()
			{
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
		// Trace: the constructor leaves 1. The first accepted tap shows caption 1 and reaches 2,
		// handing input to the game. The capture callback shows caption 2 and reaches 3. The next
		// accepted tap finds no caption and reaches 4, calling done.
		if (messageNum == 2)
		{
			Gdx.input.setInputProcessor(GameInputProcessor.instance);
			TutorialManager.inputProcessor = GameInputProcessor.instance;
		}
		if (messageNum == 4)
		{
			done();
		}
		
		return true;
	}
	
	/**
	 * Pushes a 0.5 overlay before Tutorial3, whose constructor pushes its own 0.7 overlay and then
	 * calls pushBackgroundOverlayOut after its delay.
	 */
	public void done()
	{
		Background.pushBackgroundOverlay(0.5f);
		Tutorial3 tut = new Tutorial3(manager);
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
