package com.cydavik.spaceout;

import AI.ArtificialInteligenceManager;
import AI.RandomRadialLevelGenerator;

import Menu.BoxBounds;
import Menu.MenuManager;

import Tutorial.TutorialManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * LevelManager builds a level from its planet data (regular or radial), keeps the level camera,
 * updates and draws the level elements and checks whether the match has ended.
 * Level data is a float[] with four values per planet: x, y, radius, owner.
 */
public class LevelManager {

    //Built-in level data
    private static float[][] levels =
            {
                    //x, y, radius, owner
                    {
                            -2f, -2, 1f, 1f, 1f, 1f, 1, 2, 4f, 4f, 2, 1, -4, 4f, 2.3f, 2
                    },
                    {
                            1f, 1f, 1f, 1f, 2f, 2f, 1f, 0f, 4f, 4f, 2f, 0f,
                    },
            };

    public static Array<Planet> planets = new Array<Planet>(); //Planets in this scene (and a list of separate radial ones)
    public static Array<RadialPlanet> radialPlanets = new Array<RadialPlanet>();
    public static float matchTime = 0; //Time since the level has been created

    //Planet data in an array format
    private static float[] planetData;

    //Used for a regular level
    static private GameEventListener regularListener;
    // and another for a radialLevel
    static private GameEventListener radialListener;
    //Current running level type listener
    static private GameEventListener gameEventListener;

    //Level camera, bounded to the area of the level
    static private OrthographicCamera levelCamera;
    static private BoxBounds boundedCam;


    //Ellipse paths of the current radial level
    static RandomRadialLevelGenerator.Elipse elipses[];
    //used for drawing separate ellipse paths
    static Array<Sprite> elipseSprites = new Array<Sprite>();


    private static BitmapFont font; //Used to display the population on the planets

    static final float fontX = 0.15f;
    static final float fontY = 0.1f;

    static private float teamValidateTimer = 0;
    public static float lastKnownTime;

    static void init(MenuManager menuManager) {
        //Set critical listeners
        regularListener = new RegularLevelListener(menuManager);
        radialListener = new RadialLevelListener(menuManager);

        //create a camera one unit wide, with the height following the screen aspect ratio
        levelCamera = new OrthographicCamera(1, Gdx.graphics.getHeight() * 1f / Gdx.graphics.getWidth());
        boundedCam = new BoxBounds(levelCamera);

        Background.setBackground(5);
        TextureAtlas textureAtlas = new TextureAtlas(Gdx.files.internal("atlas.atlas"));
        font = new BitmapFont(Gdx.files.internal("font2.fnt"),
                textureAtlas.createSprite("font"));

        // Positions are in world units about one unit wide, so rounding them to integers would
        // snap the text across the planet.
        font.setUseIntegerPositions(false);
    }

    static public OrthographicCamera getCamera() {
        return levelCamera;
    }

    static public void createLevel(int levelNr) {
        // levelNr must index one of the two built-in levels, 0 or 1.
        createLevel(levels[levelNr]);
    }

    public static void zoomToPoint(float amount, float x, float y) {
        boundedCam.zoom(x, y, amount);
    }

    public static void fingerDown(float x, float y) {
        boundedCam.down(x, y);
    }

    public static void fingerDrag(float x, float y) {
        boundedCam.drag(x, y);
    }

    public static void fingerUp(float x, float y) {
        boundedCam.up(x, y);
    }

    /**
     * Create a simple multi-planet level
     *
     * @param levelInfo - planet data, four values per planet: x, y, radius, owner
     */

    static public void createLevel(float[] levelInfo) {
        Gdx.input.setInputProcessor(GameInputProcessor.instance);
        gameEventListener = regularListener;
        gameOver = false;
        // A regular level has no ellipse paths, so gameBalanced receives null.
        elipses = null;
        matchTime = 0;

        planetData = levelInfo;

        //Create planets from the set of planets received as parameter
        for (int planetNr = 0; planetNr < levelInfo.length; planetNr += 4) {
            Planet planet = new Planet(levelInfo[planetNr], levelInfo[planetNr + 1],
                    levelInfo[planetNr + 2]);

            if (levelInfo[planetNr + 3] > 0) {
                // The owner is cast to int, so a fractional owner value is truncated.
                planet.giveStartingPlanetOwner((int) levelInfo[planetNr + 3]);
            }

            // Planets are appended, not replaced, so destroyLevel must run before building another
            // level.
            planets.add(planet);
        }

        adjustCamera(levelInfo);
    }

