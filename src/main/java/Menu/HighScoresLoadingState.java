/*
 * Shows a waiting label while it requests regular and radial high scores, then moves on to the
 * high-score menu. Each success stores its list in a public static field and sets its flag, and
 * whichever reply arrives second calls loaded. A failure of either request calls wentWrong, which
 * opens the failure screen at most once per instance. Both exits act only while the manager is
 * still on the loading state, so a player who has already left is not pulled back.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import HighScores.HighScoresListener;
import HighScores.HighScoresManager;
import HighScores.HighScores;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class HighScoresLoadingState implements MenuState {

    /**
     * Public and static so other screens can read the lists; null until a load succeeds.
     */
    public static HighScores lastLoadedRegularScores = null;
    public static HighScores lastLoadedRadialScores = null;

    private boolean gotRegular = false;
    private boolean gotRadial = false;
    /**
     * Set in fillTable; loaded and wentWrong rely on it.
     */
    private MenuManager manager;
    private Label loading;

    @Override
    public void fillTable(Table table, Skin skin, MenuManager manager, Array<Actor> buttons) {
        this.manager = manager;
        loading = new Label("loading highscores\nplease wait...", skin);
        loading.setAlignment(Align.center);
        buttons.addAll(loading);

        HighScoresManager.getHighscores(false, new HighScoresListener() {
            @Override
            public void gotHighScores(HighScores scores, boolean isRadial) {
                lastLoadedRegularScores = scores;
                gotRegular = true;
                if (gotRadial) {
                    loaded();
                }
            }

            @Override
            public void failed() {
                wentWrong();
            }
        });
        HighScoresManager.getHighscores(true, new HighScoresListener() {
            @Override
            public void gotHighScores(HighScores scores, boolean isRadial) {
                lastLoadedRadialScores = scores;
                gotRadial = true;
                if (gotRegular) {
                    loaded();
                }
            }

            @Override
            public void failed() {
                wentWrong();
            }
        });

        table.add(loading).width(wX).height(wY*1.9f).pad(UIPADDING);
    }

    private void loaded() {
        if(manager.getCurrentState() == MenuManager.MenuStates.HighScoresLoadingMenu) {
            manager.setMenuState(MenuManager.MenuStates.HighScoreMenu, true);
        }
    }

    /**
     * Both requests can fail; counting the failure screen shown keeps the second failure from
     * switching again.
     */
    int failuresShown = 0;

    private void wentWrong() {
        if(failuresShown <=0 && manager.getCurrentState() == MenuManager.MenuStates.HighScoresLoadingMenu) {
            manager.setMenuState(MenuManager.MenuStates.HighScoresLoadingFailedMenu, true);
            failuresShown++;
        }
    }

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
    }
}
