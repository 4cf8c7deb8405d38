/*
 * Contract for one menu screen: fillTable builds its widgets and registers the ones to fade, and
 * goBack handles back.
 */
package Menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public interface MenuState {
	public abstract void fillTable(Table table, Skin skin, MenuManager manager, Array<Actor> allButtons);
	public abstract void goBack(MenuManager manager);
}
