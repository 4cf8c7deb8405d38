/*
 * Pools the ship, explosion and laser sprites, and runs short fade-out effects for explosions and
 * lasers. explode and lazer take a sprite from its pool, reset its state, start a 0.5 second tween
 * and append it to a list that draw renders. A shared callback then frees the sprite at the head
 * of that list, which relies on the effects, all of equal length, finishing in the order they
 * started. Ships are only obtained and freed here; drawing them is left to their callers.
 */
package com.cydavik.spaceout;

import Tweens.SpriteAccessor;
import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class PooledAssetProvider {

	/**
	 * A shared scratch vector whose value is overwritten on each call to lazer.
	 */
	private static Vector2 temp = new Vector2();
	
	private static Pool<Sprite> ships = new Pool<Sprite>() {
		
		protected Sprite newObject() {
			Sprite ship = AssetsProvider.getShip();
			return new Sprite(ship);
		}
	};
	
	private static Pool<Sprite> explosions = new Pool<Sprite>() {
		
		// Size and origin are set before the copy, so every pooled explosion is 1.4 units across
		// and scales about its centre.
		protected Sprite newObject() {
			Sprite explosion = AssetsProvider.getExplosion();
			explosion.setSize(1.4f, 1.4f);
			explosion.setOrigin(0.7f, 0.7f);
			return new Sprite(explosion);
		}
	};
	
	private static Pool<Sprite> lasers = new Pool<Sprite>() {
		
		protected Sprite newObject() {
			
			return new Sprite(AssetsProvider.getLazer());
		}
	};
	
	private static Array<Sprite> explosionsArray = new Array<Sprite>();
	
	private static TweenCallback explosionCallback = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			// Frees whichever explosion was started first, not necessarily the tween that fired;
			// this works because every explosion runs the same 0.5 second tween.
			releaseExplosion(explosionsArray.first());
			explosionsArray.removeIndex(0);
		}
	};
	
	public static Array<Sprite> lazers = new Array<Sprite>();
	
	private static TweenCallback lazerCallback = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			releaseLazers(lazers.removeIndex(0));
		}
	};
	
	public static void explode(float x, float y) {
		Sprite explosion = getExplosion();
		// A reused sprite keeps the zero alpha and doubled scale from its last use, so both are
		// reset before it is shown again.
		explosion.setAlpha(1);
		explosion.setScale(1f);
		explosion.setPosition(x - explosion.getWidth()/2, y - explosion.getHeight()/2);
		explosionsArray.add(explosion);
		Tween.to(explosion, SpriteAccessor.ALPHA, 0.5f).target(0).start(TweenManagerUniversal.manager);
		Tween.to(explosion, SpriteAccessor.SCALE, 0.5f).
		target(2f).setCallback(explosionCallback).start(TweenManagerUniversal.manager);
		

	}

	public static void draw(SpriteBatch batch) {
		for(Sprite sprite: explosionsArray){
			sprite.draw(batch);
		}
		for(Sprite sprite: lazers){
			sprite.draw(batch);
		}
	}
	
	static Sprite getShip(){
		return ships.obtain();
	}
	
	private static Sprite getExplosion(){
		return explosions.obtain();
	}
	
	private static Sprite getLazer(){
		return lasers.obtain();
	}
	
	static void releaseShip(Sprite sprite){
		ships.free(sprite);
	}
	
	private static void releaseExplosion(Sprite sprite){
		explosions.free(sprite);
	}	
	
	private static void releaseLazers(Sprite sprite){
		lasers.free(sprite);
	}
	
	public static void lazer(float x1, float y1, float x2, float y2, Color color) {
		final Sprite lazer = getLazer();
		// The laser is stretched along its local y axis from its base, so the length is the
		// point-to-point distance and the angle drops 90 degrees from the direction's angle.
		final float distance = temp.set(x1, y1).dst(x2, y2);
		float angle = temp.set(x2 - x1,y2 - y1).angle() -90f;
		// Moving left by half of the 0.2 width centres the beam on the start point.
		lazer.setPosition(x1 - 0.1f, y1);
		lazer.setSize(0.2f, distance);
		lazer.setOrigin(lazer.getWidth()/2f, 0);
		lazer.setRotation(angle);
		lazer.setAlpha(1);
		lazer.setColor(color);

		// Like explosions, lasers are freed from the front of the list after their 0.5 second
		// fade, so equal durations keep list order and completion order the same.
		Tween.to(lazer, SpriteAccessor.ALPHA, 0.5f).target(0).
		start(TweenManagerUniversal.manager).setCallback(lazerCallback);
		lazers.add(lazer);
	}
	
}
