/*
 * Runs the last tutorial stage. After a 0.7 s overlay fade it replaces the level with a new one,
 * in which the player selects several planets and attacks the first planet in the list. Accepted
 * taps advance the captions, with a 4000 ms debounce. After the second caption, input goes to
 * GameInputProcessor. When the first planet changes owner, its listener restores tutorial input,
 * restarts the debounce and shows the next caption. messageNum is shared by both paths, input
 * switches are mirrored into TutorialManager.inputProcessor, and reaching 5 calls
 * TutorialManager.finishTutorial.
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

public class Tutorial3 implements InputProcessor
{
	/**
	 * Set to true by the constructor; this class never resets it.
	 */
	public static boolean isTutorialGoing = false;
	public String[] messages = new String[]{ "You can select multiple planets\nby dragging finger over them", "Use all planets to attack\nthe middle planet", "Also remember that you can\nalways zoom in with two fingers", "Good job! You have finished\nthe tutorial!", "Prepare for the battle!" };
	private int messageNum = 0;
	
	private MenuManager manager = null;
	public float[] radialData = new float[]{ 1, 1, 1, 1 };
	/**
	 * setPlanetListeners reads index 0, so the level built from this must have at least one
	 * planet.
	 */
	private float[] regularData = new float[]{ -9.f, 1, 4.f, 0, 2, 1, 3.5f / 2.f, 1, -2, 8, 3.5f / 2.f, 1, -9, 10, 3.5f / 2.f, 1, -16, 8, 3.5f / 2.f, 1, -20, 1, 3.5f / 2.f, 1 };
	long lastClick;
	
	public Tutorial3(MenuManager manage)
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
		// The first planet is the attack target, and its owner change is what moves the tutorial
		// on.
		TutorialPlanet pl1 = tutPlanets.get(0);
		final Tutorial3 tutorial = this;
		pl1.setListener(new TutorialEventListener()
		{
			@Override
			public void planetOwnerChanged()
			{
				Gdx.input.setInputProcessor(tutorial);
				TutorialManager.inputProcessor = tutorial;
				// Resetting lastClick makes the 4000 ms debounce start from the capture, so a tap
				// made right away cannot skip the caption shown here. With messageNum at 2, this
				// shows caption 2 and moves to 3.
				lastClick = TimeUtils.millis();
				GameInputProcessor.instance.touchUp(0, 0, 0, 0);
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
		// The remaining planets get listeners that do nothing, because TutorialPlanet calls its
		// listener without a null check.
		for (int i = 1; i < tutPlanets.size; i++)
		{
			TutorialPlanet pl = tutPlanets.get(i);
			pl.setListener(new TutorialEventListener()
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
		}
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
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
		// Taps are ignored until 4000 ms after the last accepted tap or capture, twice the wait of
		// the earlier stages.
		if (TimeUtils.millis() - lastClick < 4000 || null == manager)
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
		// handing input to the game. The capture shows caption 2 and reaches 3. The next two taps
		// show captions 3 and 4, and the second of them reaches 5 and calls done in the same tap.
		if (messageNum == 2)
		{
			Gdx.input.setInputProcessor(GameInputProcessor.instance);
			TutorialManager.inputProcessor = GameInputProcessor.instance;
		}
		if (messageNum == 5)
		{
			done();
		}
		
		return true;
	}
	
	/**
	 * Teardown is left to TutorialManager.finishTutorial; no further tutorial stage is created.
	 */
	public void done()
	{
		TutorialManager.finishTutorial(manager);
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
