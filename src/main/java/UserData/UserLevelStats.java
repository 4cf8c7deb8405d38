/*
 * Holds five upgradeable stats, each with a level from 1 to MAXLEVEL, persisted in preferences and
 * turned into multipliers. Upgrading spends points through GeneralUserData and fails when the stat
 * is maxed or points are short. LoadUp must run before any upgrade, since it opens the store the
 * upgrades write to.
 */
package UserData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class UserLevelStats {
	private static Preferences levelPrefs;
	/**
	 * Equals upgradeCosts.length, so level-1 always indexes a cost, the last being the sentinel.
	 */
	public static final int MAXLEVEL = 11;
	
	private static int AttackLevel=1,DefenceLevel=1,SpeedLevel=1,ProcreationLevel=1,ShootLevel=1;
	static final float MAXPERCENT=0.5f;
	static float AttackCoef=1,DefenceCoef=1,SpeedCoef=1,ProcreationCoef=1,ShootCoef=1;
	/**
	 * The initializers copy the coefficient values, not links to them, so recalculateCoefs must
	 * write slot 0 again after each change; the other slots are never changed here and stay 1.
	 */
	public static float[] AttackCoefPerTeam={AttackCoef,1,1,1},DefenceCoefPerTeam={DefenceCoef,1,1,1},
			SpeedCoefPerTeam={SpeedCoef,1,1,1},ProcreationCoefPerTeam={ProcreationCoef,1,1,1},
			ShootCoefPerTeam={ShootCoef,1,1,1};
	// the last entry is a sentinel cost for the maximum level
	private static int[] upgradeCosts={1,2,4,6,9,12,16,20,25,30,100000};

			
	static void LoadUp(){
		levelPrefs=Gdx.app.getPreferences("levelPrefs");
		AttackLevel=levelPrefs.getInteger("AttackLevel", 1);
		DefenceLevel=levelPrefs.getInteger("DefenceLevel", 1);
		SpeedLevel=levelPrefs.getInteger("SpeedLevel", 1);
		ProcreationLevel=levelPrefs.getInteger("ProcreationLevel", 1);
		ShootLevel=levelPrefs.getInteger("ShootLevel", 1);
		// Recalculating here makes the loaded levels take effect in the coefficients and team
		// arrays.
		recalculateCoefs();
	}
	public static int getAttackLevel(){
		return AttackLevel;
	}
	public static int getDefenceLevel(){
		return DefenceLevel;
	}
	public static int getSpeedLevel(){
		return SpeedLevel;
	}
	public static int getProcreationLevel(){
		return ProcreationLevel;
	}
	public static int getShootLevel(){
		return ShootLevel;
	}
	static void recalculateCoefs(){
		// Each level past 1 adds 5%: level 3 gives 1+2/10*0.5 = 1.1, level 11 gives 1.5.
		AttackCoef =1+(AttackLevel-1)/10f * MAXPERCENT;
		DefenceCoef=1+(DefenceLevel-1)/10f * MAXPERCENT;
		SpeedCoef =1+(SpeedLevel-1)/10f * MAXPERCENT;
		ProcreationCoef =1+(ProcreationLevel-1)/10f * MAXPERCENT;
		ShootCoef =1+(ShootLevel-1)/10f * MAXPERCENT;
		AttackCoefPerTeam[0]=AttackCoef;
		DefenceCoefPerTeam[0]=DefenceCoef;
		SpeedCoefPerTeam[0] =SpeedCoef;
		ProcreationCoefPerTeam[0]=ProcreationCoef;
		ShootCoefPerTeam[0]=ShootCoef;

	}
	public static int getAttackCoef(){
		// Returns the bonus as a whole percent: a coefficient of 1.1 gives 110-100 = 10; rounding
		// absorbs float error in 1.1*100.
		return Math.round(AttackCoef*100)-100;
	}
	public static int getDefenceCoef(){
		return Math.round(DefenceCoef*100)-100;
	}
	public static int getSpeedCoef(){
		return Math.round(SpeedCoef*100)-100;
	}
	public static int getProcreationCoef(){
		return Math.round(ProcreationCoef*100)-100;
	}
	public static int getShootCoef(){
		return Math.round(ShootCoef*100)-100;
	}
	public static boolean upgradeAtackLevel(){
		// The cost is read with the old level, before the increment, and points are checked before
		// anything is spent.
		if((AttackLevel!=MAXLEVEL)&&(GeneralUserData.getAvailablePoints()>=upgradeCosts[AttackLevel-1])){
			GeneralUserData.subtractPoints(upgradeCosts[AttackLevel-1]);
			System.out.println("upgraded for "+upgradeCosts[AttackLevel-1]);

			AttackLevel++;
			levelPrefs.putInteger("AttackLevel", AttackLevel);
			// Coefficients are refreshed at once so the new level applies without reloading.
			recalculateCoefs();
			levelPrefs.flush();
			return true;
		}
		else return false;
	}

	/**
	 * Same steps as the attack upgrade, for defence.
	 */
	public static boolean upgradeDefenceLevel(){
		if((DefenceLevel!=MAXLEVEL)&&(GeneralUserData.getAvailablePoints()>=upgradeCosts[DefenceLevel-1])){
			GeneralUserData.subtractPoints(upgradeCosts[DefenceLevel-1]);
			DefenceLevel++;
			levelPrefs.putInteger("DefenceLevel", DefenceLevel);
			recalculateCoefs();
			levelPrefs.flush();
			return true;
		}
		else return false;
	}

	public static boolean upgradeSpeedLevel(){
		if((SpeedLevel!=MAXLEVEL)&&(GeneralUserData.getAvailablePoints()>=upgradeCosts[SpeedLevel-1])){
			GeneralUserData.subtractPoints(upgradeCosts[SpeedLevel-1]);
			SpeedLevel++;
			levelPrefs.putInteger("SpeedLevel", SpeedLevel);
			recalculateCoefs();
			levelPrefs.flush();
			return true;
		}
		else return false;
	}

	public static boolean upgradeProcreationLevel(){
		if((ProcreationLevel!=MAXLEVEL)&&(GeneralUserData.getAvailablePoints()>=upgradeCosts[ProcreationLevel-1])){
			GeneralUserData.subtractPoints(upgradeCosts[ProcreationLevel-1]);
			ProcreationLevel++;
			levelPrefs.putInteger("ProcreationLevel", ProcreationLevel);
			recalculateCoefs();
			levelPrefs.flush();
			return true;
		}
		else return false;
	}

	public static boolean upgradeShootLevel(){
		if((ShootLevel!=MAXLEVEL)&&(GeneralUserData.getAvailablePoints()>=upgradeCosts[ShootLevel-1])){
			GeneralUserData.subtractPoints(upgradeCosts[ShootLevel-1]);
			ShootLevel++;
			levelPrefs.putInteger("ShootLevel", ShootLevel);
			recalculateCoefs();
			levelPrefs.flush();
			return true;
		}
		else return false;
	}
	/**
	 * Gives the cost of the next attack upgrade, the sentinel value once at MAXLEVEL.
	 */
	public static int pointsForNextAttackLevel(){
		return upgradeCosts[AttackLevel-1];
	}
	public static boolean isAttackUpgradable(){
		// This does not check MAXLEVEL; at level 11 it reads the sentinel cost, so it is false
		// unless the points reach that amount.
		return(GeneralUserData.getAvailablePoints()>=upgradeCosts[AttackLevel-1]);
	}
	public static int pointsForNextDefenceLevel(){
		return upgradeCosts[DefenceLevel-1];
	}
	public static boolean isDefenceUpgradable(){
		return(GeneralUserData.getAvailablePoints()>=upgradeCosts[DefenceLevel-1]);
	}
	public static int pointsForNextSpeedLevel(){
		return upgradeCosts[SpeedLevel-1];
	}
	
	public static boolean isSpeedUpgradable(){
		return(GeneralUserData.getAvailablePoints()>=upgradeCosts[SpeedLevel-1]);
	}
	public static int pointsForNextProcreationLevel(){
		return upgradeCosts[ProcreationLevel-1];
	}
	
	public static boolean isProcreationUpgradable(){
		return(GeneralUserData.getAvailablePoints()>=upgradeCosts[ProcreationLevel-1]);
	}
	public static int pointsForNextShootLevel(){
		return upgradeCosts[ShootLevel-1];
	}
	
	public static boolean isShootUpgradable(){
		return(GeneralUserData.getAvailablePoints()>=upgradeCosts[ShootLevel-1]);
		
	}
	/**
	 * True when at least one stat's next cost is covered by the current points.
	 */
	public static boolean isAnyUpgradeAvailable(){
		return (isAttackUpgradable()||isDefenceUpgradable()||isSpeedUpgradable()||isProcreationUpgradable()||isShootUpgradable());
	}
}
