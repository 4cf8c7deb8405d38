/*
 * Loads the game's sprites from two texture atlases and hands them out through static getters, so
 * every caller gets the same shared Sprite instance and any change one caller makes is seen by
 * all. loadUp must run before any getter, because every field stays null until then. Backgrounds
 * come from their own atlas and are tinted here; Background later resizes and fades them. dispose
 * releases the main atlas and then asks Background to dispose the texture of its current
 * background.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetsProvider {
	/**
	 * Regions "Background1" to "Background9" are stored at indexes 0 to 8.
	 */
	private static final int NUMBACKGROUNDS = 9;
	private static Sprite[] backgrounds = new Sprite[NUMBACKGROUNDS];
	private static final int NUMHOUSES = 6;
	private static Sprite[] houses = new Sprite[NUMHOUSES];
	private static Sprite elipseRing, planetElipseAura, lazerHouse, greenPlanet, redPlanet, whitePlanet,
	bluePlanet, orangePlanet, planetGlow, planetRing, upgradeRing, selectRing, lazer, sniperRing, 
	selectArrow, explosion, ship, waterPool;
	private static TextureAtlas everything;	
	public static void loadUp(){
		TextureAtlas backgroundsAtlas = new TextureAtlas(Gdx.files.internal("background.atlas"));
		everything = new TextureAtlas(Gdx.files.internal("mainAtlas.atlas"));
		// Names are 1-based and array slots 0-based. A missing region is only reported, and the
		// loop goes on to the next one.
		for(int i = 1; i <= NUMBACKGROUNDS; i++){
			backgrounds[i - 1] = backgroundsAtlas.createSprite("Background" + i);
			if(backgrounds[i - 1] == null)
				System.out.println("background i = " + i + " is null!");
		}
		// Index 7 ("Background8") is dimmed to 45 % brightness and every other background to 75 %.
		// Alpha stays 1 here, and Background.setBackground later fades it.
		float tint = 0.45f;
		backgrounds[7].setColor(tint, tint, tint, 1f);
		tint = 0.75f;
		
		backgrounds[5].setColor(tint, tint, tint, 1f);
		backgrounds[6].setColor(tint, tint, tint, 1f);
		backgrounds[4].setColor(tint, tint, tint, 1f);
		backgrounds[3].setColor(tint, tint, tint, 1f);
		backgrounds[2].setColor(tint, tint, tint, 1f);
		backgrounds[1].setColor(tint, tint, tint, 1f);
		backgrounds[0].setColor(tint, tint, tint, 1f);

		backgrounds[8].setColor(tint, tint, tint, 1f);
		
		for(int i = 1; i <= NUMHOUSES; i++){
			houses[i - 1] = everything.createSprite("House" + i);
			houses[i - 1].setPosition(-houses[i - 1].getX() / 2, -houses[i - 1].getY() / 2);
			// The scale maps the region's pixel size to world units, so a 200-pixel-wide house
			// draws about 1.2 units wide.
			houses[i - 1].setScale(0.006f);
		}	
		elipseRing = everything.createSprite("OrbitRing");
		planetElipseAura = everything.createSprite("OrbitAura");
		lazerHouse = everything.createSprite("House7");
		// The width becomes the region's aspect ratio and the height becomes 1 unit, so a 64 by
		// 128 region ends up 0.5 by 1.
		lazerHouse.setSize(lazerHouse.getWidth() * 1f / lazerHouse.getHeight(), 1f);
		greenPlanet = everything.createSprite("GreenPlanet");
		redPlanet = everything.createSprite("RedPlanet");
		bluePlanet = everything.createSprite("BluePlanet");
		whitePlanet = everything.createSprite("WhitePlanet");
		orangePlanet = everything.createSprite("OrangePlanet");
		planetGlow = everything.createSprite("LowerGlow");
		planetRing = everything.createSprite("PopulationRing");
		upgradeRing = everything.createSprite("UpgradeRing");
		selectRing = everything.createSprite("SelectRing");
		lazer = everything.createSprite("Laser");
		sniperRing = everything.createSprite("SniperRing");
		selectArrow = everything.createSprite("SelectArrow");
		
		explosion = everything.createSprite("Explosion");
		explosion.setSize(0.6f, 0.6f);
		// The origin is set after setSize, so it is the centre of the 0.6 by 0.6 sprite, at 0.3,
		// 0.3, and rotation and scaling pivot there.
		explosion.setOrigin(explosion.getWidth() / 2, explosion.getHeight() / 2);
		
		ship = everything.createSprite("Ship");
		ship.setOrigin(ship.getWidth() / 2, ship.getHeight() / 2);
		ship.setSize(0.4f, 0.7f);
		
		waterPool = everything.createSprite("WaterPool");
	}

	public static Sprite getGreenPlanet() {
		return greenPlanet;
	}

	public static Sprite getElipseRing() {
		return elipseRing;
	}

	public static Sprite getPlanetAura() {
		return planetElipseAura;
	}

	public static Sprite getRedPlanet() {
		return redPlanet;
	}

	public static Sprite getWhitePlanet() {
		return whitePlanet;
	}

	public static Sprite getBluePlanet() {
		return bluePlanet;
	}
	public static Sprite getOrangePlanet() {
		return orangePlanet;
	}

	public static Sprite getPlanetGlow() {
		return planetGlow;
	}

	public static Sprite getPlanetRing() {
		return planetRing;
	}

	public static Sprite getUpgradeRing() {
		return upgradeRing;
	}

	public static Sprite getSelectRing() {
		return selectRing;
	}

	public static Sprite getLazer() {
		return lazer;
	}
	public static Sprite getLazerHouse() {
		return lazerHouse;
	}

	public static Sprite getSniperRing() {
		return sniperRing;
	}

	public static Sprite getSelectArrow() {
		return selectArrow;
	}
	
	public static Sprite getExplosion(){
		return explosion;
	}

	public static Sprite getWaterPool() {
		return waterPool;
	}

	public static Sprite getShip() {
		return ship;
	}

	/**
	 * The number is a zero-based index from 0 to 5 for "House1" to "House6", and any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Sprite getHouse(int number){
		return houses[number];
	}
	
	/**
	 * The number is a zero-based index from 0 to 8. The returned sprite is the shared one, and
	 * Background.setBackground resizes it and sets its alpha in place.
	 */
	public static Sprite getBackground(int number){
		return backgrounds[number];
	}

	public static TextureAtlas getAtlas(){
		return everything;
	}
	
	/**
	 * Background.dispose disposes the texture of the current background, which comes from the
	 * separate background atlas.
	 */
	public static void dispose(){
		everything.dispose();
		Background.dispose();	
	}
}
