/*
 * Reacts to the end of a radial level. A win by owner 1 opens the radial finish menu and records
 * the completion two seconds later through the shared tween manager, while any other owner opens
 * the lost menu. The data-carrying callbacks do nothing here.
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

public class RadialLevelListener implements GameEventListener{
	private MenuManager manager;
	RadialLevelListener(MenuManager manager){
		this.manager=manager;
	}
	@Override
	public void gameOver(int ownerID, final int levelNumber,final float time) {
		if(ownerID==1){
			manager.setMenuState(MenuManager.MenuStates.RadialFinishMenu,true);
			Tween.call(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// The true flag marks the result as a radial level; the regular listener
					// passes false.
					LevelData.finisedLevel(levelNumber,time,true);
				}
			}).delay(2f).start(TweenManagerUniversal.manager);
		}
		else{
			manager.setMenuState(MenuManager.MenuStates.LostMenu,false);
		}
	}

	@Override
	public void gameOver(int ownerID, float[] data, RandomRadialLevelGenerator.Elipse[] elipses,float time) {
		
	}
	@Override
	public void gameBalanced(Array<Planet> planets, float[] data,RandomRadialLevelGenerator.Elipse[] elipses) {
		
	}
}