    /**
     * Create a radial level - planets are placed along ellipse paths
     *
     * @param levelInfo - representation of a level
     * @param elis      - ellipse paths
     */

    static public void createRadialLevel(float[] levelInfo, RandomRadialLevelGenerator.Elipse elis[]) {
        Gdx.input.setInputProcessor(GameInputProcessor.instance);
        gameEventListener = radialListener;
        gameOver = false;

        elipses = elis;
        matchTime = 0;

        planetData = levelInfo;
        //Set the sun position to match the center of the last ellipse
        Sun.setPosition(elis[elis.length - 1].x, elis[elis.length - 1].y, elis[elis.length - 1].a);

        //Create ellipse path sprites - simple in-game representation of planet distribution across some ellipses
        for (int i = 0; i < elis.length - 1; i++) {
            RandomRadialLevelGenerator.Elipse el = elis[i];

            Sprite sp = new Sprite(AssetsProvider.getElipseRing());
            float overlap = 0.215f * (float) Math.sqrt(el.a * el.b);
            // Adding overlap to the width and b/a of it to the height keeps the sprite's aspect
            // ratio at exactly a:b. Example: a=2, b=1 gives overlap≈0.304, size 4.304 by 2.152.
            sp.setSize(el.a * 2 + overlap, el.b * 2 + el.b * overlap / el.a);
            sp.setPosition(el.x - sp.getWidth() / 2, el.y - sp.getHeight() / 2);
            sp.setOrigin(sp.getWidth() / 2, sp.getHeight() / 2);
            sp.setRotation(el.rotation);
            sp.setAlpha(.5f);

            // Sprites accumulate across levels until destroyLevel clears them.
            elipseSprites.add(sp);
        }
        //create radial planets from our set of planets data
        for (int planetNr = 0; planetNr < levelInfo.length; planetNr += 4) {
            // In radial data the second value of each group is an index into elis, not a y
            // coordinate, so it must be a valid index.
            RadialPlanet planet = new RadialPlanet(levelInfo[planetNr], elis[(int) levelInfo[planetNr + 1]],
                    levelInfo[planetNr + 2]);
            radialPlanets.add(planet);

            //assign the starting owner
            if (levelInfo[planetNr + 3] != 0) {
                planet.giveStartingPlanetOwner((int) levelInfo[planetNr + 3]);
            }
        }

        adjustCamera(elis);
    }

    /**
     * update all the level elements being called in each frame
     * also, validate teams & game ending
     *
     * @param delta
     */
    public static void update(float delta) {
        Sun.update(delta);
        boundedCam.update(delta);

        //rotate highlights
        for (int i = 0; i < GameInputProcessor.highlightSprites.size; i++) {
            Sprite sp = GameInputProcessor.highlightSprites.get(i);
            Sprite arrow = GameInputProcessor.highlightArrows.get(i);

            sp.rotate(-delta * 20);
            // Scale oscillates between 0.95 and 1.05 as the sprite turns.
            sp.setScale(1 + 0.05f * MathUtils.cos(sp.getRotation() * 0.25f));

            // Sprites beyond the highlighted planets still rotate but keep their last position.
            if (i < GameInputProcessor.highlightedPlanets.size) {
                Vector2 pos = GameInputProcessor.highlightedPlanets.get(i).getPosition();
                sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
                adjustArrow(arrow, pos.x, pos.y, GameInputProcessor.lastKnownFingerPosition.x,
                        GameInputProcessor.lastKnownFingerPosition.y);
            }
        }

        //Increase match time counter
        matchTime += delta;

        //Notify the listener once the match has run long enough
        if (matchTime > 1400) {
            gameEventListener.gameBalanced(planets, planetData, elipses);
        }

        //Update level elements
        for (Planet pl : planets) {
            pl.update(delta);
        }

        for (Planet pl : radialPlanets) {
            pl.update(delta);
        }

        //check if any of the teams are extinct
        validateTeams(delta);
    }

