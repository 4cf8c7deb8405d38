/*
 * Owns a single zero-gravity Box2D world with the game's contact listener installed, builds circle
 * bodies from reused definitions, and advances the simulation in fixed steps of 1/60 s. Fixture
 * removal is deferred: destroyFixture only queues the fixture, and update destroys the queued
 * fixtures before stepping, because Box2D locks the world during contact callbacks. In each fixed
 * step, SpaceshipFactory is updated before the world steps.
 */
package com.cydavik.spaceout;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class Box2DWorld {
	static final float TIMESTEP = 0.016666666666667f;
	private static float internalCounter;
	private static Array<Fixture> fixturesToDestroy = new Array<Fixture>();
	public static World world;
	/**
	 * These definitions are shared, and each createCircle call overwrites their type, radius and
	 * position before creating the body.
	 */
	private static FixtureDef circDef;
	private static CircleShape circShape;
	private static BodyDef defCirc;
	private static Box2DDebugRenderer debuger;
	static{
		world = new World(new Vector2(0f, 0f), true);
		world.setContactListener(new Box2DContactListener());
		circDef = new FixtureDef();
		circShape = new CircleShape();
		defCirc = new BodyDef();
		defCirc.fixedRotation = true;
		circDef.shape = circShape;
		circDef.density = 1f;
		debuger = new Box2DDebugRenderer();
	}

	static void destroyFixture(Fixture fixture){
		// The identity check keeps a fixture from being queued, and therefore destroyed, twice.
		if(!fixturesToDestroy.contains(fixture, true))
			fixturesToDestroy.add(fixture);
	}
	
	static void debugDraw(Matrix4 projection){
		debuger.render(world, projection);
	}
	static void queryWorld(QueryCallback callback, float lowerX, float lowerY, float upperX, float upperY){
		world.QueryAABB(callback, lowerX, lowerY, upperX, upperY);
	}
	static Body createCircle(float posX, float posY, float radius, boolean dynamic){
		if(dynamic)
			defCirc.type = BodyDef.BodyType.DynamicBody;
		else
			defCirc.type = BodyDef.BodyType.StaticBody;
		circShape.setRadius(radius);
		defCirc.position.set(posX, posY);
		Body bod = world.createBody(defCirc);
		bod.createFixture(circDef);
		return bod;
	}
	public static void update(float deltaTime){
		for(Fixture fix : fixturesToDestroy){
			fix.getBody().destroyFixture(fix);
		}
		fixturesToDestroy.clear();
		// frame time is capped, then simulated in fixed steps
		float frameTime = deltaTime > 0.5f ? 0.5f : deltaTime;
		internalCounter += frameTime;
		while(internalCounter >= TIMESTEP){
			SpaceshipFactory.update(TIMESTEP);
			world.step(TIMESTEP, 6, 3);
			internalCounter -= TIMESTEP;
		}
	}

	public static void destroyWorld() {
		// The queue is cleared first, because its fixtures go away along with their bodies.
		fixturesToDestroy.clear();
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		for(Body bod : bodies)
			world.destroyBody(bod);
		
	}

}
