/*
 * Planet that reports owner changes, attacks and upgrades to a single TutorialEventListener, each
 * after the base Planet logic has run.
 */
package Tutorial;

import com.cydavik.spaceout.Planet;
import com.cydavik.spaceout.SpaceShip;

public class TutorialPlanet extends Planet
{
	/**
	 * Used without a null check, so setListener must be called before any of these events.
	 */
	private TutorialEventListener listener = null;
	
	TutorialPlanet(float x, float y, float r)
	{
		super(x, y, r);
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
		listener.planetAttacked(ship.getPlayerID());
	}
	
	@Override
	public void upgrade()
	{
		super.upgrade();
		listener.planetUpgraded();
	}
}
