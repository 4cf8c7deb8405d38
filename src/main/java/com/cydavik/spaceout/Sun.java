/*
 * Holds a single sun for the level: a particle effect drawn and updated only while visible, and a
 * static circle body with a string tag as user data. setPosition loads the effect on first use.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

public class Sun {
	private static Body bod;

	private static ParticleEffect sunEffect;
	private static boolean isInitialized=false;
	private static boolean isVisible=false;
	public static void init(){
		sunEffect=new ParticleEffect();
		sunEffect.load(Gdx.files.internal("sunParticleEff.e"), Gdx.files.internal(""));
		sunEffect.getEmitters().first();
		isInitialized=true;
	}
	public static void setPosition(float x, float y,float radius){
		isVisible=true;
		if(!isInitialized)init();
		sunEffect.setPosition(x, y);
		// The emitter's horizontal scale is set to twice the radius, matching the body's diameter.
		sunEffect.getEmitters().first().getXScale().setHigh(2*radius);
		// pre-warm the effect so it appears fully formed
		for(float i=0;i<50;i+=0.1f){
			sunEffect.update(.1f);
		}
		// Each call makes a new body at the given spot and radius.
		bod=Box2DWorld.createCircle(x, y, radius, false);
		bod.setUserData(new String("SAULE"));
	}
	public static void setVisible(boolean isVisibl){
		isVisible=isVisibl;
	}
	public static boolean isVisible(){
		return isVisible;
	}
	public static void draw(SpriteBatch batch){
		// Drawing and updating also need init, so setVisible(true) before any setPosition shows
		// nothing.
		if(isInitialized && isVisible){
			sunEffect.draw(batch);
		}
	}
	public static void update(float delta){
		if(isInitialized && isVisible){
			sunEffect.update(delta);
		}
	}
}
