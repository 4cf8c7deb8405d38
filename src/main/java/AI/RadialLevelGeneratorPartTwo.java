/*
 * Builds a planet layout on ellipses read from JSON and returns four floats per planet: radius,
 * ellipse index, angle in degrees and team id. Every ellipse except the last gets at least one
 * planet, and each has a capacity of its perimeter over six tolerances minus one. Teams 1 to
 * NUMTEAMS each get one distinct planet, and the others may join a team at random. Speed is
 * written into every passed ellipse, including the last. getPlanetsFromElipse looks indices up in
 * the static elipses field, so the array passed to generateLevel must be the one stored there.
 */
package AI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class RadialLevelGeneratorPartTwo {

    public static RandomRadialLevelGenerator.Elipse[] elipses;
    private static Json json = new Json();

    public static float[] generateLevel(){
        FileHandle handle = Gdx.files.local("Elipses/2-6119");
        String jsas = handle.readString();
        elipses = json.fromJson(RandomRadialLevelGenerator.Elipse[].class, jsas);
        return generateLevel(elipses);
    }

    public static float[] generateLevel(FileHandle handle){
        String jsas = handle.readString();
        elipses = json.fromJson(RandomRadialLevelGenerator.Elipse[].class, jsas);
        return generateLevel(elipses);
    }

    public static float[] generateLevel(RandomRadialLevelGenerator.Elipse[] elipses){
        int MAXPLANETS = 0;
        for(int i = 0; i < elipses.length-1; i++){
            RandomRadialLevelGenerator.Elipse elipsiki = elipses[i];
            // Capacity example: perimeter 120 with tolerance 2 gives 120 / 12 = 10, minus 1 = 9
            // planets.
            MAXPLANETS += (int)(perimeter(elipsiki)/(6*elipsiki.tolerance)) - 1;
        }

        // There is at least one planet per usable ellipse and never fewer than 4.
        int MINIMUM = Math.max(elipses.length - 1, 4);
        // Example: a total capacity of 20 with MINIMUM 4 gives 4 + random(10 - 4), that is 4 to 10
        // planets.
        int NUMPLANETS = MINIMUM + MathUtils.random(MAXPLANETS/2 - MINIMUM);
        // Between 2 and 4 teams.
        int NUMTEAMS = MathUtils.random(2) + 2;

        Array<TarkimPlaneta> planetos = new Array<>();
        for(int i = 0; i < NUMPLANETS; i++){
            planetos.add(new TarkimPlaneta());
        }

        // klonas holds the planets that still need an ellipse and shrinks as each one gets its
        // guaranteed ellipse.
        Array<TarkimPlaneta> klonas = new Array<>(planetos);
        TarkimPlaneta plan;
        TarkimPlaneta planeta;
        for(int i = 0; i < elipses.length-1; i++){
            plan = klonas.random();
            plan.elipseNum = i; // every elipse must have at least 1 planet
            klonas.removeValue(plan, true);
        }


        for(int i = 0; i < klonas.size; i++) {
            // every planet has to have their own elipse number. but not more than maxPlanetOnElipse
            planeta = klonas.get(i);
            // The bound is inclusive, so indices run from 0 to length - 2.
            int elNum = MathUtils.random(elipses.length-2);// don't set the last elipse here
            RandomRadialLevelGenerator.Elipse elipsiki = elipses[elNum];
            // Planets not yet placed still hold the default elipseNum 0, so they count toward
            // ellipse 0's occupancy here.
            Array<TarkimPlaneta> elips = getPlanetsFromElipse(planetos, elipsiki);
            int number = ((int)(perimeter(elipsiki)/(elipsiki.tolerance*6)) - 1);
            // When the ellipse is full, i-- retries the same planet with a freshly drawn ellipse.
            if( number < elips.size){
                i--;
                // this elipse is already full
            }else{
                planeta.elipseNum = elNum;
            }
        }

        klonas = new Array<>(planetos);
        // Team ids start at 1, and each team's first planet is removed from klonas so no two teams
        // share it.
        for(int i = 1; i <= NUMTEAMS; i++) {
            planeta = klonas.random();
            planeta.teamID = i;
            klonas.removeValue(planeta, true);
        }
        for(TarkimPlaneta planet : klonas){
            // Two coin flips give each remaining planet a 1 in 4 chance to join a random team;
            // otherwise teamID stays 0.
            if(MathUtils.randomBoolean()) {
                if (MathUtils.randomBoolean()) {
                    planet.teamID = MathUtils.random(NUMTEAMS - 1) + 1;
                }
            }
        }

        Array<TarkimPlaneta> planetosElipsej;
        for(int i = 0; i < elipses.length-1; i++){
            planetosElipsej = getPlanetsFromElipse(planetos, elipses[i]);
            // param radius
            int zingsniai = (int)(perimeter(elipses[i])/ (6*elipses[i].tolerance));
            for(TarkimPlaneta planet : planetosElipsej){
                // Planet radius lies between 0.8 and the ellipse's tolerance.
                planet.radius = MathUtils.random(0.8f, elipses[i].tolerance);
            }
            // Slot width in degrees, e.g. 10 slots give 36 degrees.
            float poKiek = 360f/zingsniai;
            System.out.println("is vis "+(poKiek*(zingsniai)));
            for(int j = 0; j < planetosElipsej.size; j++){
                // Angles are whole slot multiples from 0 up to (zingsniai - 1) * poKiek, which
                // stays below 360.
                planetosElipsej.get(j).alphaAngle = MathUtils.random(zingsniai-1) *poKiek;
                if(planetosElipsej.get(j).alphaAngle > 359) System.out.println("alpha angle is bigger and it is bullshit "+planetosElipsej.get(j).alphaAngle);
                for(int k = 0; k < j; k++) {
                    // Two planets in the same slot differ by 0, while planets in different slots
                    // differ by at least poKiek, so j-- redraws only on a real clash.
                    if (Math.abs(planetosElipsej.get(j).alphaAngle - planetosElipsej.get(k).alphaAngle) < 0.99f*poKiek) {
                        j--;
                        break;
                    }
                }
            }
        }


        for(RandomRadialLevelGenerator.Elipse el : elipses) {
            // Speed falls with perimeter to the power 1.5, e.g. a perimeter of 100 gives 10178.76
            // / 1000, about 10.18.
            el.speed = 10178.76f / (float) Math.pow(perimeter(el), 1.5f);
        }
        float[] data =  new float[planetos.size*4];
        for(int i = 0; i < planetos.size; i++){
            TarkimPlaneta a = planetos.get(i);
            int j = i * 4;
            data[j] = a.radius;
            data[j+1] = a.elipseNum;
            data[j+2] = a.alphaAngle;
            data[j+3] = a.teamID;
        }
        return data;
    }

    private static Array<TarkimPlaneta> getPlanetsFromElipse(Array<TarkimPlaneta> visos, RandomRadialLevelGenerator.Elipse el){
        Array<TarkimPlaneta> planos = new Array<>();
        for(TarkimPlaneta plan : visos){
            // Matches by object identity against the static elipses array, using the planet's
            // stored index.
            if(elipses[plan.elipseNum] == el) planos.add(plan);
        }
        return planos;
    }

    private static float sqr(float a){
        return a*a;
    }

    private static float perimeter(RandomRadialLevelGenerator.Elipse el) {
        float ratio = sqr(el.a - el.b)/sqr(el.a + el.b);
        // This is Ramanujan's second perimeter approximation; for a circle with a = b = 10 the
        // ratio is 0, giving 2π·10 ≈ 62.83.
        return MathUtils.PI * (el.a + el.b) * (1 + 3 * ratio / (10 + (float) Math.sqrt(4 - 3 * ratio)));
    }

    private static class TarkimPlaneta{
        int elipseNum;
        float alphaAngle;
        int teamID;
        float radius;
    }
}
