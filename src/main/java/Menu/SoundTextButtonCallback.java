/*
 * Click listener that plays the click sound before running the subclass's click action, so every
 * menu button sounds alike.
 */
package Menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cydavik.spaceout.SoundManager;

public abstract class SoundTextButtonCallback extends ClickListener{
    
    @Override
    public void clicked(InputEvent event, float x, float y){
        SoundManager.playClickSound();
        click();
    }
    
    public abstract void click();
}
