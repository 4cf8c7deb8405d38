/*
 * A ship flies from its home planet to a target planet as a Box2D sensor body. Each update applies
 * a steady pull towards the target plus a push away from home that fades with distance, then
 * copies the body's position and heading to a pooled sprite. destroy hands the body to
 * SpaceshipFactory for removal and gives the sprite back to the pool.
 */
package com.cydavik.spaceout;

import Tweens.SpriteAccessor;
import Tweens.TweenManagerUniversal;

import UserData.UserLevelStats;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class SpaceShip {
	public static final float SPACESHIPSIZE=0.07f;
	private Vector2 temp=new Vector2();
	private Vector2 temp2=new Vector2();
	private final float offset=0.2f;
	private final float alpha=-90f;

	boolean isDestroyed=false;
	private Body spaceshipBody;
	private Planet target;
	private Planet homePlanet;
	private float gravityEffectionCoef;
	private int PlayerID;
	private Sprite spaceship;
	SpaceShip(Planet planetA,Planet planetB){
		Vector2 position=planetA.getPosition();
		spaceshipBody=Box2DWorld.createCircle(position.x, position.y, SPACESHIPSIZE, true);
		spaceshipBody.setUserData(this);
		spaceshipBody.setLinearDamping(10);
		spaceshipBody.getFixtureList().first().setSensor(true);
		target=planetB;
		homePlanet=planetA;
		// The coefficient is random between 0.525 and 1.75, so ships launched together spread out.
		gravityEffectionCoef=1.75f*(MathUtils.random()*0.7f+0.3f);
		temp.set(1, 0);
		// Ships start in a random direction, one fifth of the home radius from its centre.
		temp.rotate(MathUtils.random(360f)).scl(planetA.getRadius()/5f);
		spaceshipBody.setTransform(planetA.getPosition().x+temp.x, planetA.getPosition().y+temp.y, 0);
		PlayerID=planetA.getOwnerID();
		spaceship=PooledAssetProvider.getShip();
		spaceship.setOrigin(spaceship.getWidth()/2, spaceship.getHeight()/2);
		spaceship.setColor(planetA.planetImages[1].getColor());
		spaceship.setAlpha(0);
		// The sprite starts transparent and fades in over 0.3 s.
		Tween.to(spaceship,SpriteAccessor.ALPHA,0.3f).target(1).start(TweenManagerUniversal.manager);
	}
	public Body getBody(){
		return spaceshipBody;
	}
	public Planet getHomePlanet(){
		return homePlanet;
	}
	public int getPlayerID(){
		return PlayerID;
	}
	public void draw(SpriteBatch batch){
		spaceship.draw(batch);
	}
	public void update(float delta){
		Vector2 pos=spaceshipBody.getPosition();
		Vector2 vel=spaceshipBody.getLinearVelocity();
		spaceship.setPosition(pos.x-offset, pos.y-offset);
		spaceship.setRotation(vel.angle()+alpha);
		// This is the squared distance plus 0.1, which keeps the divisor above zero when the ship
		// sits on the home centre.
		float dist=temp2.set(pos).sub(homePlanet.getPosition()).len2()+0.1f;
		// pull towards the target plus a push away from the home planet that fades with distance
		temp.set(target.getPosition()).sub(pos).nor().scl(0.75f*UserLevelStats.SpeedCoefPerTeam[PlayerID-1]);
		// The push is the offset from home times the coefficient times radius squared, over the
		// squared distance squared, so it falls off roughly with the cube of distance. With radius
		// 1 and coefficient 1, a ship 1 away gets about 1/1.21 = 0.83, and a ship 2 away gets
		// about 2/16.81 = 0.12.
		temp2.set(pos).sub(homePlanet.getPosition())
		.scl(gravityEffectionCoef*(homePlanet.getRadius()*homePlanet.getRadius())/(dist*dist));
		spaceshipBody.applyForceToCenter(temp.add(temp2), true);
	}
	public void destroy(){
		SpaceshipFactory.destroySpaceShip(this);
		PooledAssetProvider.releaseShip(spaceship);
		isDestroyed=true;
	}

	public Vector2 getPosition(){
		return spaceshipBody.getPosition();
	}

}
