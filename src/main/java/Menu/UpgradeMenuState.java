/*
 * Builds a skill-upgrade menu in which every stat (attack, defence, speed, procreation, shoot)
 * gets a row with an upgrade button, a name button and a level button. Clicking any of them shows
 * a hint in the shared message label. Upgrade clicks spend points through UserLevelStats and then
 * call updateUI. updateUI reads the current levels, costs and points and rebuilds the whole table.
 * fillTable must run first, since it creates every widget and stores the table that updateUI and
 * setMessage use.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;

import UserData.GeneralUserData;
import UserData.UserLevelStats;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class UpgradeMenuState implements MenuState {
	
	/**
	 * Kept from fillTable so updateUI can clear and refill the same table after each upgrade.
	 */
	Table table;
	Label message;
	
	/**
	 * Created once in fillTable and reused. updateUI only changes their text, colour and actions
	 * and places them in the table again.
	 */
	TextButton attackLvl, 
			   attackLvlNum,
			   points,
			   attackUpgrade,
			   defenceLvl, 
			   defenceLvlNum,
			   defenceUpgrade,
			   speedLvl, 
			   speedLvlNum,
			   speedUpgrade,
			   procreationLvl, 
			   procreationLvlNum,
			   procreationUpgrade,
			   shootLvl, 
			   shootLvlNum,
			   shootUpgrade,
			   back;
	
	@Override
	public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
		// Store the table before the first updateUI call at the end of this method, which depends
		// on it.
		this.table = table;
		message = new Label("This is where you can\nupgrade your skills", skin);
		message.setAlignment(Align.center);
		points = new TextButton("points: "+GeneralUserData.getAvailablePoints(), skin);
		points.setColor(MPs.blue2);
		points.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("complete levels to\nearn more points");
			}
		});
		attackLvl = new TextButton("attack level: ", skin);
		attackLvl.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("better attack level whipes\nout more enemy units");
			}
		});
		// The level text is left empty here and filled in by updateUI, so it always shows the
		// current stored level.
		attackLvlNum = new TextButton("", skin);
		attackLvlNum.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				// The coefficient is read at click time, so the hint matches the level after any
				// upgrade made earlier in this screen.
				setMessage("current attack power\n+"+UserLevelStats.getAttackCoef()+"%");
			}
		});
		defenceLvl = new TextButton("attack level: ", skin);
		defenceLvl.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("better defence level increases\nprotection against enemy units");
			}
		});
		defenceLvlNum = new TextButton("", skin);
		defenceLvlNum.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("current defence power\n+"+UserLevelStats.getDefenceCoef()+"%");
			}
		});
		speedLvl = new TextButton("speed level: ", skin);
		speedLvl.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("better speed level makes\nyour units travel faster");
			}
		});
		speedLvlNum = new TextButton("", skin);
		speedLvlNum.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("current speed increase\n+"+UserLevelStats.getSpeedCoef()+"%");
			}
		});
		procreationLvl = new TextButton("procreation level: ", skin);
		procreationLvl.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("procreation level increases\nplanet's unit generation speed");
			}
		});
		procreationLvlNum = new TextButton("", skin);
		procreationLvlNum.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("current procreation increase\n+"+UserLevelStats.getProcreationCoef()+"%");
			}
		});
		shootLvl = new TextButton("shoot level: ", skin);
		shootLvl.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("shoot level increases rate\nat which defence towers shoot");
			}
		});
		shootLvlNum = new TextButton("", skin);
		shootLvlNum.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				setMessage("current shooting increase\n+"+UserLevelStats.getShootCoef()+"%");
			}
		});
		// Set to a cost or to " MAX" by updateUI; the "+ " here only lasts until then.
		attackUpgrade = new TextButton("+ ", skin);
		attackUpgrade.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				// MAXLEVEL is the top. Here no upgrade is tried and the UI is left as it is, since
				// nothing changed.
				if(UserLevelStats.getAttackLevel() == UserLevelStats.MAXLEVEL){
					setMessage("maximum level reached");
				}else{
					// A false result means the upgrade was refused for lack of points. Both
					// results then go through updateUI, because a success changes the points,
					// level and cost shown, and other stats may stop being upgradable.
					if(UserLevelStats.upgradeAtackLevel()){
						setMessage("attack power increased to\n+"+UserLevelStats.getAttackCoef()+"%");
					}else{
						setMessage("not enough points");
					}
					
					updateUI();
					System.out.println("upgraded attack");
				}
			}
		});
		defenceUpgrade = new TextButton("+ ", skin);
		defenceUpgrade.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				if(UserLevelStats.getDefenceLevel() == UserLevelStats.MAXLEVEL){
					setMessage("maximum level reached");
				}else{
					if(UserLevelStats.upgradeDefenceLevel()){
						setMessage("defence power increased to\n+"+UserLevelStats.getDefenceCoef()+"%");
					}else{
						setMessage("not enough points");
					}
					updateUI();
				}
			}
		});
		speedUpgrade = new TextButton("+ ", skin);
		speedUpgrade.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				if(UserLevelStats.getSpeedLevel() == UserLevelStats.MAXLEVEL){
					setMessage("maximum level reached");
				}else{
					if(UserLevelStats.upgradeSpeedLevel()){
						setMessage("speed increased to\n+"+UserLevelStats.getSpeedCoef()+"%");
					}else{
						setMessage("not enough points");
					}
					updateUI();
				}
			}
		});
		procreationUpgrade = new TextButton("+ ", skin);
		procreationUpgrade.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				if(UserLevelStats.getProcreationLevel() == UserLevelStats.MAXLEVEL){
					setMessage("maximum level reached");
				}else{
					if(UserLevelStats.upgradeProcreationLevel()){
						setMessage("procreation speed increased to\n+"+UserLevelStats.getProcreationCoef()+"%");
					}else{
						setMessage("not enough points");
					}
					updateUI();
				}
			}
		});
		shootUpgrade = new TextButton("+ ", skin);
		shootUpgrade.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				if(UserLevelStats.getShootLevel() == UserLevelStats.MAXLEVEL){
					setMessage("maximum level reached");
				}else{
					if(UserLevelStats.upgradeShootLevel()){
						setMessage("shoot speed increased to\n+"+UserLevelStats.getShootCoef()+"%");
					}else{
						setMessage("not enough points");
					}
					updateUI();
				}
			}
		});
		
		// Goes to the same place as goBack, so both ways out of this screen behave alike.
		back = new TextButton("back", skin);
		back.setColor(MPs.red);
		back.addListener(new SoundTextButtonCallback(){
			@Override
			public void click() {
				manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
			}
		});
		
		// Added row by row in the same order the rows are laid out, followed by the points button,
		// the back button and the message label.
		buttons.addAll(attackLvl, attackLvlNum, attackUpgrade);
		buttons.addAll(defenceLvl, defenceLvlNum, defenceUpgrade);
		buttons.addAll(speedLvl, speedLvlNum, speedUpgrade);
		buttons.addAll(procreationLvl, procreationLvlNum, procreationUpgrade);
		buttons.addAll(shootLvl, shootLvlNum, shootUpgrade);
		buttons.addAll(points, back, message);
		
		// First fill of the labels and the layout. Up to here the level buttons are empty and the
		// upgrade buttons show only "+ ".
		updateUI();
		
	}
	
	private void updateUI(){
		// Rebuilds the table from scratch, so repeated calls after each upgrade replace the rows
		// rather than adding more of them.
		table.clear();
		
		points.setText("points: "+GeneralUserData.getAvailablePoints());
		
		attackLvl.setText("attack level:");
		attackLvlNum.setText(""+UserLevelStats.getAttackLevel());
		defenceLvl.setText("defence level:");
		defenceLvlNum.setText(""+UserLevelStats.getDefenceLevel());
		speedLvl.setText("speed level:");
		speedLvlNum.setText(""+UserLevelStats.getSpeedLevel());
		procreationLvl.setText("procreation level:");
		procreationLvlNum.setText(""+UserLevelStats.getProcreationLevel());
		shootLvl.setText("shoot level:");
		shootLvlNum.setText(""+UserLevelStats.getShootLevel());
		
		// The MAXLEVEL cap here must stay in step with the checks in the click handlers, or a
		// button could show a cost the handler refuses.
		if(UserLevelStats.getAttackLevel() == UserLevelStats.MAXLEVEL){
			attackUpgrade.setText(" MAX");
		}else{
			attackUpgrade.setText(" + "+UserLevelStats.pointsForNextAttackLevel());
		}
		if(UserLevelStats.getDefenceLevel() == UserLevelStats.MAXLEVEL){
			defenceUpgrade.setText(" MAX");
		}else{
			defenceUpgrade.setText(" + "+UserLevelStats.pointsForNextDefenceLevel());
		}
		if(UserLevelStats.getSpeedLevel() == UserLevelStats.MAXLEVEL){
			speedUpgrade.setText(" MAX");
		}else{
			speedUpgrade.setText(" + "+UserLevelStats.pointsForNextSpeedLevel());
		}
		if(UserLevelStats.getProcreationLevel() == UserLevelStats.MAXLEVEL){
			procreationUpgrade.setText(" MAX");
		}else{
			procreationUpgrade.setText(" + "+UserLevelStats.pointsForNextProcreationLevel());
		}
		if(UserLevelStats.getShootLevel() == UserLevelStats.MAXLEVEL){
			shootUpgrade.setText(" MAX");
		}else{
			shootUpgrade.setText("+ "+UserLevelStats.pointsForNextShootLevel());
		}
		
		// upgradable buttons blink between blue and white
		if(UserLevelStats.isAttackUpgradable()){
			// Clearing first stops every updateUI call from stacking another pair of endless
			// colour actions on the button. The two repeats run together but are offset. The white
			// fade runs from 0.75 to 1.5 s and then every 1.5 s. The blue fade starts after the
			// extra 0.75 s delay, running from 1.5 to 2.25 s and then every 1.5 s. So the button
			// turns white and blue in turns and the fades never overlap.
			attackUpgrade.getActions().clear();
			attackUpgrade.addAction(Actions.delay(0.75f, 
					Actions.repeat(RepeatAction.FOREVER, 
							Actions.delay(0.75f, Actions.color(MPs.blue, 0.75f)))));
			attackUpgrade.addAction(Actions.repeat(RepeatAction.FOREVER, 
					Actions.delay(0.75f, Actions.color(new Color(Color.WHITE), 0.75f))));
		}else{
			// Without setColor the button would keep whatever blue tint the removed blink had
			// reached.
			attackUpgrade.getActions().clear();
			attackUpgrade.setColor(Color.WHITE);
		}
		if(UserLevelStats.isDefenceUpgradable()){
			defenceUpgrade.getActions().clear();
			defenceUpgrade.addAction(Actions.delay(0.75f, 
					Actions.repeat(RepeatAction.FOREVER, 
							Actions.delay(0.75f, Actions.color(MPs.blue, 0.75f)))));
			defenceUpgrade.addAction(Actions.repeat(RepeatAction.FOREVER, 
					Actions.delay(0.75f, Actions.color(new Color(Color.WHITE), 0.75f))));
		}else{
			defenceUpgrade.getActions().clear();
			defenceUpgrade.setColor(Color.WHITE);
		}
		if(UserLevelStats.isSpeedUpgradable()){
			speedUpgrade.getActions().clear();
			speedUpgrade.addAction(Actions.delay(0.75f, 
					Actions.repeat(RepeatAction.FOREVER, 
							Actions.delay(0.75f, Actions.color(MPs.blue, 0.75f)))));
			speedUpgrade.addAction(Actions.repeat(RepeatAction.FOREVER, 
					Actions.delay(0.75f, Actions.color(new Color(Color.WHITE), 0.75f))));
		}else{
			speedUpgrade.getActions().clear();
			speedUpgrade.setColor(Color.WHITE);
		}
		if(UserLevelStats.isProcreationUpgradable()){
			procreationUpgrade.getActions().clear();
			procreationUpgrade.addAction(Actions.delay(0.75f, 
					Actions.repeat(RepeatAction.FOREVER, 
							Actions.delay(0.75f, Actions.color(MPs.blue, 0.75f)))));
			procreationUpgrade.addAction(Actions.repeat(RepeatAction.FOREVER, 
					Actions.delay(0.75f, Actions.color(new Color(Color.WHITE), 0.75f))));
		}else{
			procreationUpgrade.getActions().clear();
			procreationUpgrade.setColor(Color.WHITE);
		}
		if(UserLevelStats.isShootUpgradable()){
			shootUpgrade.getActions().clear();
			shootUpgrade.addAction(Actions.delay(0.75f, 
					Actions.repeat(RepeatAction.FOREVER, 
							Actions.delay(0.75f, Actions.color(MPs.blue, 0.75f)))));
			shootUpgrade.addAction(Actions.repeat(RepeatAction.FOREVER, 
					Actions.delay(0.75f, Actions.color(new Color(Color.WHITE), 0.75f))));
		}else{
			shootUpgrade.getActions().clear();
			shootUpgrade.setColor(Color.WHITE);
		}
		
		
		// An empty 120-unit spacer row above the stat rows.
		table.add().height(2*60);
		table.row();
		// Every stat row spans four columns: the upgrade button, the name over two columns and the
		// level. Rows are 2*49.2 = 98.4 units tall.
		table.add(attackUpgrade).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(attackLvl).colspan(2).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(attackLvlNum).height(2*49.2f).pad(UIPADDING).fillX();
		table.row();
		table.add(defenceUpgrade).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(defenceLvl).colspan(2).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(defenceLvlNum).height(2*49.2f).pad(UIPADDING).fillX();
		table.row();
		table.add(speedUpgrade).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(speedLvl).colspan(2).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(speedLvlNum).height(2*49.2f).pad(UIPADDING).fillX();
		table.row();
		table.add(procreationUpgrade).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(procreationLvl).colspan(2).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(procreationLvlNum).height(2*49.2f).pad(UIPADDING).fillX();
		table.row();
		table.add(shootUpgrade).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(shootLvl).colspan(2).height(2*49.2f).pad(UIPADDING).fillX();
		table.add(shootLvlNum).height(2*49.2f).pad(UIPADDING).fillX();
		table.row();
		// Points and back take two columns each, filling the same four-column width as the stat
		// rows.
		table.add(points).height(2*49.2f).colspan(2).fillX().pad(UIPADDING);
		table.add(back).width(2*270).height(2*49.2f).colspan(2).fillX().pad(UIPADDING);
		table.row();
		// The message spans all four columns at a fixed width and a height of 180 units, leaving
		// room for the two-line hints.
		table.add(message).colspan(4).width(wX).height(2*90).pad(UIPADDING);
	}
	
	
	/**
	 * Fades the label out over 0.25 s. At the 0.25 s mark, when it is hidden, it swaps the text
	 * and fades it back in. The delay has to equal the fade-out time, or the new text would show
	 * during the fade.
	 */
	private void setMessage(final String mess){
		// Clearing pending actions means that quick repeated clicks cancel an earlier swap, so
		// only the latest text ends up shown. A new fade-out then starts from whatever alpha the
		// label has.
		message.getActions().clear();
		message.addAction(Actions.fadeOut(0.25f));
		message.addAction(Actions.delay(0.25f,Actions.run(new Runnable(){
			@Override
			public void run() {
				message.setText(mess);
				message.addAction(Actions.fadeIn(0.25f));
			}
		})));
	}

	@Override
	public void goBack(MenuManager manager) {
		// Same destination and flag as the back button's handler.
		manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
	}

}
