/*
 * Runs one computer opponent for a single team. A countdown fed by update triggers an action that
 * either upgrades one of the team's planets or sends ships from several of its planets toward the
 * nearest planet the team does not own. Launching planets are ranked by distance to that target.
 * While the Sun is visible, each launch also needs a clear Box2D ray between the two planets. The
 * planets array is shared with the caller and rescanned on every action, while myPlanets and the
 * comparator are reused between actions.
 */
package AI;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Box2DWorld;
import com.cydavik.spaceout.Planet;
import com.cydavik.spaceout.Sun;

import java.util.Comparator;

public class ArtificialInteligence {
    private final int AILEVEL;
    private final int TEAM;
    private final float MAXACTIONTIME;
    private final int MAXPLANETSTOSELECT;


    private Array<Planet> myPlanets;
    private Array<Planet> planets;
    private PlanetComparator planetComparator;
    private float nextAction;

    ArtificialInteligence(Array<Planet> planets, int AILevel, int team){
        myPlanets = new Array<>();
        planetComparator = new PlanetComparator();
        AILEVEL = AILevel;
        TEAM = team;
        // The action interval shrinks as level rises: level 0 gives 15 seconds and level 10 gives
        // 15 - 13 = 2 seconds.
        MAXACTIONTIME = 15 - AILevel * 1.3f;
        // Integer division makes the cap 5 for levels 0-4, 6 for levels 5-9 and 7 for level 10.
        MAXPLANETSTOSELECT = AILEVEL / 5 + 5;
        this.planets = planets;
        // The delay falls between two thirds of MAXACTIONTIME and all of it, e.g. (30 + 0..15) / 3
        // gives 10 to 15 seconds at level 0.
        nextAction = (2*MAXACTIONTIME + MathUtils.random(MAXACTIONTIME)) / 3;
    }

    public void update(float delta){
        nextAction -= delta;
        if(nextAction < 0) {
            // The countdown is reset before acting, and any overshoot past zero is dropped rather
            // than carried over.
            nextAction = (2*MAXACTIONTIME + MathUtils.random(MAXACTIONTIME)) / 3;
            makeAnAction();
        }
    }

    private void makeAnAction() {
        // checking my planets
        myPlanets.clear();
        for(Planet planet : planets){
            if(planet.getOwnerID() == TEAM) myPlanets.add(planet);
        }
        // A team that owns no planets does nothing, and the later myPlanets.first() call relies on
        // this return.
        if(myPlanets.size == 0) return;
        // consider upgrading
        if(considerUpgrading(myPlanets)) return;


        //get the nearest planet to my first planet
        Planet Enemy = null;
        // Planets 1000 units or more away are never picked; if every other planet is that far,
        // Enemy stays null.
        float closest = 1000;
        for (Planet planet : planets) {
            // Distance is measured from the first owned planet in the order of the shared planets
            // array, because myPlanets is rebuilt before it is sorted.
            float dist = planet.getPosition().dst(myPlanets.first().getPosition());
            if (dist < closest && planet.getOwnerID() != TEAM) {
                closest = dist;
                Enemy = planet;
            }
        }
        if(Enemy == null) return;
        // MathUtils.random(int) is inclusive, so between 1 and MAXPLANETSTOSELECT + 1 planets are
        // tried, e.g. 1 to 6 at level 0.
        int planetsToSelect = MathUtils.random(MAXPLANETSTOSELECT)+1;
        // Owned planets are ordered nearest to the target first, so launches come from the closest
        // ones.
        myPlanets.sort(planetComparator.setOriginPlanet(Enemy));
        if(!Sun.isVisible()) {
            for (int i = 0; i < planetsToSelect; i++) {
                if (i < myPlanets.size)
                    myPlanets.get(i).releaseSpaceShips(Enemy);
            }
            return;
        }
        int planetsToRelease = planetsToSelect;
        for (int i = 0; i < planetsToSelect; i++) {
            // A planet whose ray is blocked is skipped and not replaced, so fewer than
            // planetsToSelect planets may launch.
            if (i < myPlanets.size && isTrajectoryValid(Enemy, myPlanets.get(i))) {

                if (planetsToRelease > 0) {
                    planetsToRelease--;
                    myPlanets.get(i).releaseSpaceShips(Enemy);
                }
            }
        }
    }
    /**
     * Set by rayBack during a ray cast and read right after it by isTrajectoryValid.
     */
    private boolean didHit = false;
    private RayCastCallback rayBack = new RayCastCallback() {
        // Returning 0 stops the ray at the first fixture whose body carries String user data, and
        // returning -1 ignores that fixture and lets the ray continue.
        public float reportRayFixture (Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            //check if what did I hit is an planet
            if(fixture.getBody().getUserData() instanceof String){
                didHit = true;
                return 0;
            }
            return -1;
        }
    };
    private boolean isTrajectoryValid(Planet origin, Planet target) {
        didHit = false;
        // The ray runs between the two planets' centre positions, and didHit was cleared just
        // before so an earlier result cannot leak in.
        Box2DWorld.world.rayCast(rayBack,origin.getPosition(),target.getPosition());
        return !didHit;
    }

    private boolean considerUpgrading(Array<Planet> myplanets) {
        // On a coin flip, half of all actions skip upgrading and go straight to attacking.
        if(MathUtils.randomBoolean()) return false;
        //check all my planets and if possible upgrade it
        Array<Planet> betterPlanets = new Array<>();
        for(Planet planet : myplanets){
            if (planet.isUpgradeAvailable()){
                betterPlanets.add(planet);
            }
        }
        // libGDX Array.random returns null on an empty array, so when nothing is upgradable the
        // caller goes on to attack.
        Planet upgradable = betterPlanets.random();
        if(upgradable != null){
            upgradable.upgrade();
            return true;
        }

        return  false;
    }

    private class PlanetComparator implements Comparator<Planet> {
        private Planet originPlanet = null;

        /**
         * Reused in every comparison to avoid allocating a vector per call during the sort.
         */
        private Vector2 temp = new Vector2();

        public PlanetComparator setOriginPlanet(Planet planet){
            this.originPlanet = planet;
            return this;
        }

        @Override
        public int compare(Planet p1, Planet p2) {
            // Squared distances give the same order as true distances without a square root;
            // setOriginPlanet must be called before sorting, or originPlanet is null.
            return Float.compare(temp.set(originPlanet.getPosition()).dst2(p1.getPosition()),
                    temp.set(originPlanet.getPosition()).dst2(p2.getPosition()));
        }
    }
}
