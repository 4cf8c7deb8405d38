/*
 * Builds radial levels: a round star enclosed by nested, non-overlapping elliptical orbits. Each
 * orbit is kept as three 15-vertex polygons in parallel arrays that share an index: the band's
 * inner edge, its outer edge and the plain ellipse. generateLevel() rebuilds them from a fixed
 * JSON list. generateLevel(int) draws random ellipses until each one encloses the star and nests
 * cleanly with the earlier orbits. rateLevelDiversity scores a set, and serialize saves it with
 * the star last, the layout generateLevel() reads back; debugDraw lazily calls init and renders
 * the shared static state.
 */
package AI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

public class RandomRadialLevelGenerator
{

	private static OrthographicCamera cam;
	private static ShapeRenderer shaper;
	/**
	 * Read by generation, scoring and drawing; generateLevel(int) makes it a circle with a equal
	 * to b.
	 */
	public static Elipse star;
	/**
	 * Filled only by generateLevel(int); generateLevel() leaves it untouched.
	 */
	public static Array<Elipse> elipses = new Array<Elipse>();
	/**
	 * Orbit polygons shrunk by tolerance; index i here, in polygonsMax and in normalPolygon always
	 * refers to the same orbit.
	 */
	public static Array<Polygon> polygonsMin = new Array<Polygon>();
	public static Array<Polygon> polygonsMax = new Array<Polygon>();
	public static Array<Polygon> normalPolygon = new Array<Polygon>();
	/**
	 * Side of the square level area, whose corner is at 0,0; generateLevel(int) sets it to 40 per
	 * orbit, so 4 orbits give 160.
	 */
	private static float BOUNDS = 160;
	private static Json json = new Json();
	private static boolean isInitialized = false;
	/**
	 * Counts debugDraw calls so that only the first four rebuild the level.
	 */
	static int counter = 0;

	public static void generateLevel()
	{
		String jsas = "[{class:AI.RandomRadialLevelGenerator$Elipse,a:54.49358,b:43.539967,tolerance:1.3531004,x:146.65831,y:83.051476,rotation:138},{class:AI.RandomRadialLevelGenerator$Elipse,a:90.3154,b:90.64896,tolerance:3.2228196,x:135.36307,y:105.71867,rotation:27},{class:AI.RandomRadialLevelGenerator$Elipse,a:11.157951,b:30.739052,tolerance:2.740605,x:132.28108,y:77.84932,rotation:43},{class:AI.RandomRadialLevelGenerator$Elipse,a:63.21829,b:67.9445,tolerance:1.0988817,x:150.23967,y:93.73774,rotation:4},{class:AI.RandomRadialLevelGenerator$Elipse,a:45.189793,b:29.274683,tolerance:1.1837918,x:144.52802,y:77.65161,rotation:151},{class:AI.RandomRadialLevelGenerator$Elipse,a:100.46609,b:102.882706,tolerance:1.3136636,x:131.75754,y:106.55737,rotation:294},{class:AI.RandomRadialLevelGenerator$Elipse,a:7,b:7,x:127.54851,y:83.89169}]";
		// The class tags let Json build Elipse objects; the last entry gives no tolerance or
		// rotation, so those stay 0.
		Elipse eli[] = json.fromJson(Elipse[].class, jsas);
		// the last entry is the star, the rest are orbits
		star = eli[eli.length - 1];
		polygonsMin.clear();
		polygonsMax.clear();
		normalPolygon.clear();
		for(int i = 0; i < eli.length - 1; i++)
		{
			Elipse el = eli[i];
			polygonsMin.add(polygonFromElipse(el, false));
			polygonsMax.add(polygonFromElipse(el, true));
			// Tolerance is zeroed so polygonFromElipse yields the bare ellipse, then restored so
			// the Elipse keeps its band width.
			float tol = el.tolerance;
			el.tolerance = 0;
			normalPolygon.add(polygonFromElipse(el, true));
			el.tolerance = tol;
		}
	}

	/**
	 * Copies the orbits and appends the star last; a score of 0.4333 with 4 orbits writes to
	 * Elipses/4-4333.
	 */
	private static void serialize(Array<Elipse> els, float idomumas, int ORBITS)
	{
		Array<Elipse> elip = new Array<Elipse>(els);
		elip.add(star);
		FileHandle handle = Gdx.files.local("Elipses/" + ORBITS + "-" + (int) (10000 * idomumas));
		json.toJson(elip, handle);
	}

