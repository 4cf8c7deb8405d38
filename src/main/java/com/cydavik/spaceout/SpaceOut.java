/*
 * Application entry point. create loads everything in order, render advances the game and draws it
 * each frame, pause opens the pause menu, and dispose frees the batch, assets and sounds.
 */
package com.cydavik.spaceout;

import AI.ArtificialInteligenceManager;

import Menu.MenuManager;

import Tweens.TweenManagerUniversal;

import UserData.GeneralUserData;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpaceOut extends ApplicationAdapter {
	SpriteBatch batch;
	GameInputProcessor inputProcessor;
	MenuManager manager;
	@Override
	public void pause(){
		// Only VoidMenu is switched to the pause menu, so pausing while on another menu leaves it
		// unchanged.
		if(manager.getCurrentState()==MenuManager.MenuStates.VoidMenu)
			manager.setMenuState(MenuManager.MenuStates.PauseMenu,true);
	}
	
	@Override
	public void dispose () {
		batch.dispose();
		AssetsProvider.dispose();
		SoundManager.dispose();
	}
	
	@Override
	public void create () {
		long startTime=System.nanoTime();
		TweenManagerUniversal.init();
		SoundManager.init();
		GeneralUserData.loadUp();
		AssetsProvider.loadUp();
		manager=new MenuManager();
		manager.setMenuState(MenuManager.MenuStates.MainMenu,true);
		manager.takeControl();
		batch = new SpriteBatch();
		// LevelManager must be set up before its listener is set and before its camera is handed
		// to the input processor.
		LevelManager.init(manager);
		// Game-over and balance events go to DebugGameListener here.
		LevelManager.setEventListener(new DebugGameListener());
		inputProcessor=new GameInputProcessor(LevelManager.getCamera(),manager);
		long endTime=System.nanoTime();
		System.out.println("loading took " +((endTime-startTime)/(float)Math.pow(10,9)));
	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta=Gdx.graphics.getDeltaTime();
		// Capping the step at 0.07 s keeps a long frame, such as one after a stall, from moving
		// bodies too far in one step.
		if(delta>0.07f)delta=0.07f;
		// The simulation runs SPEEDUP times per frame with the same step, so the game speeds up
		// without each step getting longer. Menus and tweens still advance once, and tweens use
		// the uncapped time.
		for(int i=0;i<GameInputProcessor.SPEEDUP;i++){
			Box2DWorld.update(delta);
			LevelManager.update(delta);
			ArtificialInteligenceManager.update(delta);
		}
		manager.update(delta);
		TweenManagerUniversal.update(Gdx.graphics.getDeltaTime());
		Background.draw(batch);
		LevelManager.drawLevel(batch);	
		manager.draw();
	}
}
