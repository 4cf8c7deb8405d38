/*
 * Turns libGDX keyboard and touch events into game actions. Escape or Back opens the pause menu,
 * and a two-finger gesture sends its midpoint and finger spread to LevelManager for panning and
 * zooming. A one-finger gesture either selects a planet with a tap or sweeps across planets to
 * build an attack. During a sweep, touchDragged runs a Box2D area query whose callback highlights
 * planets of owner 1 and marks another planet as the target. touchUp then queries the release
 * point, makes each highlighted planet release ships at the planet found there, and fades the
 * highlight sprites out.
 */
package com.cydavik.spaceout;

import Menu.MenuManager;

import Tweens.SpriteAccessor;
import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.utils.Array;

public class GameInputProcessor implements InputProcessor {
	
	/**
	 * Set by the constructor to the most recently created processor.
	 */
	public static GameInputProcessor instance;
	private OrthographicCamera mainCam;
	/**
	 * Screen pixels per centimetre on each axis, used to turn a finger movement into a physical
	 * distance.
	 */
	private float ppcx, ppcy;
	
	private MenuManager manager;
	
	private Vector3 temp = new Vector3();
	private Vector3 FingerDown = new Vector3();
	
	/**
	 * Planets of owner 1 swept over in the current drag; each gets one ring in highlightSprites
	 * and one arrow in highlightArrows, added together in the same order.
	 */
	public static Array<Planet> highlightedPlanets = new Array<Planet>();
	public static Array<Sprite> highlightSprites = new Array<Sprite>();
	public static Array<Sprite> highlightArrows = new Array<Sprite>();
	private boolean hasHighlightHit;
	/**
	 * Non-owned planet marked as the attack target during a drag, with its ring in targetSprite;
	 * targetPlanet is cleared on release, targetSprite only after its fade ends.
	 */
	public static Planet targetPlanet;
	public static Sprite targetSprite = null;
	
	public static int SPEEDUP = 1;
	
	/**
	 * Last screen position of pointer 0, paired with pointer 1 to get the pinch midpoint and
	 * spread.
	 */
	int firstFingerX, firstFingerY;
	GameInputProcessor(OrthographicCamera cam, MenuManager manager) {
		this.mainCam = cam;
		ppcx = Gdx.graphics.getPpcX();
		ppcy = Gdx.graphics.getPpcY();
		this.manager = manager;
		GameInputProcessor.instance = this;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			manager.setMenuState(MenuManager.MenuStates.PauseMenu, true);
		}
		
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Latest drag position in world coordinates, after unprojecting through the main camera.
	 */
	public static Vector3 lastKnownFingerPosition = new Vector3();
	
	/**
	 * Fingers currently down; touchUp resets it to 0 once no pointer is touched, so a lost event
	 * cannot leave it off.
	 */
	private int numFingers = 0;
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		numFingers++;

		if (pointer == 0) {
			firstFingerX = screenX;
			firstFingerY = screenY;
		}

		// A second finger starts a pinch: fingers at (100,200) and (300,400) send the midpoint
		// (200,300), and their spread becomes the baseline for zooming.
		if (pointer == 1) {

			LevelManager.fingerDown((firstFingerX + screenX) / 2f,
					(firstFingerY + screenY) / 2f);
			originalDistance = temp.set(screenX, screenY, 0).dst(firstFingerX,
					firstFingerY, 0);
		}
		
		// Start point for the 0.15 cm movement test in touchDragged.
		FingerDown.set(screenX, screenY, 0);
		
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		targetPlanet = null;
		numFingers--;
		
		if (pointer == 0) {
			firstFingerX = screenX;
			firstFingerY = screenY;
		}

		if (pointer == 1) {

			LevelManager.fingerUp((firstFingerX + screenX) / 2f,
					(firstFingerY + screenY) / 2f);

		}
		if (!Gdx.input.isTouched()) {
			numFingers = 0;
		}
		
