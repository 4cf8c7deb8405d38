/*
 * Models one planet as a Box2D sensor circle plus layered sprites, and tracks its owner, its
 * population, its upgrade level and up to three shooting towers. Population is signed: a neutral
 * planet holds minus its capacity and goes up by one for each arriving ship, while an owned planet
 * is positive, regrows in update and is reduced by atackPlanet or releaseSpaceShips. A change of
 * owner calls changePlanetOwner, which fades the old sprites out through legacyImages and rebuilds
 * them in the new team's colours. select, update and upgrade share upgradeTimer,
 * isUpgradeAvailable and justUpgraded to drive the upgrade ring's tweens and the double-select
 * upgrade.
 */
package com.cydavik.spaceout;

import Tweens.SpriteAccessor;
import Tweens.TweenManagerUniversal;

import UserData.UserLevelStats;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Planet {
	
	float scale;
	/**
	 * Population per unit of area; the constructor and changePlanetOwner both scale the circle's
	 * area by it to get capacity.
	 */
	static final float POPULATIONRATIO = 5f;
	static final float RECREATIONRATE = 0.1f;
	private int planetLevel = 0;
	private  int planetOwnerID = 0;
	private float radius = 0;
	private boolean isUpgradeAvailable = false;
	/**
	 * Set to 1 second by select and counted down in update; a second select while it is positive
	 * upgrades the planet.
	 */
	private float upgradeTimer = 0;
	/**
	 * Sprites from a previous owner that are still fading out; draw keeps drawing them until
	 * changePlanetOwner's delayed callback removes them.
	 */
	Array<Sprite> legacyImages = new Array<Sprite>();
	/**
	 * Share of capacity regrown per second, before the owner's procreation coefficient is applied.
	 */
	private final float PERCENTPERSECOND=0.065f;
	
	private Array<Tower> towers = new Array<Tower>();
	
	
	/**
	 * True from an upgrade until its 1 second ring tween ends; it holds the upgrade flag and the
	 * ring tweens in update from changing meanwhile.
	 */
	boolean justUpgraded = false;

	private float posX;
	private float posY;
	private Body planetBody;
	private float maxPlanetPopulation;
	private float planetPopulation;
	
	Sprite[] planetImages;
	Sprite populationRing;
	Sprite glowRing;
	Sprite upgradeRing;
	
	/**
	 * Creates planet at position (x, y) and with float radius.
	 * 
	 * @param x
	 * @param y
	 * @param radius
	 */
	protected Planet(float x, float y, float radius) {
		
		posX = x;
		posY = y;
		
		this.radius = radius;
		
		// Creating planet body
		planetBody = Box2DWorld.createCircle(x, y, radius,false);
		// Planet is always a sensor
		planetBody.getFixtureList().first().setSensor(true);
		// Planet is stored as the body's user data
		planetBody.setUserData(this);
		
		// Maximum population depends on planet's area; a neutral planet starts with negative population
		maxPlanetPopulation = (int) (Math.PI * radius * radius * POPULATIONRATIO );
		// The int cast gives a whole-number capacity, so a neutral planet's negative population
		// reaches exactly 0 after one-per-ship increments; radius 2 gives (int)(PI*4*5) = 62,
		// which starts the planet at -62.
		planetPopulation = -maxPlanetPopulation;
			
		planetImages = PlanetSpriteCreator.getPlanet(getOwnerID(), radius, x , y);
		
		populationRing = new Sprite(AssetsProvider.getPlanetRing());
		populationRing.setPosition(x - radius, y - radius);
		populationRing.setSize(radius * 2, radius * 2);
		populationRing.setOrigin(radius, radius);
		// A random starting angle keeps neighbouring planets' rings from turning in step.
		populationRing.setRotation(MathUtils.random(360));
		populationRing.setAlpha(0.35f);
		
		glowRing = new Sprite(AssetsProvider.getPlanetGlow());
		glowRing.setPosition(x - radius/2, y - radius/2);
		glowRing.setSize(radius  , radius);
		glowRing.setAlpha(0.25f);
		glowRing.setOrigin(radius/2, radius/2);
		// The glow sprite is sized at one radius and scaled by 1.95, so it spreads slightly less
		// than one radius past the planet's edge.
		glowRing.scale(1.95f);
		
		upgradeRing = new Sprite(AssetsProvider.getUpgradeRing());
		upgradeRing.setSize(radius * 2, radius * 2);
		upgradeRing.setAlpha(0f);
		upgradeRing.setOrigin(upgradeRing.getWidth()/2f, upgradeRing.getHeight()/2f);
		upgradeRing.setPosition(x - upgradeRing.getWidth()/2f, y - upgradeRing.getHeight()/2f);
		
	}
	
	public void setPosition(float x , float y){
		// Towers and all planet sprites move by the same offset so they keep their place around
		// the centre; the rings are positioned again from the new centre.
		final float dx = (x - posX);
		final float dy = (y - posY);
		posX = x;
		posY = y;
		planetBody.setTransform(x, y, 0f);
		for(Tower tower : towers){
			tower.translapte(dx, dy);
		}
		for(Sprite sprite : planetImages){
			sprite.translate(dx, dy);
		}
		for(Sprite sprite : legacyImages){
			sprite.translate(dx, dy);
		}
		populationRing.setPosition(x - radius, y - radius);
		glowRing.setPosition(x - radius/2, y - radius/2);
		upgradeRing.setPosition(x - upgradeRing.getWidth()/2f, y - upgradeRing.getHeight()/2f);
		
	}
	
	/**
	 * Return's radius of planet.
	 * @return
	 */
	public float getRadius(){
		return radius;
	}
	
	/**
	 * Return planet's postition as a Vector2
	 */
	public Vector2 getPosition(){
		return planetBody.getPosition();
	}
	
	/**
	 * Returns planet's owner i.e. 0 white, 1-4 each player.
	 */
	public int getOwnerID(){
		return planetOwnerID;
	}
	
	/**
	 *  Gives planet to specific player at the start of the game. 
	 * @param playerID
	 */
	public void giveStartingPlanetOwner(int playerID){
		glowRing.setAlpha(0.5f);
		planetOwnerID = playerID;
		// A planet that has had no owner holds -capacity, so flipping the sign starts its owner at
		// full capacity.
		planetPopulation *= -1;
		Vector2 position = getPosition();
		planetImages = PlanetSpriteCreator.getPlanet(getOwnerID(), radius, position.x, position.y);
		isUpgradeAvailable = true;
		Tween.to(upgradeRing, SpriteAccessor.ALPHA, 1f).target(1).start(TweenManagerUniversal.manager);
		Tween.to(upgradeRing, SpriteAccessor.SCALE, 1f).target(0.35f).start(TweenManagerUniversal.manager);
	}
	
	/**
	 * Updates planet's animation and population.
	 * @param delta
	 */
	public void update(float delta){
		for(Tower tower : towers)
			tower.update(delta);
		
		// A small oscillation that follows the ring's rotation; it is added to the ring's scale
		// here, and for an owned planet it is taken off again, so there the scale is left to the
		// tweens.
		scale = -0.016f * MathUtils.cos(upgradeRing.getRotation() * 0.05f);
		upgradeRing.rotate(60 * delta);
		upgradeRing.setScale(upgradeRing.getScaleX() + scale);
		
		upgradeTimer -= delta;
		// When the window opened by select runs out, the ring tweens back from 0.65 to its resting
		// scale of 0.35.
		if(upgradeTimer <0 && upgradeTimer !=-1 & isUpgradeAvailable && !justUpgraded){
			Tween.to(upgradeRing, SpriteAccessor.SCALE, 0.3f).target(0.35f).start(TweenManagerUniversal.manager);
			upgradeTimer = -1;
		}
		
		// Dividing by the radius makes larger rings turn more slowly.
		populationRing.rotate(-20 * delta / radius);
		
		if (planetOwnerID != 0) {
			upgradeRing.setScale(upgradeRing.getScaleX() - scale);
			float alpha = populationRing.getColor().a;
			// The ring's alpha moves 5% of the way per frame towards population / (2 * capacity),
			// so a full planet settles at an alpha of 0.5.
			populationRing.setAlpha(Math.min(1f,alpha + (planetPopulation / (maxPlanetPopulation * 2) - alpha) * .05f));

			if (planetPopulation > maxPlanetPopulation) {
				// The divide and multiply by capacity cancel, so overflow decays by 6.5% of the
				// population per second and is clamped at capacity.
				planetPopulation -= planetPopulation / maxPlanetPopulation
						* maxPlanetPopulation * PERCENTPERSECOND * delta;
				if (planetPopulation < maxPlanetPopulation)
					planetPopulation = maxPlanetPopulation;
			} else if (planetPopulation < maxPlanetPopulation) {
				// Owner IDs start at 1, so the team tables are indexed by owner - 1; with capacity
				// 62 and a coefficient of 1 this adds about 4 people per second.
				planetPopulation += maxPlanetPopulation * PERCENTPERSECOND * UserLevelStats.ProcreationCoefPerTeam[planetOwnerID-1] * delta;
				if (planetPopulation > maxPlanetPopulation)
					planetPopulation = maxPlanetPopulation;
			}
			// An upgrade becomes available at half capacity, which is also the price upgrade
			// charges, and the two checks below toggle the ring's fade in and fade out around that
			// line.
			if(planetPopulation > maxPlanetPopulation /2 && isUpgradeAvailable == false && planetLevel < 3 && !justUpgraded){
				isUpgradeAvailable = true;
				Tween.to(upgradeRing, SpriteAccessor.ALPHA, 1f).target(1).start(TweenManagerUniversal.manager);
				Tween.to(upgradeRing, SpriteAccessor.SCALE, 1f).target(0.35f).start(TweenManagerUniversal.manager);
			}
			if (planetPopulation < maxPlanetPopulation / 2
					&& isUpgradeAvailable && !justUpgraded) {
				isUpgradeAvailable = false;
				Tween.to(upgradeRing, SpriteAccessor.ALPHA, 1f).target(0).start(TweenManagerUniversal.manager);
				Tween.to(upgradeRing, SpriteAccessor.SCALE, 1f).target(0.2f).start(TweenManagerUniversal.manager);
			}
			
		}
	}
	
	public void atackPlanet(SpaceShip ship) {
		// The ship has reached the planet, so no tower should keep it as a target.
		for (Tower tower : towers)
			tower.removeTarget(ship);
		int PlayerID = ship.getPlayerID();
		// Enemy ships wear down a non-negative population by the attacker's attack coefficient
		// divided by the owner's defence coefficient, and every other arrival adds one.
		if (PlayerID != planetOwnerID
				&& !(planetPopulation < 0)) {
			if (planetPopulation < 0
					&& planetPopulation
							+ UserLevelStats.AttackCoefPerTeam[PlayerID - 1]
							/ UserLevelStats.DefenceCoefPerTeam[planetOwnerID - 1]
							* 1 > 0) {
				planetPopulation += UserLevelStats.AttackCoefPerTeam[PlayerID - 1]
						/ UserLevelStats.DefenceCoefPerTeam[planetOwnerID - 1]
						* 1;
				planetOwnerID = PlayerID;
				changePlanetOwner();
			} else if (planetPopulation > 0
					&& planetPopulation
							- UserLevelStats.AttackCoefPerTeam[PlayerID - 1]
							/ UserLevelStats.DefenceCoefPerTeam[planetOwnerID - 1]
							* 1 < 0) {
				// When the damage exceeds the population, the attacker takes the planet and keeps
				// the surplus: a population of 3 hit for 5 becomes 2 owned by the attacker.
				planetPopulation = UserLevelStats.AttackCoefPerTeam[PlayerID - 1]
						/ UserLevelStats.DefenceCoefPerTeam[planetOwnerID - 1]
						* 1 - planetPopulation;
				planetOwnerID = PlayerID;
				changePlanetOwner();
			} else
				planetPopulation -= UserLevelStats.AttackCoefPerTeam[PlayerID - 1]
						/ UserLevelStats.DefenceCoefPerTeam[planetOwnerID - 1]
						* 1;
		} else {
			// A friendly ship reinforces the planet, and a ship arriving at a negative (neutral)
			// planet adds one; the ship that brings it to exactly 0 claims it.
			planetPopulation += 1;
			if (planetPopulation == 0) {
				planetOwnerID = PlayerID;
				changePlanetOwner();
			}
		}
	}
	
	/**
	 * Releases space ships towards planetToAttack;
	 * @param planetToAttack
	 */
	public void releaseSpaceShips(Planet planetToAttack){
		// The same truncated half is sent and subtracted, so a population of 7.6 sends 3 ships and
		// keeps 4.6.
		SpaceshipFactory.sendSpaceships(this, planetToAttack, (int)(planetPopulation / 2));
		planetPopulation -= (int)(planetPopulation / 2);
	}
	
	public void upgrade(){
		// The upgrade costs half of capacity and raises capacity by 20%: a capacity of 62 spends
		// 31 and becomes 74.4, and the planet gains one tower up to level 3.
		if(planetLevel < 3 && !(planetPopulation - maxPlanetPopulation / 2 < 0)){
			planetLevel += 1;
			planetPopulation -= (int)(maxPlanetPopulation /2);
			maxPlanetPopulation *=1.2f;
			buildShootingTower();
			justUpgraded = true;
			for(Tower tower : towers){
				// Every tower, old and new, is set to the planet's new level plus one.
				tower.setLevel(planetLevel +1);
			}
			Tween.to(upgradeRing, SpriteAccessor.SCALE, 1f).target(2f).
			setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Runs when the ring's grow tween ends; it releases the lock set by upgrade
					// and hides the ring at its small scale until population earns another
					// upgrade.
					justUpgraded = false;
					isUpgradeAvailable = false;
					upgradeRing.setScale(0.2f);
				}

			}).start(TweenManagerUniversal.manager);
			Tween.to(upgradeRing, SpriteAccessor.ALPHA, 1f).target(0).start(TweenManagerUniversal.manager);
		}
	}
	
	private void buildShootingTower(){
		if(towers.size ==0){
			// The first tower sits on the surface at a random angle, from a unit vector turned and
			// scaled by the radius; each later tower copies the last tower's position turned 120
			// degrees, spacing three towers evenly.
			Vector2 position = new Vector2(1,0);
			position.rotate(MathUtils.random(360f));
			position.scl(getRadius());
			Tower tower = new Tower(planetBody, position.x,position.y, getRadius(), planetOwnerID);
			towers.add(tower);
		}else{
			Vector2 position = new Vector2(towers.get(towers.size -1).getPosition());
			position.rotate(120);
			Tower tower = new Tower(planetBody, position.x,position.y, getRadius(), planetOwnerID);
			towers.add(tower);
		}
	}
	
	public void highlight(){
	}
	
	public void select(){
		// Only owner 1's planets react; the first select opens a 1 second window and enlarges the
		// ring, and a second select inside that window upgrades when an upgrade is available.
		if(getOwnerID() == 1){
			if(upgradeTimer > 0 && isUpgradeAvailable)
					upgrade();
			else{
				upgradeTimer = 1f;
				Tween.to(upgradeRing, SpriteAccessor.SCALE, 0.3f).target(0.65f).
				start(TweenManagerUniversal.manager);
			}
		}
	}
	
	/**
	 * Draw's planet.
	 * @param batch
	 */
	public void draw(SpriteBatch batch){
		// Draw order sets the layering: glow, fading old sprites, tower rings, planet and
		// buildings, population ring, towers, then the upgrade ring.
		glowRing.draw(batch);
		for(Sprite sprite : legacyImages)
			sprite.draw(batch);
		
		for(Tower tower : towers){
			tower.drawRing(batch);
		}
		for(Sprite sprite : planetImages)
			sprite.draw(batch);
		
		populationRing.draw(batch);
		for(Tower tower : towers){
			tower.draw(batch);
		}
		if(getOwnerID() == 1)
				upgradeRing.draw(batch);
	}
	
	public int getPopulation() {
		return (int) planetPopulation;
	}
	
	/**
	 * Callers set planetOwnerID before this call, because the new sprites and towers are built for
	 * the current owner.
	 */
	public void changePlanetOwner(){
		
		glowRing.setAlpha(0.5f);
		
		for(Tower tower : towers){
			legacyImages.add(tower.getRingSprite());
		}
		for(Sprite sprite : planetImages){
			legacyImages.add(sprite);
		}
		for(Tower tower : towers){
			legacyImages.add(tower.getTowerSprite());
		}
		
		// Equals the number of sprites appended above: the planet images plus a ring and a body
		// per tower.
		final int size = planetImages.length + towers.size*2;
		for(Sprite sprite : legacyImages){
			Tween.to(sprite, SpriteAccessor.ALPHA, 1f).target(0).start(TweenManagerUniversal.manager);
		}
		Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// After the 1 second fade, this drops the fully transparent sprites from the front
				// of legacyImages.
				legacyImages.removeRange(0, size -1);
			}
		}).delay(1f).start(TweenManagerUniversal.manager);
		
		for(int i = 0; i < towers.size; i++){
			Box2DWorld.destroyFixture(towers.get(i).getFixture());
		}
		towers.clear();
		planetLevel = 0;
		// The area is truncated before it is scaled, so radius 2 gives 12*5 = 60 here against 62
		// from the constructor.
		maxPlanetPopulation = (int) ((int) (Math.PI * radius * radius) * POPULATIONRATIO);
		Vector2 position = getPosition();
		planetImages = PlanetSpriteCreator.getPlanet(getOwnerID(), radius, position.x, position.y);
		
		for(Sprite sprite : planetImages)
			sprite.setAlpha(0f);
		for(Sprite sprite : planetImages)
			Tween.to(sprite, SpriteAccessor.ALPHA, 1f).target(1f).start(TweenManagerUniversal.manager);
		
		// The population ring swells to 1.4 over 0.3 seconds and the delayed tween shrinks it back
		// to 1, giving one pulse on capture.
		Tween.to(populationRing, SpriteAccessor.SCALE, 0.3f).
		ease(TweenEquations.easeOutCubic).
		target(1.4f).
		start(TweenManagerUniversal.manager);
		Tween.to(populationRing, SpriteAccessor.SCALE, 0.3f).
		ease(TweenEquations.easeInCubic).
		delay(0.3f).
		target(1f).
		start(TweenManagerUniversal.manager);
		Tween.to(populationRing, SpriteAccessor.ALPHA, 0.3f).target(0.5f).start(TweenManagerUniversal.manager);
	}

	public boolean isUpgradeAvailable() {
		return isUpgradeAvailable;
	}
	
}
