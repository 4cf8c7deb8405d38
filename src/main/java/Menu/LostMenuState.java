/*
 * Builds the defeat screen and tears down the running level. fillTable first cuts off game input
 * and schedules the level's destruction two seconds later on the shared tween manager. Retry
 * reloads the same kind of level behind a background overlay, and menu either ends the tutorial or
 * returns to the start menu. The timing between these steps comes from delayed Tween.call
 * callbacks.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import Tutorial.TutorialManager;

import Tweens.TweenManagerUniversal;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cydavik.spaceout.Background;
import com.cydavik.spaceout.GameInputProcessor;
import com.cydavik.spaceout.LevelLoader;
import com.cydavik.spaceout.LevelManager;

public class LostMenuState implements MenuState {
    @Override
    public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
        Background.pushBackgroundOverlay(2);

        // Sends a touch-up to the game's input processor before input is detached, so it sees any
        // touch as ended.
        GameInputProcessor.instance.touchUp(0, 0, 0, 0);
        // No input processor is set from here on; the delayed callback below then calls
        // manager.takeControl.
        Gdx.input.setInputProcessor(null);
        //destroy level
        Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                LevelManager.destroyLevel();
                manager.takeControl();
            }
        }).delay(2).start(TweenManagerUniversal.manager);

        final Label defeat = new Label("you have lost the battle", skin);
        defeat.setAlignment(Align.center);
        final TextButton retry = new TextButton("retry", skin);
        final TextButton menu = new TextButton("menu", skin);


        menu.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The speed-up factor is set back to 1 one second after the click.
                        GameInputProcessor.SPEEDUP = 1;
                    }
                }).delay(1).start(TweenManagerUniversal.manager);
                // During the tutorial, finishTutorial handles the return instead of this branch.
                if (TutorialManager.isTutorialGoing) {
                    TutorialManager.finishTutorial(manager);
                } else {
                    Background.setMenuBackground();
                    Background.pushBackgroundOverlay(0.5f);
                    Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            Background.pushBackgroundOverlayOut(0.5f);
                            LevelManager.destroyLevel();
                        }
                    }).delay(0.5f).start(TweenManagerUniversal.manager);
                    // The menu switches at once, while the overlay and level teardown finish half
                    // a second later on the tween timeline.
                    manager.setMenuState(MenuManager.MenuStates.StartMenu, false);

                }
            }
        });
        retry.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                // VoidMenu stays up while the overlay covers the screen; after 1 s the level type
                // recorded by LevelLoader is reloaded and the overlay is pushed out.
                manager.setMenuState(MenuManager.MenuStates.VoidMenu, true);
                Background.pushBackgroundOverlay(1);
                Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (LevelLoader.lastKnownIsRadial) {
                            LevelManager.reloadRadialLevel();
                        } else {
                            LevelManager.reloadRegularLevel();
                        }
                        Background.pushBackgroundOverlayOut(2);
                    }
                }).delay(1).start(TweenManagerUniversal.manager);
            }
        });

        buttons.add(defeat);
        buttons.add(retry);
        buttons.add(menu);

        table.add(defeat).width(wX).height(wY).pad(UIPADDING).colspan(2);
        table.row();
        // Each half is 448 wide; with 2 units of padding per side the two cells take 904, the same
        // as the 900-wide label with its padding, which spans both columns.
        table.add(retry).width(wX / 2 - UIPADDING).height(wY).pad(UIPADDING);
        table.add(menu).width(wX / 2 - UIPADDING).height(wY).pad(UIPADDING);
    }

    /**
     * Empty, so the system back key does nothing on this screen.
     */
    @Override
    public void goBack(MenuManager manager) {

    }
}
