/*
 * Reacts to the end of a regular level. A win by owner 1 opens the regular finish menu and, after
 * a two-second tween delay, records the level's number and time, while any other owner opens the
 * lost menu. The generator-style callbacks are empty.
 */
package com.cydavik.spaceout;

import AI.RandomRadialLevelGenerator;

import Menu.MenuManager;

import Tweens.TweenManagerUniversal;

import UserData.LevelData;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;

public class RegularLevelListener implements GameEventListener{
	private MenuManager manager;
	RegularLevelListener(MenuManager manager){
		this.manager=manager;
	}
	@Override
	public void gameOver(int ownerID, float[] data, RandomRadialLevelGenerator.Elipse[] elipses,
			float time) {
		
	}
	@Override
	public void gameBalanced(Array<Planet> planets, float[] data,
			RandomRadialLevelGenerator.Elipse[] elipses) {
		
	}
	@Override
	public void gameOver(int ownerID, final int levelNumber, final float time) {
		if(ownerID==1){
			manager.setMenuState(MenuManager.MenuStates.RegularFinishMenu, true);
			Tween.call(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// The false flag tells LevelData this is not a radial level.
					LevelData.finisedLevel(levelNumber,time,false);
				}
			}).delay(2f).start(TweenManagerUniversal.manager);
		}
		else{
			manager.setMenuState(MenuManager.MenuStates.LostMenu, false);
		}
	}

}
