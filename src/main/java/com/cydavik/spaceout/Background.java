/*
 * Draws one background that fills the screen through its own orthographic camera, and crossfades
 * between backgrounds with alpha tweens on the shared tween manager. An optional overlay copy of
 * the current background can be faded in, drawn by a separate call, and then faded out and
 * dropped. The camera is built lazily on the first setBackground, so draw, drawOverlay and
 * getCamera depend on setBackground having run first.
 */
package com.cydavik.spaceout;

import Tweens.SpriteAccessor;
import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Background {
	/**
	 * This is the camera height in world units, and the width follows the screen aspect, so a 1920
	 * by 1080 screen gives a view about 3555.6 units wide.
	 */
	static final float SIZE = 2000;
	private static Sprite currentBackground, oldBackground, overlayBackground;
	private static OrthographicCamera cam;
	private static boolean initialized = false;

	private static void initialize(){
		cam = new OrthographicCamera(Gdx.graphics.getWidth() * SIZE / Gdx.graphics.getHeight(), SIZE);
		// Centring the camera on half its viewport puts world 0,0 at the bottom-left corner of the
		// screen.
		cam.position.set(cam.viewportWidth / 2, cam.viewportHeight / 2, 0);
		cam.update();
		initialized = true;
	}

	public static void setBackground(int backgroundNr){
		if(!initialized)
			initialize();
		if(currentBackground != null){
			// The outgoing sprite is copied so that it can keep fading out on its own while the
			// shared sprite becomes the current one.
			oldBackground = new Sprite(currentBackground);
		}
		Sprite background = AssetsProvider.getBackground(backgroundNr);
		// The sprite is scaled to the full camera height while keeping its aspect ratio.
		background.setSize(background.getWidth() * SIZE / background.getHeight(), SIZE);
		background.setPosition(0f - 0.1f , 0f - 0.1f);
		background.setAlpha(0f);
		currentBackground = background;
		Tween.to(currentBackground, SpriteAccessor.ALPHA, 1f).target(1f).start(TweenManagerUniversal.manager);
		if(oldBackground != null)
			Tween.to(oldBackground, SpriteAccessor.ALPHA, 1f).delay(0.1f).target(0f).start(TweenManagerUniversal.manager);
	}
	
	public static void draw(SpriteBatch batch){
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// The old background is drawn after the current one, so it sits on top and its fade-out
		// reveals the new background.
		currentBackground.draw(batch);
        if(oldBackground != null)
        	oldBackground.draw(batch);
        batch.end();
	}
	public static void drawOverlay(SpriteBatch batch){
		if(overlayBackground != null){
			batch.setProjectionMatrix(cam.combined);
			batch.begin();
			overlayBackground.draw(batch);
	        batch.end();
		}
	}
	public static void pushBackgroundOverlay(float duration) {
		overlayBackground = new Sprite(currentBackground);
		overlayBackground.setAlpha(0f);
		Tween.to(overlayBackground, SpriteAccessor.ALPHA, duration).target(1f).start(TweenManagerUniversal.manager);
	}
	public static void pushBackgroundOverlayOut(float fadeOutTime) {

		if(overlayBackground != null)
			Tween.to(overlayBackground, SpriteAccessor.ALPHA, fadeOutTime).target(0f).start(TweenManagerUniversal.manager).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// This runs when the fade-out tween completes, and clearing the field stops
					// drawOverlay from drawing the overlay.
					overlayBackground = null;
				}
			});
	}

	public static OrthographicCamera getCamera() {
		return cam;
	}
	public static void setMenuBackground(){
		setBackground(5);
	}
	public static void setRegularLevelBackground(int level) {
		// Maps a level to background indexes 0 to 4 or 6 to 8, skipping 5, which is the menu
		// background. For example, level 3 gives 5, which shifts to 6, and level 6 gives 0.
		int lvl = (level + 2) % 8;
		if(lvl > 4)
			lvl = lvl + 1;
		setBackground(lvl);
	}
	/**
	 * Uses the same mapping as setRegularLevelBackground.
	 */
	public static void setRadialLevelBackground(int level) {
		int lvl = (level + 2) % 8;
		if(lvl > 4)
			lvl = lvl + 1;
		setBackground(lvl);
	}

	public static void dispose() {
		currentBackground.getTexture().dispose();
	}

}
