/*
 * Builds a planet's sprite set for a team: a single tinted disc for the neutral team 0, or a
 * team-coloured disc ringed by randomly chosen and placed buildings for teams 1 to 4.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class PlanetSpriteCreator {

	public static Sprite[] getPlanet(int TEAM, float radius , float x , float y){
		
		Sprite planet = null;
		Color teamColor = null;
		// Each of teams 0 to 4 picks its texture and the colour its buildings are tinted from.
		switch (TEAM) {
		
		case 0:{
			planet = new Sprite(AssetsProvider.getWhitePlanet());	
			planet.setColor(0.9f, 0.9f, 0.9f, 1f);
			teamColor = new Color(Color.WHITE);
		} 
		break;
		
		case 1:{
			planet = new Sprite(AssetsProvider.getGreenPlanet());
			teamColor = new Color(Color.GREEN);
		}
		break;
		
		case 2:{
			planet = new Sprite(AssetsProvider.getBluePlanet());
			teamColor = new Color(Color.BLUE);
		}
		break;
		
		case 3:{
			planet = new Sprite(AssetsProvider.getRedPlanet());
			teamColor = new Color(Color.RED);
		}
		break;
		
		case 4 : {
			planet = new Sprite(AssetsProvider.getOrangePlanet());
			teamColor = new Color(Color.ORANGE);
		}
		break;

		default:
			break;
		}
		planet.setSize(radius * 2, radius * 2);
		planet.setPosition(x - radius, y - radius);
		Sprite[] sprite;
		if(TEAM == 0)
			sprite = new Sprite[]{planet};
		else{
			// The building count grows with the circumference: radius 2 gives length
			// (int)(1.5*12.57) = 18 and between (36+0)/3 = 12 and (36+18)/3 = 18 buildings; index
			// 0 holds the planet so it draws underneath them.
			final int length = (int) (1.5f *(MathUtils.PI2 * radius));
			final int NUMHOUSES = (2*length + MathUtils.random(length))/3;
			sprite = new Sprite[NUMHOUSES +1];
			sprite[0] = planet;
			for(int i = 1; i <= NUMHOUSES; i++){
				sprite[i]= placeRandomBuilding(x, y, radius, MathUtils.random(360), teamColor);
			}
		}
		return sprite;
	}
	
	private static Sprite placeRandomBuilding(float x, float y, float radius, float degrees , Color c){
		// MathUtils.random(int) includes its bound, so this picks one of the six textures 0 to 5.
		int HOUSENUM = MathUtils.random(5);
		Sprite building = new Sprite(AssetsProvider.getHouse(HOUSENUM));
		// Blends the team colour four fifths of the way to white, so green (0,1,0) becomes
		// (0.8,1,0.8).
		building.setColor((c.r + 4)/5,(c.g + 4)/5,(c.b + 4)/5, 1f);
		building.setOrigin(-building.getX(), -building.getY());
		Vector2 temp = new Vector2();
		switch (HOUSENUM) {
		case 0:{
			// Each texture gets its own offset from the planet's top point, with y just under the
			// radius, so the building sits on the surface.
			temp.set(-0.1f , radius -0.5f);
		}
		break;
		
		case 1:{
			temp.set(-0.1f, radius -0.25f);
		}
		break;
		
		case 2:{
			temp.set(-0.185f, radius -0.15f);
		}
		break;
		
		case 3:{
			temp.set(-0.145f, radius -0.26f);
			}
		break;
		
		case 4:{
			temp.set(-0.14f, radius -0.25f);
		}
		break;
		
		case 5:{
			temp.set(-0.15f, radius -0.18f);
		}
		break;

		default:
			break;
		}
		// The offset and the sprite are turned by the same angle, so the building stays upright
		// against the surface at any point around the planet.
		temp.rotate(degrees);
		building.rotate(degrees);
		building.setPosition(temp.x+x , temp.y +y);
		return building;
	}
	
}
