/*
 * Builds the regular-levels high score screen: a header with the username and three column titles,
 * then a vertically scrolling table with one row per level showing its number, the local best time
 * and a rank. Each row first shows the stored best time and a dash for rank. The scores held by
 * HighScoresLoadingState then overwrite the time and rank for every level they list. Back and
 * goBack both return to the high score menu.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import HighScores.HighScoresManager;
import HighScores.HighScores;

import UserData.LevelData;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;

public class RegularHighScoreMenuState implements MenuState{
   
    /**
     * Formats times with one decimal place, so 12.34 is shown as "12.3".
     */
    DecimalFormat formater = new DecimalFormat("0.0");
    
    @Override
    public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
        Label levelNr = new Label("lvl:", skin);
        levelNr.setAlignment(Align.center);
        Label time = new Label("time:", skin);
        time.setAlignment(Align.center);
        Label rank = new Label("rank:", skin);
        rank.setAlignment(Align.center);
        
        Label username = new Label(HighScoresManager.getUsername(), skin);
        username.setAlignment(Align.center);
        TextButton back = new TextButton("back", skin);
        back.setColor(MPs.red);
        back.addListener(new SoundTextButtonCallback() {

            @Override
            public void click() {
                goBack(manager);
            }
        });
        
        Table paneTable = new Table();
        
        ScrollPane pane = new ScrollPane(paneTable);
        pane.setScrollingDisabled(true, false);
        
        // The header labels, the pane and back go into the caller's list, but the per-level
        // buttons inside the pane do not.
        buttons.addAll(username, levelNr, time, rank, pane, back);
        
        table.add(username).width(wX).height(wY).colspan(3).pad(UIPADDING);
        table.row();
        table.add(levelNr).width(300).height(wY).pad(UIPADDING);
        table.add(time).width(300).height(wY).pad(UIPADDING);
        table.add(rank).width(300).height(wY).pad(UIPADDING);
        table.row();
        table.add(pane).width(wX).height(480).colspan(3).pad(UIPADDING);
        table.row();
        table.add().width(wX).height(15).pad(UIPADDING).colspan(3);
        table.row();
        table.add(back).width(720).height(wY).pad(UIPADDING).colspan(3);
        
        // Holds only the time and rank buttons, two per level in row order, so level n's time is
        // at index 2(n-1) and its rank at 2(n-1)+1.
        Array<TextButton> textButtons = new Array<TextButton>();
        
        int i=0;
        for(i=1; i<=LevelData.availableRegularLevels; i++){
            TextButton lvl = new TextButton(i+"", skin);
            TextButton timeBut = new TextButton(formater.format(LevelData.regularBestTime[i-1]), skin);
            // Rows stop at the first level whose best time is above 100000, so that level and
            // every level after it get no row, even when available.
            if(LevelData.regularBestTime[i-1]>100000) break;
            TextButton rankBut = new TextButton("-", skin);
            textButtons.add(timeBut);
            textButtons.add(rankBut);
            paneTable.add(lvl).width(300).height(wY).pad(UIPADDING);
            paneTable.add(timeBut).width(300).height(wY).pad(UIPADDING);
            paneTable.add(rankBut).width(300).height(wY).pad(UIPADDING);
            paneTable.row();
        }
        HighScores scores = HighScoresLoadingState.lastLoadedRegularScores;
        
        
        // Each listed level number picks its pair of buttons: for level 3 the time is at index 4
        // and the rank at index 5. These indexes exist only if a row for level 3 was added above.
        for(i=0; i<scores.regularLevelNumbers.length; i++){
            TextButton tim = textButtons.get((scores.regularLevelNumbers[i]-1)*2);
            TextButton ranky = textButtons.get((scores.regularLevelNumbers[i]-1)*2+1);
            tim.setText(formater.format(scores.regularTime[i]));
            ranky.setText(scores.regularRank[i]+"");
        }
    }

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.HighScoreMenu, false);
    }

}
