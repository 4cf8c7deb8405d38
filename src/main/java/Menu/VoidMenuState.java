/*
 * Empty menu state: fillTable adds no widgets to the table and goBack does nothing, so this state
 * shows no menu controls.
 */
package Menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class VoidMenuState implements MenuState{

	@Override
	public void fillTable(Table table, Skin skin, MenuManager manager, Array<Actor> buttons) {
		
	}

	@Override
	public void goBack(MenuManager manager) {
		
	}

}
