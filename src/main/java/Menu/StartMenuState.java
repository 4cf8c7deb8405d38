/*
 * Builds the start menu: tutorial, regular levels, orbital levels, upgrades and back, with the
 * upgrades button pulsing between two blues while any upgrade is available. Each button plays the
 * click sound through SoundTextButtonCallback and clears the upgrades button's actions so the
 * endless pulse stops. It then either starts the tutorial or moves to another menu state. The
 * level and upgrade menus are entered with true and back with false, and back and goBack both lead
 * to the main menu.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import Tutorial.Tutorial1;
import Tutorial.TutorialManager;

import UserData.UserLevelStats;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

public class StartMenuState implements MenuState{

    Tutorial1 tut = null;
    
    @Override
    public void fillTable(final Table table, final Skin skin, final MenuManager manager, final Array<Actor> buttons) {
        
        
        TextButton tutorial = new TextButton("tutorial", skin);
        final TextButton regularLevels = new TextButton("- regular lvls -", skin);
        final TextButton orbitLevels = new TextButton("- orbital lvls -", skin);
        final TextButton upgrades = new TextButton("upgrades", skin);
        final TextButton back = new TextButton("back", skin);
        
        tutorial.setColor(MPs.green);
        upgrades.setColor(MPs.blue2);
        back.setColor(MPs.red);
        
        if(UserLevelStats.isAnyUpgradeAvailable()){
            upgrades.getActions().clear();
            // Two endless actions with 1.5-second cycles run offset by 0.75 seconds. The second
            // fades to blue2 from 0.75 to 1.5 seconds, the first fades to blue from 1.5 to 2.25,
            // and blue2 returns from 2.25 to 3.0, so the colour changes every 0.75 seconds.
            upgrades.addAction(Actions.delay(0.75f, Actions.repeat(RepeatAction.FOREVER, Actions.delay(0.75f, Actions.color(MPs.blue, 0.75f)))));
            // A copy of MPs.blue2 is passed, so this action holds its own Color instance.
            upgrades.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.delay(0.75f, Actions.color(new Color(MPs.blue2), 0.75f))));
        }
        
        tutorial.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                // Each click handler clears the upgrades actions first, because the pulse repeats
                // forever and would otherwise keep running.
                upgrades.getActions().clear();
                TutorialManager.startTutorial(manager);
            }
        });
        
        back.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                upgrades.getActions().clear();
                manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
            }
        });
        
        orbitLevels.addListener(new SoundTextButtonCallback(){

            @Override
            public void click() {
                upgrades.getActions().clear();
                manager.setMenuState(MenuManager.MenuStates.RadialLevelMenu, true);    
            }
            
        });
        
        regularLevels.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                upgrades.getActions().clear();
                manager.setMenuState(MenuManager.MenuStates.RegularLevelMenu, true);
            }
        });
        
        upgrades.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                upgrades.getActions().clear();
                manager.setMenuState(MenuManager.MenuStates.UpgradeMenu, true);
            }
        });
        
        // The list follows the same top-to-bottom order as the table rows below.
        buttons.add(tutorial);
        buttons.add(regularLevels);
        buttons.add(orbitLevels);
        buttons.add(upgrades);
        buttons.add(back);
        
        table.add(tutorial).width(720).height(wY).pad(UIPADDING);
        table.row();
        table.add().width(wX).height(15).pad(UIPADDING);
        table.row();
        table.add(regularLevels).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(orbitLevels).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(upgrades).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add().width(wX).height(15).pad(UIPADDING);
        table.row();
        table.add(back).width(720).height(wY).pad(UIPADDING);
        
    }
    
    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
    }
}