    private static Vector2 tempV2 = new Vector2();

    /**
     * Stretch and rotate the arrow so it points from the first position to the second
     *
     * @param arrow - arrow to style up
     * @param x,    y - target position (planet position, in our case i.e)
     * @param x2,   y2 - other target position (the finger position, in our case i.e)
     */
    static void adjustArrow(Sprite arrow, float x, float y, float x2, float y2) {
        float distance = tempV2.set(x2, y2).dst(x, y);
        // The arrow's length runs along its local y axis, while angle() is measured from the x
        // axis, hence the -90. A finger straight above the planet gives rotation 0.
        float angle = tempV2.set(x2, y2).sub(x, y).angle() - 90;

        arrow.setSize(.35f, distance);
        // Bottom-centre origin makes the arrow pivot on the planet.
        arrow.setOrigin(arrow.getWidth() / 2, 0);
        arrow.setPosition(x, y);
        arrow.setRotation(angle);
    }

    static private boolean gameOver = false;

    /**
     * check if any of the teams is extinct
     * if so, throw a gameOver call to the game event listener
     *
     * @param delta - time passed since last call of this fnc
     */
    private static void validateTeams(float delta) {
        teamValidateTimer += delta;

        // Checks run at most once every 0.17 s, and any time past the threshold is dropped.
        if (teamValidateTimer > 0.17f) {
            teamValidateTimer = 0;

            //Verify if any of the teams (except i.e 0) are extinct
            if (planets.size != 0 || radialPlanets.size != 0) {
                // The timer is still reset while the game is over or a tutorial runs.
                if (gameOver || TutorialManager.isTutorialGoing) {
                    return;
                }

                Planet myPlanet = null;

                //If team 1 owns no planet anymore, the match is lost
                boolean notExtinct = false;
                for (Planet pl : planets) {
                    if (pl.getOwnerID() == 1) {
                        notExtinct = true;
                    }
                }

                for (Planet pl : radialPlanets) {
                    if (pl.getOwnerID() == 1) {
                        notExtinct = true;
                    }
                }

                if (!notExtinct) {
                    // A loss always reports owner 2 as the winner, whatever teams remain.
                    gameEventListener.gameOver(2, 0, 0);
                    gameOver = true;
                    return;
                }

                //first search for the first planet that is not a neuter one
                for (Planet pl : planets) {
                    if (pl.getOwnerID() != 0) {
                        myPlanet = pl;
                        break;
                    }
                }

                //then, search for an enemy planet with a different color
                for (Planet pl : planets) {
                    // Short-circuit keeps this from reading a null myPlanet: the right side runs
                    // only for an owned planet, and then the loop above has already set myPlanet.
                    if (pl.getOwnerID() != 0 && pl.getOwnerID() != myPlanet.getOwnerID()) {
                        return;
                    }
                }

                // The two lists are checked separately, and myPlanet is overwritten if
                // radialPlanets holds any owned planet.
                for (Planet pl : radialPlanets) {
                    if (pl.getOwnerID() != 0) {
                        myPlanet = pl;
                        break;
                    }
                }

                for (Planet pl : radialPlanets) {
                    if (pl.getOwnerID() != 0 && pl.getOwnerID() != myPlanet.getOwnerID()) {
                        return;
                    }
                }

                //Otherwise, this player has won the game, we need to decide as such
                gameOver = true;

                lastKnownTime = matchTime;

                // myPlanet is never null here, because team 1 was found owning a planet above and
                // the searches stop at the first owned planet. lastKnownTime is set only on a win.
                gameEventListener.gameOver(myPlanet.getOwnerID(), LevelLoader.lastKnownLevel, matchTime);
            }
        }
    }


