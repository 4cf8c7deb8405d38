/*
 * Shown when loading high scores fails: a centred two-line notice and a red back button, which
 * returns to the main menu as the system back key does through goBack.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class HighScoresLoadingFailedMenuState implements MenuState {
    @Override
    public void fillTable(Table table, Skin skin, MenuManager manager, Array<Actor> buttons) {
        Label somethingWrong = new Label("something went wrong\nmaybe no internet connection?",skin);
        somethingWrong.setAlignment(Align.center);
        TextButton back = new TextButton("back", skin);
        back.setColor(MPs.red);
        back.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
            }
        });
        buttons.addAll(somethingWrong,back);

        // The notice row is 1.9 * 120 = 228 tall, room for its two lines.
        table.add(somethingWrong).width(wX).height(wY*1.9f).pad(UIPADDING);
        table.row();
        // Back is 720 wide, 0.8 of the 900-wide rows.
        table.add(back).width((int) (wX * 0.8f)).height(wY).pad(UIPADDING);
    }

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
    }
}
