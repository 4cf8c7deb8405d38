/*
 * Lets a player choose a username and submits it through HighScoresManager.createUser. The text
 * field always keeps one leading space, which the listener restores and the filter protects, and
 * that space is stripped before sending. The submit listener and the asynchronous creation
 * callbacks share phraseNr: it gates sending, picks the texts shown on repeated clicks and is
 * reset on failure. pushMessage shows validation and server errors in the label below the buttons.
 */
package Menu;

import static Menu.MPs.UIPADDING;
import static Menu.MPs.wX;
import static Menu.MPs.wY;

import HighScores.HighScoresManager;
import HighScores.UserCreationListener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class HighScoreUserCreationMenuState implements MenuState {
    private Label message;
    /**
     * Shown one per click after a valid submit, in order; there are 17, so later clicks leave the
     * last one in place.
     */
    private String[] submitPhrases = new String[]{"submiting....", "submiting.....", "submiting......", "hold on!", "patience is the key", "calm down!", "everything is going to be ok", "...", "why do you keep clicking?", "why do you keep clicking?", "why do you keep clicking?", "why do you keep clicking?", "this is the 13th\ntime you clicked", "ok, something is totaly\nwrong here", "this is the last message", "bye.", "submition is dead"};
    /**
     * 0 means no request is pending; above 0 it counts clicks since the request was sent.
     */
    private int phraseNr = 0;

    @Override
    public void fillTable(Table table, Skin skin, final MenuManager manager, Array<Actor> buttons) {
        Label username = new Label("create a username:", skin);
        // Starts with the single space the listener, filter and length check all assume.
        final TextField field = new TextField(" ", skin);
        final TextButton back = new TextButton("back", skin);
        back.setColor(MPs.red);

        back.addListener(new SoundTextButtonCallback() {
            @Override
            public void click() {
                manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
            }
        });

        //do this to put cursor at the end, and not at the beginning not to mess with deleting is easier
        field.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // Refills an emptied field with the space and puts the cursor after it, so typing
                // continues at the end.
                if (field.getText().length() == 0) {
                    field.setText(" ");
                    field.setCursorPosition(1);
                }
            }
        });
        //do this to prevent user from using space key
        field.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // A space is accepted only into an empty field, so typed spaces are rejected while
                // the leading space is present.
                return (!(c == ' ') || textField.getText().length() == 0);
            }
        });
        // The 18 includes the leading space, leaving 17 typed characters.
        field.setMaxLength(18);

        final TextButton submit = new TextButton("submit", skin);
        submit.addListener(new SoundTextButtonCallback() {
            private boolean isValidString(String text) {
                // The leading space counts: " abcde" has length 6 and passes with five typed
                // characters, matching the message.
                return text.length() > 5;
            }

            @Override
            public void click() {
                // Only the first click that passes validation sends a request. Later clicks only
                // cycle the button text, until a failed creation resets phraseNr.
                if (phraseNr == 0) {
                    if (!isValidString(field.getText())) {
                        pushMessage("username must be at\nleast 5 characters long");
                        return;
                    }
                    // replaceAll removes the leading space and any other whitespace before the
                    // name is sent.
                    HighScoresManager.createUser(field.getText().replaceAll("\\s", ""), new UserCreationListener() {
                        @Override
                        public void userCreated(String name, int id) {
                            // The reply may come after the player has left this screen; the state
                            // check keeps the callbacks from switching menus or changing these
                            // widgets then.
                            if (manager.getCurrentState() == MenuManager.MenuStates.HighScoresUserCreationMenu) {
                                manager.setMenuState(MenuManager.MenuStates.HighScoresLoadingMenu, true);
                            }
                        }

                        @Override
                        public void userCreationFailed(String message) {
                            if (manager.getCurrentState() == MenuManager.MenuStates.HighScoresUserCreationMenu) {
                                // Resetting phraseNr lets the next valid click send a new request.
                                phraseNr = 0;
                                submit.setText("submit");
                                pushMessage(message);
                            }
                        }
                    });
                }
                // An invalid click has returned above without incrementing, so the next click
                // validates again.
                if (phraseNr < submitPhrases.length) {
                    submit.setText(submitPhrases[phraseNr]);
                }
                phraseNr++;
            }
        });

        // pushMessage uses this label, so it only works after fillTable has run.
        message = new Label("", skin);
        message.setAlignment(Align.center);
        buttons.addAll(username, field, submit, message);

        table.add(username).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(field).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(submit).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(back).width(wX).height(wY).pad(UIPADDING);
        table.row();
        table.add(message).width(wX).height(wY * 1.5f).pad(UIPADDING);
    }

    private void pushMessage(final String mess) {
        // Clearing first drops a pending text swap from an earlier call, so the newest message
        // wins.
        message.getActions().clear();

        // Actor actions run side by side, so the 0.25 s delay ends as the fade-out does and the
        // text changes while hidden.
        message.addAction(Actions.fadeOut(0.25f));
        message.addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
            @Override
            public void run() {
                message.setText(mess);
                message.addAction(Actions.fadeIn(0.25f));
            }
        })));

    }

    @Override
    public void goBack(MenuManager manager) {
        manager.setMenuState(MenuManager.MenuStates.MainMenu, false);
    }
}