    public static void setEventListener(GameEventListener listener) {
        // Replaced again by the next createLevel or createRadialLevel.
        gameEventListener = listener;
    }

    private static void adjustCamera(RandomRadialLevelGenerator.Elipse elipsys[]) {
        // A circle of radius max(a, b) contains the ellipse at any rotation, so the bounds ignore
        // el.rotation.
        float minx = elipsys[0].x - Math.max(elipsys[0].a, elipsys[0].b) - elipsys[0].tolerance * 2;
        float miny = elipsys[0].y - Math.max(elipsys[0].a, elipsys[0].b) - elipsys[0].tolerance * 2;
        float maxx = elipsys[0].x + Math.max(elipsys[0].a, elipsys[0].b) + elipsys[0].tolerance * 2;
        float maxy = elipsys[0].y + Math.max(elipsys[0].a, elipsys[0].b) + elipsys[0].tolerance * 2;

        for (int i = 0; i < elipsys.length; i++) {
            RandomRadialLevelGenerator.Elipse el = elipsys[i];
            float max = Math.max(el.a, el.b) + el.tolerance * 2;

            if (minx > el.x - max) {
                minx = el.x - max;
            }

            if (miny > el.y - max) {
                miny = el.y - max;
            }

            if (maxx < el.x + max) {
                maxx = el.x + max;
            }

            if (maxy < el.y + max) {
                maxy = el.y + max;
            }
        }

        boundedCam.setBounds(minx, miny, maxx, maxy);
        // Read after the first setBounds so it sees any zoom change that call makes. The top edge
        // then gets 10% of the zoom extra, e.g. zoom 2 adds 0.2 units.
        float hiddenDif = 0.1f * boundedCam.getCamera().zoom;
        boundedCam.setBounds(minx, miny, maxx, maxy + hiddenDif);

    }

    /*
     * Adjust the camera bounds according to the available planets (so all the level would fit)
     */

    private static void adjustCamera(float[] levelInfo) {
        // Starts from the first planet with a margin of three radii, so levelInfo must hold at
        // least one planet. Example: (-2, -2, r=1) gives -5..1 on both axes.
        float minx = levelInfo[0] - levelInfo[2] * 3, miny = levelInfo[1] - levelInfo[2] * 3;
        float maxx = levelInfo[0] + levelInfo[2] * 3, maxy = levelInfo[1] + levelInfo[2] * 3;

        for (int i = 0; i < levelInfo.length; i += 4) {
            if (minx > levelInfo[i] - levelInfo[i + 2] * 3) {
                minx = levelInfo[i] - levelInfo[i + 2] * 3;
            }

            if (miny > levelInfo[i + 1] - levelInfo[i + 2] * 3) {
                miny = levelInfo[i + 1] - levelInfo[i + 2] * 3;
            }

            if (maxx < levelInfo[i] + levelInfo[i + 2] * 3) {
                maxx = levelInfo[i] + levelInfo[i + 2] * 3;
            }

            if (maxy < levelInfo[i + 1] + levelInfo[i + 2] * 3) {
                maxy = levelInfo[i + 1] + levelInfo[i + 2] * 3;
            }
        }

        boundedCam.setBounds(minx, miny, maxx, maxy);
        float hiddenDif = 0.1f * boundedCam.getCamera().zoom;
        boundedCam.setBounds(minx, miny, maxx, maxy + hiddenDif);
    }

    //Draw the actual level, with all of it's elements (sun, ellipse paths, planets, ships, highlights, populations)

