/*
 * Builds the settings screen with toggles for music and sound and a back button to the main menu.
 * Each toggle calls SoundManager to flip its setting and then re-reads the new state to relabel
 * itself, so the text follows SoundManager rather than a local flag.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.SoundManager;

public class SettingsMenuState implements MenuState{
    @Override
    public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
        // Labels show the state at the moment the screen is built, e.g. "sound: on".
        final TextButton Sound = new TextButton("sound: "+(SoundManager.isSoundOn()?"on":"off"), skin);
        final TextButton Music = new TextButton("music: "+(SoundManager.isMusicOn()?"on":"off"), skin);
        final TextButton Back = new TextButton("back", skin);
        Back.setColor(MPs.red);
        
        Sound.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                SoundManager.changeSoundSettings();
                Sound.setText("sound: "+(SoundManager.isSoundOn()?"on":"off"));
            }
        });
        
        Music.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                SoundManager.changeMusicSettings();
                Music.setText("music: "+(SoundManager.isMusicOn()?"on":"off"));
            }
        });
        
        // Back goes to the main menu, the same target as goBack.
        Back.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
            }
        });
        
        // Added in the same top-to-bottom order as the table rows below: music, sound, back.
        buttons.add(Music);
        buttons.add(Sound);
        buttons.add(Back);
        
        
        table.add(Music).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(Sound).width(wX).height(wY).pad(UIPADDING);
        table.row();
        // An empty cell 15 high separates the toggles from back.
        table.add().width(wX).height(15).pad(UIPADDING);
        table.row();
        table.add(Back).width(720).height(wY).pad(UIPADDING);
        table.row();
    }

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
    }
}
