/*
 * Builds the high-score hub: the player's username above buttons that open the regular and orbital
 * rank lists, plus a red back button to the main menu. Each listener only switches the MenuManager
 * state, and goBack gives the system back key the same target as the back button.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import HighScores.HighScoresManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class HighScoreMenuState implements MenuState {
    @Override
    public void fillTable(Table table, Skin skin, MenuManager manager, Array<Actor> buttons) {
        Label username = new Label("" + HighScoresManager.getUsername(), skin);
        username.setAlignment(Align.center);
        TextButton regularHighScores = new TextButton("regular ranks", skin);
        TextButton orbitalHighScores = new TextButton("orbital ranks", skin);
        TextButton back = new TextButton("back", skin);
        back.setColor(MPs.red);
        // The actors also go into the caller's buttons array, not only into the table.
        buttons.addAll(username, regularHighScores, orbitalHighScores, back);

        back.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                // Back navigation passes false, while the forward buttons below pass true.
                manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
            }
        });
        regularHighScores.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.RegularHighScoresMenu, true);
            }
        });

        orbitalHighScores.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.RadialHighScoresMenu, true);
            }
        });

        table.add(username).width(wX).height(wY).pad(UIPADDING);
        table.row();
        // Empty cells act as spacers 15 units tall (120 * 0.125).
        table.add().width(wX).height((int) (wY * 0.125f)).pad(UIPADDING);
        table.row();
        table.add(regularHighScores).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(orbitalHighScores).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add().width(wX).height((int) (wY * 0.125f)).pad(UIPADDING);
        table.row();
        // Back is 720 wide, 0.8 of the 900 used by the other rows.
        table.add(back).width((int) (wX * 0.8f)).height(wY).pad(UIPADDING);
    }

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
    }
}