    public static void drawLevel(SpriteBatch batch) {
        batch.setProjectionMatrix(getCamera().combined);

        batch.begin();

        //draw level elements

        Sun.draw(batch);
        for (Sprite sp : elipseSprites) {
            sp.draw(batch);
        }

        for (Planet pl : planets) {
            pl.draw(batch);
        }

        for (Planet pl : radialPlanets) {
            pl.draw(batch);
        }

        SpaceshipFactory.draw(batch);

        PooledAssetProvider.draw(batch);

        //draw highlights

        for (Sprite sp : GameInputProcessor.highlightSprites) {
            sp.draw(batch);
        }
        for (Sprite sp : GameInputProcessor.highlightArrows) {
            sp.draw(batch);
        }

        if (GameInputProcessor.targetSprite != null && GameInputProcessor.targetPlanet != null) {
            Vector2 pos = GameInputProcessor.targetPlanet.getPosition();
            Sprite sp = GameInputProcessor.targetSprite;
            sp.setPosition(pos.x - sp.getWidth() / 2, pos.y - sp.getHeight() / 2);
            // Spin is tied to each draw call, at 150 degrees per second.
            sp.rotate(Gdx.graphics.getDeltaTime() * 150);
            sp.draw(batch);
        }

        //Draw populations on planets

        font.getData().setScale(0.045f);

        for (Planet pl : planets) {
            printNumberOnPlanet(pl, batch);
        }
        for (Planet pl : radialPlanets) {
            printNumberOnPlanet(pl, batch);
        }

        // The font is shared, so the population scale is undone before the batch ends.
        font.getData().setScale(1);

        batch.end();

        Background.drawOverlay(batch);
    }

    /**
     * Get the absolute value of planet population (taking care of negative populations), and draw it over the planet in the middle
     *
     * @param pl    - planet to draw over
     * @param batch
     */

    private static void printNumberOnPlanet(Planet pl, SpriteBatch batch) {
        int pop = pl.getPopulation();

        if (pop < 0) {
            pop *= -1;
        }

        String populationText = String.valueOf(pop);
        GlyphLayout bounds = new GlyphLayout(font, populationText);

        // Text is centred on the planet, then shifted by fontX and fontY.
        font.draw(batch, populationText, pl.getPosition().x + fontX - bounds.width / 2,
                pl.getPosition().y + fontY + bounds.height / 2);
    }

    /**
     * Destroy all the level elements.
     */

    public static void destroyLevel() {
        Sun.setVisible(false);
        ArtificialInteligenceManager.killAllAI();

        planets.clear();
        radialPlanets.clear();

        SpaceshipFactory.destroyEveryShip();

        Box2DWorld.destroyWorld();

        elipseSprites.clear();
    }

    public static float[] getPlanetData() {
        return planetData;
    }


    private static Vector3 temp = new Vector3();

    /**
     * Zoom according to the fingers' position
     *
     * @param originalDistance
     * @param firstFingerX
     * @param firstFingerY
     * @param screenX
     * @param screenY
     */
    public static void fingerZoom(float originalDistance, int firstFingerX, int firstFingerY, int screenX, int screenY) {
        float myDistance = temp.set(firstFingerX, firstFingerY, 0).dst(screenX, screenY, 0);
        // Ratio of the starting distance to the current one: 200 then 400 pixels gives 0.5.
        // Coinciding fingers make this a division by zero, giving Infinity.
        float zoomAmount = originalDistance / myDistance;
        // Zooms around the midpoint of the two fingers, in screen coordinates.
        boundedCam.zoom((firstFingerX + screenX) / 2f, (firstFingerY + screenY) / 2f, zoomAmount);
    }

    /**
     * Properly handle the reloading of a regular level (reload it, then also reload the AI)
     */

    public static void reloadRegularLevel() {
        // planetData is not cleared by destroyLevel, so the previous level can be rebuilt from it.
        LevelManager.createLevel(LevelManager.getPlanetData());
        ArtificialInteligenceManager.initializeAI(LevelManager.planets, LevelLoader.lastKnownLevel);
    }

    /**
     * Properly handle the reloading of a radial level (reload it, then also reload the AI)
     */

    public static void reloadRadialLevel() {
        // Relies on elipses surviving destroyLevel. createLevel sets it to null, so this needs the
        // last level to have been radial.
        LevelManager.createRadialLevel(LevelManager.getPlanetData(), elipses);
        // Array<RadialPlanet> is not an Array<Planet>, so the planets are copied into a new array
        // of the base type.
        ArtificialInteligenceManager.initializeAI(new Array<Planet>(radialPlanets), LevelLoader.lastKnownLevel);
    }

}