	/**
	 * Score is the mean of three parts: the tolerance spread, the mean axis ratio minus 1, and the
	 * star radius over BOUNDS. For example, tolerances 1 and 3 give spread 1; ratios 1.5 and 1
	 * give 0.25; a=8 with BOUNDS 160 gives 0.05; the total is 1.3/3 ≈ 0.433.
	 */
	private static float rateLevelDiversity(Array<Elipse> els)
	{
		float vidurkisTolerance = 0, toleranceNuokrypis = 0;

		for(Elipse el:els)
			vidurkisTolerance += el.tolerance;

		vidurkisTolerance /= els.size;

		for(Elipse el:els)
			toleranceNuokrypis += sqr(el.tolerance - vidurkisTolerance);

		// Population standard deviation: it divides by size, not size minus one.
		toleranceNuokrypis = (float) Math.sqrt(toleranceNuokrypis / els.size);
		System.out.println("tolerancijos nuokrypis " + toleranceNuokrypis);

		float orbitRatio = 0;
		// Larger axis over smaller, so each term is at least 1 whatever the orientation.
		for(Elipse el:els)
			if(el.a > el.b)
			{
				orbitRatio += el.a / el.b;
			} else
			{
				orbitRatio += el.b / el.a;
			}

		orbitRatio /= els.size;
		System.out.println("orbitu ratio " + orbitRatio);

		float starRatio = star.a / BOUNDS;
		System.out.println("star size: " + star.a / BOUNDS);

		System.out.println("galutinis idomumas " + (orbitRatio - 1 + toleranceNuokrypis + starRatio) / 3);

		return (orbitRatio - 1 + toleranceNuokrypis + starRatio) / 3;
	}

	private static float sqr(float a)
	{
		return a * a;
	}

	/**
	 * Returns false if some orbit cannot be placed, and leaves the arrays holding the orbits
	 * placed so far.
	 */
	private static boolean generateLevel(int ORBITS)
	{

		elipses.clear();
		polygonsMin.clear();
		polygonsMax.clear();
		normalPolygon.clear();

		float NUMRINGS = ORBITS;
		BOUNDS = NUMRINGS * 40;

		// Offsets span ±BOUNDS/4, so with BOUNDS 160 the star centre lies in 40..120 on each axis.
		float starXoffset = MathUtils.random(BOUNDS / 2) - BOUNDS / 4;
		float starYoffset = MathUtils.random(BOUNDS / 2) - BOUNDS / 4;
		// Integer random gives a radius from 3 to 19.
		float starRadius = 3 + MathUtils.random(16);
		star = new Elipse();
		star.x = BOUNDS / 2 + starXoffset;
		star.y = BOUNDS / 2 + starYoffset;
		star.a = starRadius;
		star.b = starRadius;

		for(int i = 0; i < NUMRINGS; i++)
		{

			// A new Elipse has tolerance 0, so this is the plain circle outline.
			Polygon starPolygon = polygonFromElipse(star, true);

			boolean gotIt = false;
			Elipse elipse = null;
			Polygon orbitPolygonMin = null, orbitPolygonMax = null;
			// Picked once per orbit and kept across retries; only position, size and rotation are
			// redrawn.
			float tolerance = MathUtils.random(0.8f, 3.3f);
			
			// keep trying random orbits until one encloses the star and overlaps no earlier orbit
			int count = 0;
			while(!gotIt)
			{
				elipse = randomElipse();
				elipse.tolerance = tolerance;

				if(count++ > 100000) return false;
				orbitPolygonMin = polygonFromElipse(elipse, false);
				

				// The whole star must sit inside the orbit's inner edge.
				if(isPolygonInsidePolygon(starPolygon, orbitPolygonMin))
				{
					orbitPolygonMax = polygonFromElipse(elipse, true);
					boolean collided = false;
					for(int j = 0; j < polygonsMin.size; j++)
					{
						collided = doPolygonPairsCollide(orbitPolygonMin, orbitPolygonMax, polygonsMin.get(j), polygonsMax.get(j));
						
						if(collided) break;
					}

					gotIt = true;
					if(collided) gotIt = false;
				}
			}
			elipses.add(elipse);
			polygonsMin.add(orbitPolygonMin);
			polygonsMax.add(orbitPolygonMax);
			float a = elipse.tolerance;
			elipse.tolerance = 0;
			// With tolerance 0 the add flag has no effect.
			normalPolygon.add(polygonFromElipse(elipse, false));
			elipse.tolerance = a;
		}
		return true;
	}

	private static boolean doPolygonPairsCollide(Polygon pair1Min, Polygon pair1Max, Polygon pair2Min, Polygon pair2Max)
	{
		// Two bands are clear only when one lies wholly inside the other's inner edge, which
		// forces the orbits to nest with at least their tolerances between them.
		return !(isPolygonInsidePolygon(pair2Max, pair1Min) || isPolygonInsidePolygon(pair1Max, pair2Min));
	}

