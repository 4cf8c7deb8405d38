/*
 * Moves a planet along a rotated ellipse by advancing an angle in degrees each frame and placing
 * the planet at that angle's point.
 */
package com.cydavik.spaceout;

import AI.RandomRadialLevelGenerator;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class RadialPlanet extends Planet {
	private float alphaAngle=0;
	private Vector2 temp = new Vector2();
	private RandomRadialLevelGenerator.Elipse elipse;
	private float speed;
	protected RadialPlanet(float radius,RandomRadialLevelGenerator.Elipse elipse,float alphaAngle) {
		super(0, 0, radius);
		// For a=2, b=1 and alphaAngle=90 the point is (0,1); rotating it by 90 degrees gives
		// (-1,0) before the centre is added.
		temp.set(elipse.a*MathUtils.cosDeg(alphaAngle),elipse.b*MathUtils.sinDeg(alphaAngle));
		temp.rotate(elipse.rotation);
		super.setPosition(elipse.x+temp.x,elipse.y+temp.y);
		this.elipse=elipse;
		this.alphaAngle=alphaAngle;
		speed=elipse.speed;
	}
	@Override
	public void update(float delta){
		alphaAngle+=speed*delta;
		temp.set(elipse.a*MathUtils.cosDeg(alphaAngle), elipse.b*MathUtils.sinDeg(alphaAngle));
		temp.rotate(elipse.rotation);
		super.setPosition(elipse.x+temp.x, elipse.y+ temp.y);
		// Position is set before the parent update so that update works with this frame's spot.
		super.update(delta);
	}
	
}
