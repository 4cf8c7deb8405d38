/*
 * RadialPlanet variant that reports owner changes and attacks to a TutorialEventListener after the
 * base logic runs. Upgrade is not overridden, so upgrades are not reported.
 */
package Tutorial;

import AI.RandomRadialLevelGenerator;

import com.cydavik.spaceout.RadialPlanet;
import com.cydavik.spaceout.SpaceShip;

public class TutorialRadialPlanet extends RadialPlanet
{
	/**
	 * Used without a null check, so a listener must be set before either event fires.
	 */
	private TutorialEventListener listener = null;
	
	TutorialRadialPlanet(float radius, RandomRadialLevelGenerator.Elipse elipse, float alphaAngle)
	{
		super(radius, elipse, alphaAngle);
	}
	
	public void setListener(TutorialEventListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void changePlanetOwner()
	{
		super.changePlanetOwner();
		listener.planetOwnerChanged();
	}
	
	@Override
	public void atackPlanet(SpaceShip ship)
	{
		super.atackPlanet(ship);
		// The listener receives the attacking ship's player ID.
		listener.planetAttacked(ship.getPlayerID());
	}
}
