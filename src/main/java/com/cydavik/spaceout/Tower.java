/*
 * Runs a team-owned defence tower that fires at ships from other teams. The constructor attaches a
 * circular sensor fixture to a given physics body, with the tower as its user data, and builds two
 * sprites that fade in. A ship is passed in through setTarget. If the tower is armed it fires at
 * once; otherwise the ship is stored, and update fires at it the next time the reload interval
 * passes. Each shot destroys the ship and spawns explosion and laser effects.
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
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Tower
{
	/**
	 * Base reload time in seconds. It is divided by level and the team's shoot coefficient.
	 */
	private static final float RELOADTIME = 2.0f;
	
	private boolean isReadyToShoot = false;
	SpaceShip target = null;
	private int level;
	
	private Vector2 position = new Vector2();
	private float timer;
	private Fixture fixture;
	
	private Sprite ring;
	private Sprite tower;
	Body towerBody;
	int ownerID;
	/**
	 * The x and y values are offsets from the body's origin, and d is both the sensor radius and
	 * the ring's half-size.
	 */
	Tower(Body bod, float x, float y, float d, int id)
	{
		this.towerBody = bod;
		ownerID = id;
		CircleShape circle = new CircleShape();
		circle.setRadius( d );
		circle.setPosition( new Vector2(x, y) );
		fixture = bod.createFixture( circle, 1f );
		circle.dispose();
		fixture.setUserData(this);
		// As a sensor, the fixture reports overlaps with ships but does not push them.
		fixture.setSensor(true);
		position.set(x, y);
		Vector2 temp = new Vector2();
		Vector2 pos = bod.getPosition();
		
		tower = new Sprite( AssetsProvider.getLazerHouse() );
		// This is the direction of the offset from the body's origin, so the tower sprite sits
		// near the rim of the circle and is rotated to match that direction.
		float angle = temp.set(x,y).angle() ;
		temp.set(-0.3f, d - 0.25f).rotate( angle -90);	
		tower.setPosition( pos.x + temp.x, pos.y + temp.y);
		tower.setOrigin(tower.getWidth()/2 - 0.3f, tower.getHeight()/2 - 0.55f);
		tower.setRotation(angle-90);
		tower.setAlpha(0);
		Tween.to( tower, SpriteAccessor.ALPHA, 1f).target(1).start(TweenManagerUniversal.manager);
		
		ring = new Sprite(AssetsProvider.getSniperRing());		
		ring.setSize(2*d, 2*d);
		// Centres the 2d-sized ring on the body position plus the offset.
		ring.setPosition( pos.x - d + x,pos.y - d + y);
		ring.setColor( ColorProvider.getTeamColor(id));
		ring.setAlpha(0);
		ring.setOrigin( ring.getWidth() /2, ring.getHeight() / 2);
		ring.setRotation(MathUtils.random(360));
		Tween.to( ring, SpriteAccessor.ALPHA, 1f).target(0.6f).start(TweenManagerUniversal.manager);
	}
	public Vector2 getPosition()
	{
		return position;
	}
	public Fixture getFixture()
	{
		return fixture;
	}
	
	public void translapte(float x, float y)
	{
		ring.translate(x, y);
		tower.translate(x, y);
	}
	
	public void update(float delta)
	{
		ring.rotate(delta * 20);
		timer += delta;
		// With level 2 and a coefficient of 1 the threshold is 2 / 2 = 1 second. Level starts at
		// 0, so before setLevel the threshold is infinite and the tower never arms. ownerID is
		// used as a 1-based team index.
		if(timer > RELOADTIME / (level * UserLevelStats.ShootCoefPerTeam[ownerID - 1]) && !isReadyToShoot)
		{
			isReadyToShoot = true;
			if(target != null)
			{
				shoot(target);
			}
			// If there is no target, the tower stays armed. The !isReadyToShoot check then stops
			// this branch until a shot clears the flag.
			timer = 0;
			}
	}
	
	public void drawRing(SpriteBatch batch)
	{
		ring.draw(batch);
	}
	
	public void draw(SpriteBatch batch)
	{
		tower.draw(batch);
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public boolean isReadyToShoot()
	{
		return isReadyToShoot;
	}
	
	public void setTarget(SpaceShip ship)
	{
		// Ships of the tower's own team are ignored.
		if(ownerID != ship.getPlayerID())
		{
			if(isReadyToShoot)
			{
				shoot(ship);
			}
			else
				target = ship;
		}
	}
	
	public void removeTarget(SpaceShip ship)
	{
		if(ship == target)
			target = null;
	}
	
	public void shoot(SpaceShip ship)
	{
		// Ships already destroyed are skipped, so the tower stays armed and keeps its target.
		if(!ship.isDestroyed)
		{
		Vector2 pos= ship.getPosition();
		PooledAssetProvider.explode( pos.x, pos.y);
		// The laser starts at the ring's centre and is drawn in the owner's team colour.
		PooledAssetProvider.lazer( ring.getX() + ring.getWidth() / 2,ring.getY() + ring.getHeight() / 2, pos.x, pos.y, ColorProvider.getTeamColor(ownerID));
		isReadyToShoot = false;
		target = null;
		ship.destroy();
		}
	}
	
	public Sprite getRingSprite()
	{
		return ring;
	}
	
	public Sprite getTowerSprite()
	{
		return tower;
	}
}
