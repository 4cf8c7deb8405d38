/*
 * Holds all live ships and updates and draws them together. Removals are queued and carried out at
 * the start of the next update.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public class SpaceshipFactory {
	private static Array<SpaceShip> spaceShips=new Array<SpaceShip>();
	private static Array<Body> spaceShipsToDestroy=new Array<Body>();
	public static void sendSpaceships(Planet planetA,Planet planetB, int spaceshipCount){
		for(int i=0;i<spaceshipCount;i++){
			spaceShips.add(new SpaceShip(planetA, planetB));
		}
	}
	public static void destroySpaceShip(SpaceShip ship){
		// Checking by identity keeps a ship destroyed twice from queuing its body twice.
		if(!spaceShipsToDestroy.contains(ship.getBody(),true)){
			spaceShipsToDestroy.add(ship.getBody());
			spaceShips.removeValue(ship, true);
		}
	}
	public static void update(float delta){
		// Box2D does not allow destroying bodies while the world is stepping, so queued bodies are
		// freed here, before any ship updates.
		for(Body bod:spaceShipsToDestroy){
			Box2DWorld.world.destroyBody(bod);
		}
		spaceShipsToDestroy.clear();
		for(SpaceShip ship:spaceShips){
			ship.update(delta);
		}
	}
	public static void draw(SpriteBatch batch){
		for(SpaceShip ship:spaceShips){
			ship.draw(batch);
		}
	}
	/**
	 * Empties both lists, so update and draw do nothing until ships are sent again.
	 */
	public static void destroyEveryShip(){
		spaceShipsToDestroy.clear();
		spaceShips.clear();
	}
}
