/*
 * Builds the main menu with start, settings and high-score buttons, each switching the MenuManager
 * state. While this menu is up, the system back key is left to the OS; each button catches it
 * again after switching, so deeper screens can handle it.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import HighScores.HighScoresManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

public class MainMenuState implements MenuState {

    @Override
    public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
        //lets the back button close the app
        Gdx.input.setCatchBackKey(false);

        final TextButton start = new TextButton("start", skin);
        final TextButton settings = new TextButton("settings", skin);
        final TextButton highscores = new TextButton("highscores", skin);

        // Added to the caller's buttons array as well as to the table below.
        buttons.add(start);
        buttons.add(settings);
        buttons.add(highscores);

        start.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.StartMenu, true);
                Gdx.input.setCatchBackKey(true);
            }
        });

        settings.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.SettingsMenu, true);
                Gdx.input.setCatchBackKey(true);
            }
        });

        highscores.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                if (HighScoresManager.getUserID() == -1) {
                    //no user yet, go to the username creation menu
                    manager.setMenuState(MenuManager.MenuStates.HighScoresUserCreationMenu, true);
                } else {
                    // A known user skips creation and goes straight to the loading screen, which
                    // fetches both score lists.
                    manager.setMenuState(MenuManager.MenuStates.HighScoresLoadingMenu, true);
                }
                Gdx.input.setCatchBackKey(true);
            }
        });


        // Three 900x120 rows, one button each, with 2 units of padding.
        table.add(start).height(wY).width(wX).pad(UIPADDING);
        table.row();
        table.add(settings).height(wY).width(wX).pad(UIPADDING);
        table.row();
        table.add(highscores).height(wY).width(wX).pad(UIPADDING);
        table.row();
    }

    /**
     * Left empty; the back key is not caught on this screen, so the OS handles it.
     */
    @Override
    public void goBack(MenuManager manager) {

    }
}
