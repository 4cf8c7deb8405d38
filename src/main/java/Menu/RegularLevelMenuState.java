/*
 * Shows the regular level picker: a title, a vertically scrolling grid of numbered level buttons
 * six to a row, and a back button leading to the start menu. Levels up to
 * LevelData.availableRegularLevels are clickable and start that level. The rest use the skin's
 * "disabled" style and get no listener. Starting a level hides the menu and switches the
 * background, then after a one-second tween delay loads the level data, builds the level and sets
 * up the AI.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import AI.ArtificialInteligenceManager;

import Tweens.TweenManagerUniversal;

import UserData.LevelData;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.LevelLoader;
import com.cydavik.spaceout.LevelManager;

public class RegularLevelMenuState implements MenuState{
    
    /**
     * Saved by fillTable so that startLevel, which runs from a click, can switch menus; fillTable
     * must run before any level button is clicked.
     */
    private MenuManager manager;
    
    @Override
    public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
        this.manager = manager;
        
        Label levels = new Label("regular levels:", skin);
        levels.setAlignment(Align.center);
        
        TextButton back = new TextButton("back", skin);
        back.setColor(MPs.red);
        
        Table paneTable = new Table();
        
        
        ScrollPane pane = new ScrollPane(paneTable);
        pane.setScrollingDisabled(true, false);
        
        back.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
            }
        });
        
        table.add(levels).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(pane).width(wX).height(360).pad(UIPADDING);
        table.row();
        table.add().width(720).height(15).pad(UIPADDING);
        table.row();
        table.add(back).width(720).height(wY).pad(UIPADDING);
        
        // The pane itself is not added to the list; only the title, every level button in grid
        // order, and back are.
        buttons.add(levels);
        
        int buttonsPerRow = 6;
        
        // i is the first level of each row. With 14 levels, rows start at 1, 7 and 13, and the
        // last row stops after 14 through the break below.
        for(int i=1; i<=LevelLoader.REGULARLEVELS; i+=buttonsPerRow){
            for(int j=0; j<buttonsPerRow; j++){
                if(i+j > LevelLoader.REGULARLEVELS) break;
                TextButton button = new TextButton(""+(i+j), skin);
                button.align(Align.center);
                if(i+j > LevelData.availableRegularLevels)button.setStyle(skin.get("disabled", TextButtonStyle.class));
                else {
                    final int levelNum = i+j;
                    button.addListener(new SoundTextButtonCallback() {

                        @Override
                        public void click() {
                            startLevel(levelNum);
                        }
                    });
                }
                paneTable.add(button).width(138).height(wY).pad(UIPADDING);
                buttons.add(button);
            }
            paneTable.row();
        }
        buttons.add(back);
    }
    
    /**
     * Kills every running tween on the shared manager first, so no older animation runs alongside
     * the level setup.
     */
    private void startLevel(final int levelNum){
        TweenManagerUniversal.manager.killAll();
        manager.setMenuState(MenuManager.MenuStates.VoidMenu, true);
        Background.setRegularLevelBackground(levelNum);
        Background.pushBackgroundOverlay(1);
        // The level is loaded only after a one-second delay on the shared tween manager, while the
        // overlay pushed above covers the switch. The overlay is then pushed out, and the AI is
        // initialized with the planets that LevelManager just created.
        Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Background.pushBackgroundOverlayOut(2);
                float[] data = LevelLoader.loadRegularLevel(levelNum);
                LevelManager.createLevel(data);
                ArtificialInteligenceManager.initializeAI(LevelManager.planets, levelNum);
            }
        }).delay(1).start(TweenManagerUniversal.manager);
    } 

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.StartMenu, false);
    }

}