		// The target ring fades over 150 ms, and targetSprite is cleared only when that fade
		// completes.
		if (targetSprite != null) {
			Tween.to(targetSprite, SpriteAccessor.ALPHA, 0.150f)
			.target(0)
			.start(TweenManagerUniversal.manager)
			.setCallback(new TweenCallback() {
						
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							targetSprite = null;
						}
					});
		}
		
		
		temp.set(screenX, screenY, 0);
		mainCam.unproject(temp);
		
		// A tap without movement selects the planet under the finger; a moved gesture attacks the
		// planet under the release point. Both query a 1.6 by 1.6 world-unit box centred on the
		// point.
		if (!fingerMoved) {
			
			Box2DWorld.queryWorld(selectCallback, temp.x-0.8f, temp.y-0.8f, temp.x+0.8f, temp.y+0.8f);

		} else {
			
			Box2DWorld.queryWorld(atackCallback, temp.x-0.8f, temp.y-0.8f, temp.x+0.8f, temp.y+0.8f);
			
			if (planetToAttack != null) {
				
				// Removing the target from the senders keeps a highlighted planet from sending
				// ships at itself.
				if (highlightedPlanets.contains(planetToAttack, true)) {
					highlightedPlanets.removeValue(planetToAttack, true);
				}
				
				for (Planet planet : highlightedPlanets) {
					planet.releaseSpaceShips(planetToAttack);
				}
			}
			
		}
	
		highlightedPlanets.clear();
		
		// Each finished ring fade drops the front entry of both sprite lists; arrow fades have no
		// callback, so arrows are removed in step with the rings they were added beside.
		TweenCallback back = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (highlightSprites.size > 0)
					highlightSprites.removeIndex(0);
				if (highlightArrows.size > 0)
					highlightArrows.removeIndex(0);
			}
			
		};
		
		for (Sprite sprite : highlightSprites) {
			Tween.to(sprite, SpriteAccessor.ALPHA, 0.5f)
			.setCallback(back)
			.target(0)
			.start(TweenManagerUniversal.manager);
		}
		
		for (Sprite sprite : highlightArrows) {
			Tween.to(sprite, SpriteAccessor.ALPHA, 0.5f)
			.target(0)
			.start(TweenManagerUniversal.manager);
		}
		
		// Reset per-gesture state for the next touch.
		planetToAttack = null;
		fingerMoved = false;
		return false;
	}

	/**
	 * Finger spread at the previous pinch event; it is refreshed after each zoom call, so each
	 * zoom step measures from the last event rather than from the gesture start.
	 */
	float originalDistance;

	
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		lastKnownFingerPosition.set(screenX, screenY, 0);
		mainCam.unproject(lastKnownFingerPosition);
		
		temp.set(lastKnownFingerPosition);

		if (pointer == 0) {
			firstFingerX = screenX;
			firstFingerY = screenY;
		}

		if (pointer == 1) {

			LevelManager.fingerDrag((firstFingerX + screenX) / 2f,
					(firstFingerY + screenY) / 2f);
			LevelManager.fingerZoom(originalDistance, firstFingerX,
					firstFingerY, screenX, screenY);

			originalDistance = temp.set(screenX, screenY, 0).dst(firstFingerX,
					firstFingerY, 0);
			// A pinch counts as movement, so releasing afterwards takes the attack path instead of
			// selecting.
			fingerMoved = true;

		}

		// With one finger, the touch becomes a sweep once it is more than 0.15 cm from the
		// touch-down point, e.g. 60 pixels at 200 pixels per centimetre is 0.3 cm. With more
		// fingers the event is reported as handled.
		if (numFingers <= 1) {
			
			if (!fingerMoved) {
				fingerMoved = FingerDown.dst(screenX, screenY, 0)/ppcx > 0.15f;
			} else {
				
				temp.set(screenX, screenY, 0);
				mainCam.unproject(temp);
				// Reset before the query so the callback can report whether any planet lies under
				// the finger.
				hasHighlightHit = false;
				Box2DWorld.queryWorld(highlightCallback, temp.x-0.8f, temp.y-0.8f, temp.x+0.8f, temp.y+0.8f);
				
				// With no planet under the finger the target ring fades out, but only when no
				// tween already runs on it, so the fade is not restarted on every drag event.
				if (!hasHighlightHit && targetSprite != null && !TweenManagerUniversal.manager.containsTarget(targetSprite)) {
					
					Tween.to(targetSprite, SpriteAccessor.ALPHA, 0.150f)
					.target(0)
					.start(TweenManagerUniversal.manager)
					.setCallback(new TweenCallback() {
								
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									targetSprite = null;
								}
							});
					
				}
			}
			
			return false;
			
		} else {
			return true;
		}

		
	}
	
	/**
	 * Returning false stops the query at the first planet found; other fixtures return true so the
	 * search continues.
	 */
	QueryCallback highlightCallback = new QueryCallback() {
		
		@Override
		public boolean reportFixture(Fixture fixture) {
			
			if (fixture.getBody().getUserData() instanceof Planet) {
				hasHighlightHit = true; 
				Planet planet = (Planet) fixture.getBody().getUserData();
				
				
				// Each planet of owner 1 is added once, with a ring three radii wide fading in
				// over 0.7 s and an arrow sprite parked at (-1000,-1000).
				if (planet.getOwnerID() == 1) {
					
					if (!highlightedPlanets.contains(planet, true)) {
						Vector2 pos = planet.getPosition();
						highlightedPlanets.add(planet);

						float radius = planet.getRadius();

						Sprite sprite = new Sprite(AssetsProvider.getSelectRing());
						sprite.setAlpha(0f);
						sprite.setSize(radius * 3, radius * 3);
						sprite.setOrigin(sprite.getWidth() / 2f,
								sprite.getHeight() / 2f);
						sprite.setPosition(pos.x - sprite.getWidth() / 2f, pos.y - sprite.getHeight() / 2f);
						Tween.to(sprite, SpriteAccessor.ALPHA, 0.7f)
								.target(1)
								.start(TweenManagerUniversal.manager);
						highlightSprites.add(sprite);
						
						sprite = new Sprite(AssetsProvider.getLazer());
						sprite.setPosition(-1000, -1000);
						highlightArrows.add(sprite);
						Tween.to(sprite, SpriteAccessor.ALPHA, 0.7f)
						.target(1)
						.start(TweenManagerUniversal.manager);
						
						planet.highlight();
					}
				} else {
					
					// Any other planet becomes the target only when at least one planet is
					// highlighted and the target has changed; tweens on the old ring are killed
					// first.
					if (targetSprite == null || planet != targetPlanet) {
						if (highlightedPlanets.size > 0) {
							TweenManagerUniversal.manager.killTarget(targetSprite);
							targetPlanet = planet;
							targetSprite = new Sprite(AssetsProvider.getSelectRing());
							targetSprite.setSize(64f, 64f);
							targetSprite.setPosition(planet.getPosition().x - targetSprite.getWidth()/2f, planet.getPosition().y - targetSprite.getHeight()/2f);
							targetSprite.setColor(ColorProvider.getTeamColor(planet.getOwnerID()));
							targetSprite.setAlpha(0);
							targetSprite.setOrigin(targetSprite.getWidth()/2f, targetSprite.getHeight()/2f);
							// The ring is 64 units and is scaled to radius*3/64, ending three
							// radii wide like the highlight rings; radius 16 gives scale 0.75, so
							// 48 units.
							float size = planet.getRadius() * 3 / 64f;
							
							Tween.to(targetSprite, SpriteAccessor.SCALE, 0.200f)
							.target(size)
							.start(TweenManagerUniversal.manager);
							
							Tween.to(targetSprite, SpriteAccessor.ALPHA, 0.200f)
							.ease(TweenEquations.easeInCubic)
							.target(1)
							.start(TweenManagerUniversal.manager);
									
						}
					}
					
				}
				
				return false;
			} else {
				return true;
			}
		}
	};
	
	/**
	 * Planet under the release point, set by atackCallback and cleared at the end of touchUp.
	 */
	Planet planetToAttack = null;
	
	QueryCallback atackCallback = new QueryCallback() {
		
		@Override
		public boolean reportFixture(Fixture fixture) {
			
			if (fixture.getBody().getUserData() instanceof Planet) {
				planetToAttack = (Planet) fixture.getBody().getUserData();
				return false;
			} else {
				return true;
			}
		}
	};

	/**
	 * True once the current gesture has passed the tap threshold or pinched.
	 */
	private boolean fingerMoved = false;
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	Planet selectedPlanet = null;
	QueryCallback selectCallback = new QueryCallback() {
		
		@Override
		public boolean reportFixture(Fixture fixture) {
			// Reset at each reported fixture, so a non-planet fixture leaves it null.
			selectedPlanet = null;
			if (fixture.getBody().getUserData() instanceof Planet) {
				
				selectedPlanet = (Planet) fixture.getBody().getUserData();
				selectedPlanet.select();
				return false;
			} else {
				return true;
			}
		}
	};

}
