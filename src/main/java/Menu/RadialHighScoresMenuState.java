/*
 * Lists the player's best radial-level times under their username in a vertically scrolling table,
 * then overwrites times and ranks with the entries from the last loaded high scores. Each built
 * row holds a level button, the local best time and a "-" rank placeholder. The time and rank
 * buttons are also kept in a flat list, in pairs, so the scores loop can find them by level
 * number. Back returns to the high-score menu.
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

public class RadialHighScoresMenuState implements MenuState {

	DecimalFormat formater = new DecimalFormat("0.0");

	@Override
	public void fillTable(Table t, Skin s, final MenuManager manager, Array<Actor> toInitialize) {
		Label levelNr = new Label("lvl:", s);
		levelNr.setAlignment(Align.center);
		Label time = new Label("time:", s);
		time.setAlignment(Align.center);
		Label rank = new Label("rank:", s);
		rank.setAlignment(Align.center);
		Label username = new Label(HighScoresManager.getUsername(), s);
		username.setAlignment(Align.center);

		TextButton back = new TextButton("back", s);
		back.setColor(MPs.red);
		
		back.addListener(new SoundTextButtonCallback() {
			@Override
			public void click() {
				goBack(manager);
			}
		});

		Table paneTable = new Table();
		ScrollPane pane = new ScrollPane(paneTable);	
		// Scrolls vertically only.
		pane.setScrollingDisabled(true, false);

		toInitialize.addAll(username, levelNr, time, rank, pane, back);

		t.add(username).width(wX).height(wY).colspan(3).pad(UIPADDING);
		t.row();
                t.add(levelNr).width(300f).height(wY).pad(UIPADDING);
                t.add(time).width(300f).height(wY).pad(UIPADDING);
                t.add(rank).width(300f).height(wY).pad(UIPADDING);
                t.row();
                t.add(pane).width(wX).height(480f).colspan(3).pad(UIPADDING);
                t.row();
		t.add().width(wX).height(15).pad(UIPADDING).colspan(3);
		t.row();
                t.add(back).width(720f).height(wY).pad(UIPADDING).colspan(3);
                int i;
                Array<TextButton> textButtons = new Array<TextButton>();
                // Rows are built from level 1 up to the number of available radial levels.
                for(i = 1; i <= LevelData.availableRadialLevels; i++) {
                        TextButton lvl = new TextButton("" + i, s);
                        TextButton timeBut = new TextButton(""+formater.format(LevelData.radialBestTime[i - 1]), s);
			TextButton rankBut;

			// The loop stops at the first level whose stored best time is above 100000, so neither
			// that level nor any later one gets a row or entries in textButtons.
			if(LevelData.radialBestTime[i - 1] > 100000)
				break;
			else
				rankBut = new TextButton("-", s);
			// Buttons are pushed in pairs, so level n's time sits at index 2(n-1) and its rank at
			// 2(n-1)+1.
			textButtons.add(timeBut);
			textButtons.add(rankBut);

                        paneTable.add(lvl).width(300f).height(wY).pad(UIPADDING);
                        paneTable.add(timeBut).width(300f).height(wY).pad(UIPADDING);
                        paneTable.add(rankBut).width(300f).height(wY).pad(UIPADDING);
                        paneTable.row();
                }

		// Entries here replace the placeholder text; levels without an entry keep their local time
		// and "-".
		HighScores scores = HighScoresLoadingState.lastLoadedRadialScores;
		
		// each level owns two buttons in textButtons: time, then rank
		for(i = 0; i < scores.regularLevelNumbers.length; i++) {
			// Level 3 maps to indices 4 and 5; every level number in the scores needs a row from
			// the loop above.
			TextButton tim = textButtons.get((scores.regularLevelNumbers[i] - 1)*2),
				   ranky = textButtons.get((scores.regularLevelNumbers[i] - 1)*2 + 1);
			tim.setText(formater.format(scores.regularTime[i]));
			ranky.setText("" + scores.regularRank[i]);
		}

	}

	@Override
	public void goBack(MenuManager manager) {
		manager.setMenuState(MenuManager.MenuStates.HighScoreMenu, false);
	}
}
