/*
 * Handles Box2D contacts when two fixtures start touching. While the sun is visible, a ship
 * touching a body whose user data is a String explodes. A tower fixture touched by a ship takes
 * that ship as its target. Otherwise, a ship touching a planet other than its home planet attacks
 * it and explodes, and two ships of different players destroy each other. Towers are recognised by
 * fixture user data, while ships, planets and the String-tagged body are recognised by body user
 * data.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

public class Box2DContactListener implements ContactListener{
	@Override
	public void beginContact(Contact contact){
		if(contact.isTouching()){
			Object fixtureDataA = contact.getFixtureA().getUserData();
			boolean isASpaceship = contact.getFixtureA().getBody().getUserData() instanceof SpaceShip;
			Object fixtureDataB = contact.getFixtureB().getUserData();
			boolean isBSpaceship = contact.getFixtureB().getBody().getUserData() instanceof SpaceShip;
			// The sun check does not end handling, so the tower, planet and ship checks below
			// still run for the same contact.
			if(Sun.isVisible()){
				if(contact.getFixtureA().getBody().getUserData() instanceof String && isBSpaceship){
					SpaceShip ship = (SpaceShip)contact.getFixtureB().getBody().getUserData();
					Vector2 pos = ship.getPosition();
					PooledAssetProvider.explode(pos.x, pos.y);
					ship.destroy();
				}
				else if(contact.getFixtureB().getBody().getUserData() instanceof String && isASpaceship){
					SpaceShip ship = (SpaceShip)contact.getFixtureA().getBody().getUserData();
					Vector2 pos = ship.getPosition();
					PooledAssetProvider.explode(pos.x, pos.y);
					ship.destroy();
				}
			}
			
			// When a tower fixture meets a ship, the else-if chain stops here, and the planet and
			// ship checks are skipped for that contact.
			if(fixtureDataA instanceof Tower && isBSpaceship)
				((Tower)fixtureDataA).setTarget((SpaceShip)contact.getFixtureB().getBody().getUserData());				
			else if(fixtureDataB instanceof Tower && isASpaceship)
				((Tower)fixtureDataB).setTarget((SpaceShip)contact.getFixtureA().getBody().getUserData());				
			else if(isASpaceship){
				SpaceShip ship = (SpaceShip)contact.getFixtureA().getBody().getUserData();
				Object userData = contact.getFixtureB().getBody().getUserData();
				if(userData instanceof Planet){
					Planet planet = (Planet)contact.getFixtureB().getBody().getUserData();
					// Contact with the ship's own home planet is ignored.
					if(ship.getHomePlanet() != planet){
						planet.atackPlanet(ship);
						Vector2 pos = ship.getPosition();
						PooledAssetProvider.explode(pos.x, pos.y);
						ship.destroy();
					}
				}
				else if(userData instanceof SpaceShip){
					SpaceShip otherShip = (SpaceShip)userData;
					if(ship.getPlayerID() != otherShip.getPlayerID()){
						// Both ships are destroyed, but only one explosion is spawned.
						ship.destroy();
						Vector2 pos = ship.getPosition();
						PooledAssetProvider.explode(pos.x, pos.y);
						otherShip.destroy();
					}
				}
			}
			else
				if(isBSpaceship){
					SpaceShip ship = (SpaceShip)contact.getFixtureB().getBody().getUserData();
					Object userData = contact.getFixtureA().getBody().getUserData();
					if(userData instanceof Planet){
						Planet planet = (Planet)contact.getFixtureA().getBody().getUserData();
						if(ship.getHomePlanet() != planet){
							planet.atackPlanet(ship);
							Vector2 pos = ship.getPosition();
							PooledAssetProvider.explode(pos.x, pos.y);
							ship.destroy();
						}
					}
					else if(userData instanceof SpaceShip){
						SpaceShip otherShip = (SpaceShip)userData;
						if(ship.getPlayerID() != otherShip.getPlayerID()){
							ship.destroy();
							Vector2 pos = ship.getPosition();
							PooledAssetProvider.explode(pos.x, pos.y);
							otherShip.destroy();
						}
					}
				}
		}
	}
	
	/**
	 * Only beginContact reacts, and the other callbacks do nothing.
	 */
	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
	}
