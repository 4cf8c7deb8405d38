/*
 * Keeps an orthographic camera's visible rectangle (camMin to camMax) inside a world box and moves
 * it from touch input. setBounds widens the box to the viewport's aspect ratio and starts fully
 * zoomed out. zoom and translate move the rectangle, fitCamInsideBox pushes it back into the box,
 * and setCameraToBounds writes it to the camera. down, drag and up take pointer events in that
 * order, and up turns the last drag step and zoom factor into inertia that update applies and
 * decays each frame.
 */
package Menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class BoxBounds {
    private OrthographicCamera cam;
    private Vector2 min;
    private Vector2 max;

    private Vector2 camMin;
    private Vector2 camMax;
    private float ratio;
    private float camRatio;

    private float zoomSwipe = 1;


    private float lastZoom = 1;
    private float lastZoomX = 0;
    private float lastZoomY = 0;
    private Vector2 swipe = new Vector2();
    private Vector3 temp = new Vector3();

    public BoxBounds(float minX, float minY, float maxX, float maxY, OrthographicCamera cam) {
        this.cam = cam;
        setBounds(minX, minY, maxX, maxY);
    }

    public BoxBounds(OrthographicCamera cam) {
        this.cam = cam;
        setBounds(0, 0, 1000, 1000);
    }

    public void setBounds(float minX, float minY, float maxX, float maxY) {
        //set the the min and max limits
        min = new Vector2(minX, minY);
        max = new Vector2(maxX, maxY);

        //find the ratios
        float width = maxX - minX;
        float height = maxY - minY;
        ratio = width / height;
        camRatio = cam.viewportWidth / cam.viewportHeight;

        //adjust limits so they are in the same ratio as the screen, by expanding them
        if (ratio > camRatio) {
            float expandBy = width / camRatio - height;
            min.y -= expandBy / 2;
            max.y += expandBy / 2;
        } else {
            float expandBy = camRatio * height - width;
            min.x -= expandBy / 2;
            max.x += expandBy / 2;
        }

        // The visible rectangle starts as the whole expanded box.
        camMin = new Vector2(min.x, min.y);
        camMax = new Vector2(max.x, max.y);

        setCameraToBounds();
    }

    /**
     * Only widths are compared: zoom scales both axes alike and translate keeps the size, so the
     * rectangle keeps the box's ratio and too wide also means too tall. Otherwise the rectangle is
     * shifted, not resized, back inside each edge.
     */
    private void fitCamInsideBox() {
        if (camMax.x - camMin.x > max.x - min.x) {
            camMax.set(max);
            camMin.set(min);
        } else {
            if (camMin.x < min.x) {
                camMax.x += min.x - camMin.x;
                camMin.x = min.x;
            }
            if (camMin.y < min.y) {
                camMax.y += min.y - camMin.y;
                camMin.y = min.y;
            }
            if (camMax.x > max.x) {
                camMin.x -= camMax.x - max.x;
                camMax.x = max.x;
            }
            if (camMax.y > max.y) {
                camMin.y -= camMax.y - max.y;
                camMax.y = max.y;
            }
        }
    }

    private void setCameraToBounds() {
        cam.position.set((camMax.x + camMin.x) / 2, (camMax.y + camMin.y) / 2, 0);
        // zoom becomes the visible rectangle's width, which OrthographicCamera multiplies with its
        // viewport size.
        cam.zoom = camMax.x - camMin.x;
        cam.update();
    }

    public void zoom(float x, float y, float amount) {
        lastZoom = amount;
        lastZoomX = x;
        lastZoomY = y;
        cam.unproject(temp.set(x, y, 0));
        float x1 = (temp.x);
        float y1 = (temp.y);
        //now calc distance from this point
        camMin.sub(x1, y1).scl(amount).add(x1, y1);
        camMax.sub(x1, y1).scl(amount).add(x1, y1);
        fitCamInsideBox();
        setCameraToBounds();
    }

    private void translate(float deltaX, float deltaY) {
        //transform camMin and camMax to ensure they are inside min and max
        camMin.add(deltaX, deltaY);
        camMax.add(deltaX, deltaY);
        fitCamInsideBox();
        setCameraToBounds();
    }

    private float lastDragX;
    private float lastDragY;

    public void down(float x, float y) {
        zoomSwipe = 1;
        swipe.set(0, 0);
        lastDX = 0;
        lastDY = 0;
        lastDragX = x;
        lastDragY = y;
    }


    float lastDX = 0;
    float lastDY = 0;

    public void drag(float x, float y) {
        // Pixel motion becomes a fraction of screen width on both axes, then cam.zoom scales it;
        // signs are flipped so the view follows the finger.
        float dX = (-(x - lastDragX)) / Gdx.graphics.getWidth();
        float dY = (-(lastDragY - y)) / Gdx.graphics.getWidth();
        lastDragX = x;
        lastDragY = y;
        lastDX = cam.zoom * dX;
        lastDY = cam.zoom * dY;
        translate(
                lastDX,
                lastDY);
    }

    public void up(float x, float y) {
        // The last drag step times 40 becomes the fling velocity that update applies.
        swipe.set(lastDX * 40, lastDY * 40);
        zoomSwipe = lastZoom;
    }

    public void update(float delta) {
        float slowDown = 0.9f * (1 - delta);
        translate(swipe.x * delta, swipe.y * delta);
        // zoom also overwrites lastZoom with zoomSwipe, so up picks up the current decaying factor
        // unless an outside zoom call came after the last update.
        zoom(lastZoomX, lastZoomY, zoomSwipe);
        swipe.scl(0.99f * (1 - delta));
        // zoomSwipe decays toward 1: from 1.1 with delta 0.016, 0.1*0.9*0.984 ≈ 0.0886, giving
        // 1.0886.
        zoomSwipe -= 1;
        zoomSwipe *= (slowDown);
        zoomSwipe += 1;
    }

    public OrthographicCamera getCamera() {
        return cam;
    }
}
