/*
 * Lets the tween engine read and write one float of a sprite, chosen by the tween type: alpha,
 * size or scale, always in slot 0.
 */
package Tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite>{
	public static final int ALPHA=0,SIZE=1,SCALE=2;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
        case ALPHA: returnValues[0] = target.getColor().a; return 1;
        // SIZE reads only the height, and setting it writes that one value to both width and
        // height.
        case SIZE: returnValues[0] = target.getHeight(); return 1;
        case SCALE: returnValues[0] = target.getScaleX(); return 1;
        default: return 0;
    }
		
	
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
        case ALPHA: target.setAlpha(newValues[0]); break;
        case SIZE: target.setSize(newValues[0],newValues[0]); break;
        case SCALE: target.setScale( newValues[0]); break;
        
        default: break;
    }
	}

}
