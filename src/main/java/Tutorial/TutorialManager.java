/*
 * Static entry and exit points of the tutorial. startTutorial sets background 3, raises the flag
 * and hands input to a new Tutorial1. finishTutorial switches to the start menu at once and
 * destroys the level after 0.5 s.
 */
package Tutorial;

import Menu.MenuManager;

import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.LevelManager;

public class TutorialManager
{
	private static Tutorial1 tut;
	public static boolean isTutorialGoing = false;
	/**
	 * Holds the current stage's processor or the game's, kept up to date by every stage's input
	 * switches so takeControlBack can restore it.
	 */
	public static InputProcessor inputProcessor = null;
	
	public static void startTutorial(MenuManager manager)
	{
		Background.setBackground(3);
		isTutorialGoing = true;
		tut = new Tutorial1(manager);
		tut.takeControl();
		inputProcessor = tut;
	}
	
	public static void takeControlBack()
	{
		Gdx.input.setInputProcessor(inputProcessor);
	}
	
	public static void finishTutorial(MenuManager manager)
	{
		Background.setMenuBackground();
		Background.pushBackgroundOverlay(0.5f);
		manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
		// The level is destroyed and the flag cleared only after the 0.5 s delay, so
		// isTutorialGoing stays true until then.
		Tween.call(new TweenCallback()
		{
			@Override
			public void onEvent(int type, BaseTween<?> source)
			{
				LevelManager.destroyLevel();
				Background.pushBackgroundOverlayOut(0.15f);
				isTutorialGoing = false;
			}
		}).delay(0.5f).start(TweenManagerUniversal.manager);
	}
}
