/*
 * Keeps one AI for each computer team (ids 2, 3 and 4) that owns at least one planet and ticks
 * them all through update. The list is static, so each initializeAI call replaces the previous set
 * and killAllAI empties it.
 */
package AI;

import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Planet;

public class ArtificialInteligenceManager {
    private static Array<ArtificialInteligence> AI = new Array<>();

    public static void initializeAI(Array<Planet> planets, int PlayedLevel){
        // A played level of 7 gives AI level 3, and any level of 22 or more is capped at 10.
        int AILVL = PlayedLevel/2;
        if(AILVL > 10) AILVL = 10;
        reallyInit(planets, AILVL); // ai level is half the played level
    }

    private static void reallyInit(Array<Planet> planets, int AILVL) {
        AI.clear();
        for(Planet planet : planets){
            // The break keeps this to one AI per team even when the team owns several planets.
            if(planet.getOwnerID() == 2) {
                AI.add(new ArtificialInteligence(planets, AILVL, 2));
                break;
            }
        }
        for(Planet planet : planets){
            if(planet.getOwnerID() == 3) {
                AI.add(new ArtificialInteligence(planets, AILVL, 3));
                break;
            }
        }
        for(Planet planet : planets){
            if(planet.getOwnerID() == 4) {
                AI.add(new ArtificialInteligence(planets, AILVL, 4));
                break;
            }
        }
    }

    public static void update(float delta){
        for(ArtificialInteligence ai : AI){
            ai.update(delta);
        }
    }

    public static void killAllAI(){
        AI.clear();
    }
}
