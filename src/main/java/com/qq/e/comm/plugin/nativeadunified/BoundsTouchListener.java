/*
 * Touch handler that forwards every event on a child view to the ViewTracker registered for an
 * enclosing ViewGroup. It then clicks the child itself only when a gesture started with a down and
 * never left the child's bounds. The offset between the child and the group, taken in window
 * coordinates, is passed along so the tracker can place the child-local event inside the group.
 * The down flag is the only state carried between events.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.touch.ViewTracker;
import com.qq.ads.comm.plugin.util.Logger2;

class BoundsTouchListener implements View.OnTouchListener {

    /**
     * True from a down until the finger leaves the view or an action other than down, move or up
     * arrives; it is read on release.
     */
    private boolean down;
    private final ViewGroup main;

    public BoundsTouchListener(ViewGroup main) {
        this.main = main;
    }

    /**
     * Bounds are inclusive, so a point exactly on the right or bottom edge (x equal to w) still
     * counts as inside.
     */
    private boolean isNotInBounds(float x, float y, int w, int h) {
        return x < 0 || x > w || y < 0 || y > h;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] vl = new int[2];
        v.getLocationInWindow(vl);
        int x = vl[0];
        int y = vl[1];

        int[] ml = new int[2];
        main.getLocationInWindow(ml);
        int mx = ml[0];
        int my = ml[1];
        // The offset is the child position minus the group position; a child at (120, 400) and a
        // group at (20, 100) give an offset of (100, 300).
        int offsetX = Math.round(x - mx);
        int offsetY = Math.round(y - my);
        final String tag = decrypt_string.decrypt(new int[]{63316, 26, 53, 32, 61, 34, 49, 1, 58, 61, 50, 61, 49, 48, 0, 59, 33,
                55, 60, 49, 24, 61, 39, 32, 49, 58, 49, 38});
        Logger2.log(tag, decrypt_string.decrypt(new int[]{48899, 108, 109, 87, 108, 118, 96, 107, 35, 102, 117, 102, 109, 119, 35,
                62, 35, 38, 103, 47, 35, 96, 111, 106, 96, 104, 85, 106, 102, 116, 91, 62, 38, 103, 47, 35, 96, 111, 106, 96, 104,
                85, 106, 102, 116, 90, 62, 38, 103, 47, 35, 117, 106, 102, 116, 68, 113, 108, 118, 115, 91, 62, 38, 103, 47, 117,
                106, 102, 116, 68, 113, 108, 118, 115, 90, 62, 38, 103, 47, 35, 113, 102, 111, 98, 119, 106, 117, 102, 64, 108, 109,
                119, 98, 106, 109, 102, 113, 91, 62, 38, 103, 47, 35, 113, 102, 111, 98, 119, 106, 117, 102, 64, 108, 109, 119, 98,
                106, 109, 102, 113, 90, 62, 38, 103}), event.getActionMasked(), x, y, mx, my, offsetX, offsetY);
        ViewTracker viewTracker = ExposureManager.getInstance().findTracker(main);
        // Without a tracker the event is only logged as a warning, and the click logic below still
        // runs.
        if (viewTracker != null) {
            viewTracker.onTouchEvent(event, false, offsetX, offsetY);
        } else {
            Logger2.warn(tag, decrypt_string.decrypt(new int[]{2201, 239, 240, 252, 238, 185, 241, 248, 234, 247, 190, 237, 185, 248, 237, 237,
                    248, 250, 241, 252, 185, 237, 246, 185, 250, 246, 245, 245, 252, 250, 237, 246, 235}));
        }
        int width = v.getWidth();
        int height = v.getHeight();
        // getX and getY are relative to this view, which matches the 0 to width and 0 to height
        // checks.
        float localX = event.getX();
        float localY = event.getY();
        Logger2.log(tag, decrypt_string.decrypt(new int[]{41932, 163, 162, 152, 163, 185, 175, 164, 236, 187, 165, 168, 184, 164, 241, 233, 168,
                224, 236, 164, 169, 165, 171, 164, 184, 241, 233, 168, 224, 236, 169, 186, 169, 162, 184, 148, 241, 233, 226, 254, 170, 224, 236,
                169, 186, 169, 162, 184, 149, 241, 233, 226, 254, 170, 224, 236, 169, 186, 169, 162, 184, 158, 173, 187, 148, 241, 233, 226, 254,
                170, 224, 236, 169, 186, 169, 162, 184, 158, 173, 187, 149, 241, 233, 226, 254, 170}), width, height, localX, localY, event.getRawX()
                , event.getRawY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isNotInBounds(localX, localY, width, height)) {
                    down = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isNotInBounds(localX, localY, width, height)) {
                    down = false;
                }
                if (down) {
                    v.performClick();
                }
                break;
            // Cancel and any other action end the gesture, so a later up without a fresh down
            // produces no click.
            default:
                down = false;
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture, and
        // its click comes only from performClick here.
        return true;
    }
}
