/*
 * Shared row sizes, padding and pale tint colours used by the menu states.
 */
package Menu;

import com.badlogic.gdx.graphics.Color;

public class MPs {
    static final int UIPADDING = 2;
    static final float wX = 900;
    static final float wY = 120;

    /**
     * Lerping toward white by 0.85 gives a pale red of (1, 0.85, 0.85).
     */
    static final Color red = new Color(Color.RED).lerp(Color.WHITE, 0.85f);
    static final Color green = new Color(Color.GREEN).lerp(Color.WHITE, 0.85f);
    static final Color black = new Color(Color.BLACK).lerp(Color.WHITE, 0.45f);
    static final Color blue = new Color(Color.BLUE).lerp(Color.WHITE, 0.6f);
    static final Color blue2 = new Color(Color.BLUE).lerp(Color.WHITE, 0.9f);
}