	private static boolean doPolygonsCollide(Polygon pol1, Polygon pol2)
	{
		// True unless one polygon's vertices all lie inside the other.
		return !(isPolygonInsidePolygon(pol1, pol2) || isPolygonInsidePolygon(pol2, pol1));
	}

	private static Elipse randomElipse()
	{
		// max is the centre's distance to the nearest edge; with BOUNDS 160, x=30 and y=100 it is
		// 30, so a circle of that radius, and therefore any rotation of the ellipse, stays inside
		// the area.
		float x = MathUtils.random(BOUNDS);
		float y = MathUtils.random(BOUNDS);
		float maxA = Math.min(x, BOUNDS - x);
		float maxB = Math.min(y, BOUNDS - y);
		float max = Math.min(maxA, maxB);
		Elipse elipse = new Elipse();
		elipse.x = x;
		elipse.y = y;
		elipse.a = MathUtils.random(max);
		elipse.b = MathUtils.random(max);
		// Degrees, a whole number from 0 to 360, as Polygon.setRotation expects.
		elipse.rotation = MathUtils.random(360);
		return elipse;
	}

	// approximates the ellipse with 15 vertices, grown (add) or shrunk by its tolerance
	private static Polygon polygonFromElipse(Elipse elipse, boolean add)
	{
		Polygon polygon = new Polygon();
		polygon.setRotation(elipse.rotation);
		polygon.setPosition(elipse.x, elipse.y);
		float verts[] = new float[30];
		for(int i = 0; i < verts.length; i += 2)
		{
			// Vertex k sits at angle 24k degrees in local space; a=10, b=5, tolerance 2 and add
			// give a first vertex of (12,0) before rotation and position are applied.
			verts[i] = (elipse.a + (add ? elipse.tolerance : -elipse.tolerance)) * MathUtils.cos(((float) i) / verts.length * MathUtils.PI2);
			verts[i + 1] = (elipse.b + (add ? elipse.tolerance : -elipse.tolerance)) * MathUtils.sin(((float) i) / verts.length * MathUtils.PI2);
		}
		polygon.setVertices(verts);
		return polygon;
	}

	private static boolean isPolygonInsidePolygon(Polygon mazojiElipse, Polygon didziojiElipse)
	{
		// Only the first polygon's vertices are tested against the second.
		float verts[] = mazojiElipse.getTransformedVertices();
		for(int i = 0; i < verts.length; i += 2)
		{
			if(!didziojiElipse.contains(verts[i], verts[i + 1])) return false;
		}
		return true;
	}

	public static void init()
	{
		isInitialized = true;
		// The viewport is one unit tall; zoom scales it, and debugDraw overrides the zoom.
		cam = new OrthographicCamera((float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight(), 1);
		cam.zoom  = 10;
		cam.update();
		shaper = new ShapeRenderer();
	}

	public static void debugDraw()
	{
		if(!isInitialized) init();
		// Shows 1.5×BOUNDS units vertically, centred on the level area.
		cam.zoom = BOUNDS*1.5f;
		cam.position.set(BOUNDS/2, BOUNDS/2, 0);
		cam.update();
		shaper.setColor(Color.WHITE);
		shaper.setProjectionMatrix(cam.combined);
		shaper.begin(ShapeType.Line);
		shaper.rect(0, 0, BOUNDS, BOUNDS);
		// ShapeRenderer.ellipse takes the lower-left corner, hence the subtraction of the
		// semi-axes.
		shaper.ellipse(star.x - star.a, star.y - star.b, star.a * 2, star.b * 2, 20);
		shaper.setColor(Color.GREEN);
		for(Polygon el:polygonsMin)
			shaper.polygon(el.getTransformedVertices());
		shaper.setColor(Color.RED);
		for(Polygon el:polygonsMax)
			shaper.polygon(el.getTransformedVertices());
		shaper.setColor(Color.WHITE);
		for(Polygon el:normalPolygon)
			shaper.polygon(el.getTransformedVertices());
		Polygon starPol = polygonFromElipse(star, true);
		shaper.polygon(starPol.getTransformedVertices());
		shaper.end();
		shaper.begin(ShapeType.Point);
		shaper.point(star.x, star.y, 0);
		shaper.setColor(Color.RED);
		// Red point marks the star's top edge, a units above the centre.
		shaper.point(star.x, star.y + star.a, 0);
		shaper.end();
		counter++;
		if(counter<5)generateLevel();
	}

	public static class Elipse
	{

		/**
		 * a and b are semi-axes along the local x and y axes before rotation; tolerance is half
		 * the width of the orbit band.
		 */
		public float a, b, rotation,speed, tolerance;
		public float x, y;
	}
}
