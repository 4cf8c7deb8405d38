/*
 * Scatters planets as circles in a rectangle sized from the planet count, redrawing the whole set
 * until no two are too close. It then picks 2 to 4 teams, places each in a distinct corner and
 * gives it up to two nearby free planets. Team placement repeats until team 2 owns a planet. The
 * output has four floats per planet: x, y, radius and team id, where 0 means unowned. The static
 * NUMPLANETS and NUMTEAMS fields carry counts from generateRandomLevel and putTeamsIn into
 * teamPlanet.
 */
package AI;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class RandomLevelGenerator {

    static int NUMPLANETS;
    static int NUMTEAMS;
    private static float MAXWIDTH = 100;
    private static float MAXHEIGHT = 75;

    public static float[] generateRandomLevel(int numPlanets){
        boolean isInvalid = true;
        Array<LittleCircle> circles = new Array<>();
        NUMPLANETS = numPlanets;
        // The area grows with the count, e.g. 10 planets give a 40 by 30 field.
        MAXWIDTH = NUMPLANETS*4;
        MAXHEIGHT = MAXWIDTH * 0.75f;
        while(isInvalid){
            circles.clear();
            for(int i = 0; i < NUMPLANETS; i++){
                // Radii are drawn between 0.8 and 3.3.
                circles.add(new LittleCircle(MathUtils.random(MAXWIDTH), MathUtils.random(MAXHEIGHT), MathUtils.random(0.8f, 3.3f)));
            }
            if(isValid(circles)){
                isInvalid = false;
            }
        }

        float[] data = new float[circles.size*4];
        for(int i = 0; i < circles.size*4; i+=4){
            LittleCircle circle = circles.get(i/4);
            data[i] = circle.x;
            data[i+1] = circle.y;
            data[i+2] = circle.radius;
            data[i+3] = 0;
        }

        while(true) {
            putTeamsIn(data);
            // Team 2 can end up missing because teamPlanet gives up when its corner planet is
            // already owned, e.g. one planet that is both the maximum X and the maximum Y. The
            // team column is then zeroed and teams are placed again.
            if(validateTeams(data)) return (data);
            // if teams var is not available regenerate every thing
            for(int i = 0; i < circles.size*4; i+=4){
                LittleCircle circle = circles.get(i/4);
                data[i] = circle.x;
                data[i+1] = circle.y;
                data[i+2] = circle.radius;
                data[i+3] = 0;
            }

        }
    }

    private static boolean validateTeams(float[] data) {
        int playerTeam = 2;
        for(int i = 0; i < data.length; i+=4) {
            if(data[i+3] == playerTeam) return (true);
        }
        return false;
    }

    private static void putTeamsIn(float[] data) {
        // Between 2 and 4 teams, so there is always a free corner among the four.
        NUMTEAMS = MathUtils.random(2)+2;
	    /*
	    Team id is field data[i+3]
	    Team id and corner that team is occupating

        0  -  Max X;
        1  - Max Y;
        2  - Min X;
        3  - Min Y;
	    */
        int[] corners = new int[NUMTEAMS];
        for(int i = 0; i <corners.length; i++){
            corners[i] = -1;
        }
        for(int i = 0; i < corners.length; i++){
            // The count includes corners[i] itself, so a value above 1 means another team already
            // has that corner and the draw is repeated; the -1 placeholders never match 0 to 3.
            corners[i] = MathUtils.random(3);

            int count = 0;
            for(int j = 0; j < corners.length; j++)
                if(corners[j] == corners[i]) count++;
            if(count > 1) i--;
        }
        for(int i = 1; i <= NUMTEAMS; i++){
            // Exactly one of the four flags is true for each team.
            teamPlanet(i, data, corners[i-1] == 0, corners[i-1] == 1, corners[i-1] == 2, corners[i-1] == 3);
        }

    }

    private static void teamPlanet(int team, float[] data, boolean maxX, boolean maxY, boolean minX, boolean minY) {
        // Child count is random from 0 to min(NUMPLANETS / NUMTEAMS - 1, 2), e.g. 10 planets and 3
        // teams give 0 to 2.
        int CHILDPLANETS = MathUtils.random(Math.min(NUMPLANETS/NUMTEAMS-1, 2));
        int iToFind = 0; // default is the first planet
        for(int i = 0; i < data.length; i+=4){
            // Strict comparisons keep the earlier planet on ties, so iToFind ends on the first
            // planet with the extreme coordinate.
            if(maxX && data[i] > data[iToFind]){
                iToFind = i;
            }
            if(minX && data[i] < data[iToFind]){
                iToFind = i;
            }
            if(maxY && data[i+1] > data[iToFind + 1]){
                iToFind = i;
            }
            if(minY && data[i+1] < data[iToFind + 1]){
                iToFind = i;
            }
        }

        // If this corner planet already belongs to a team, this team gets no planets in this
        // round.
        if(data[iToFind+3] != 0) return;
        data[iToFind+3] = team;

        //generating child planets, they have to stay close to corner planet
        if( CHILDPLANETS == 0) return;
        LittleCircle originCircle = new LittleCircle(data[iToFind], data[iToFind+1], data[iToFind+2]);
        Array<LittleCircle> circles = new Array<>();
        for(int i = 0; i < data.length; i+=4){
            if(i != iToFind){
                LittleCircle circle = new LittleCircle(data[i], data[i+1], data[i+2]);
                circle.index = i;
                circle.setOriginCircle(originCircle);
                circles.add(circle);
            }
        }
        // Ascending squared distance to the corner planet, so the nearest come first.
        circles.sort();
        int i = 0;
        while(CHILDPLANETS > 0){
            // Owned planets are skipped, so children go to the nearest unowned planets.
            if(data[circles.get(i).index+3] != 0) {
                i++;
                continue;
            }
            data[circles.get(i).index+3] = team; // give the nearest free planet to this team
            CHILDPLANETS--;
            i++;
        }

    }

    private static boolean isValid(Array<LittleCircle> circles) {
        Vector2 temp = new Vector2();
        for(int i = 0; i < circles.size; i++){
            int collisionCount = 0;
            LittleCircle circle = circles.get(i);
            for(int j = 0; j < circles.size; j++){
                temp.set(circle.x, circle.y);
                // Centres must be at least twice the sum of the radii apart, e.g. radii 1 and 2
                // need 6 units.
                if(temp.dst(circles.get(j).x, circles.get(j).y) < circle.radius * 2 + circles.get(j).radius *2){
                    collisionCount ++;
                }
            }
            // Each circle always counts itself at distance 0, so only a count above 1 means a real
            // overlap.
            if(collisionCount > 1) return false;
        }
        return true;
    }

    private static class LittleCircle implements Comparable<LittleCircle>{
        int index = 0;
        float x,y,radius;
        float distanceToOrigin;
        LittleCircle(float x, float y, float radius){
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public void setOriginCircle(LittleCircle originCircle) {
            // The squared distance is kept because it sorts in the same order as the true
            // distance.
            this.distanceToOrigin = sqr(originCircle.x - this.x) + sqr(originCircle.y - this.y);
        }
        private float sqr(float i){
            return i*i;
        }

        @Override
        public int compareTo(LittleCircle o) {
            return Float.compare(this.distanceToOrigin, o.distanceToOrigin);
        }
    }

}
