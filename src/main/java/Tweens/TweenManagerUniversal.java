/*
 * Holds one shared tween manager; init must run before update, as it creates the manager and
 * registers the sprite accessor.
 */
package Tweens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class TweenManagerUniversal {
	public static TweenManager manager;
	
	public static void init(){
		manager =new TweenManager();
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
	}
	public static void update(float delta){
		manager.update(delta);
	}
}
