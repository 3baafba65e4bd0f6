/*
 * Touch handler for an ad view that decides on finger release whether to call performClick. In one
 * mode the click counts only if the swipe direction falls inside configured angle ranges. The
 * constructor reads the mode from the ad item's layout type and the ranges from the ad data's
 * extra array. onTouch records the down point, checks once when a move crosses a distance
 * threshold, and on release tests the direction through isInAngleRange. After a click, onRelease
 * may drop the mode to 0 and notify the host listener, and disable makes every later event pass
 * through untouched.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.image.ScreenUtil;
import com.qq.e.dl.layout.view.PressStateHelper;

import org.json.JSONArray;

public class AngleTouchListener implements View.OnTouchListener {
    // 为 2 时按滑动角度判断是否点击
    private int clickMode;
    private final AdInfo adItem;
    private int rangeCount;
    /**
     * Holds pairs of bounds: angleRanges[2i] is the minimum degree and angleRanges[2i+1] the
     * maximum degree of range i, with rangeCount pairs in total.
     */
    private int[] angleRanges = new int[0];

    /**
     * Holds the constructor argument converted from dp to pixels, used as the move distance beyond
     * which the direction is checked.
     */
    private final int viewType;
    private float downX;
    private float downY;
    private boolean moved;
    private boolean disabled;
    private final NativeAdHost host;

    public AngleTouchListener(AdInfo adItem, int viewType, NativeAdHost host) {
        this.adItem = adItem;
        this.viewType = ScreenUtil.dpToPx(viewType);
        this.host = host;
        this.clickMode = adItem.getLayoutType();
        AdData adData = adItem.getAdData();
        if (adData != null) {
            JSONArray extraArray = adData.getExtraArray();
            // Rounds up so an odd-length array still forms a last pair. For example, length 3
            // gives 2 ranges and a 4-slot array, and the missing max then defaults to 360; a
            // missing min defaults to 0.
            this.rangeCount = extraArray == null ? 0 : (extraArray.length() + 1) / 2;
            if (this.rangeCount > 0) {
                this.angleRanges = new int[this.rangeCount * 2];
                for (int i = 0; i < this.rangeCount; i++) {
                    int j = i * 2;
                    this.angleRanges[j] = this.rangeCount > 0 ? extraArray.optInt(j, 0) : 0;
                    this.angleRanges[j + 1] = this.rangeCount > 0 ? extraArray.optInt(j + 1, 360) : 360;
                }
            }
        }
    }

    /**
     * Acts only once the ad item reports its result ready; setting clickMode to 0 then turns later
     * releases into plain clicks with no angle check.
     */
    private void onRelease() {
        if (adItem.isResultReady()) {
            clickMode = 0;
            if (host.listener != null) {
                host.listener.onClickHandled();
            }
        }
    }

    private boolean isInAngleRange(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        double angle;

        //手指按下和抬起时的x坐标相同并且y坐标也一样
        if (dx == 0 && dy == 0) {
            angle = Double.NaN;
        } else {
            // Converts to degrees in [0, 360). Because screen y grows downward, 90 means a move
            // straight down, and dx 10 with dy -10 gives -45, which becomes 315.
            angle = Math.atan2(dy, dx) / Math.PI * 180;
            angle = angle < 0 ? angle + 360 : angle;
        }

        for (int i = 0; i < rangeCount; i++) {
            final int j = i * 2;
            // A release at the exact down point counts as in range whenever at least one range
            // exists; with no ranges the loop never runs and the result is false.
            if (Double.isNaN(angle)) {
                return true;
            }

            final int min = angleRanges[j];
            final int max = angleRanges[j + 1];
            // When min is not below max, the range wraps past 0, so min 300 and max 60 accept 315
            // and 30 but reject 100. Equal bounds accept every angle.
            final boolean ascending = min < max;
            if ((ascending && (angle < min || angle > max))
                    || (!ascending && angle < min && angle > max)) {
                continue;
            }
            return true;
        }

        return false;
    }

    public void disable() {
        disabled = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (disabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // In mode 2, a release outside every range is consumed with no click and no
                // onRelease. Mode 1 clicks and goes on to onRelease, and any other mode clicks and
                // stops there.
                if (clickMode == 2) {
                    if (isInAngleRange(event.getX(), event.getY())) {
                        v.performClick();
                    } else {
                        return true;
                    }
                } else {
                    v.performClick();
                    if (clickMode != 1) {
                        return true;
                    }
                }
                onRelease();
                return true;
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getX();
                downY = event.getY();
                // A retry request resets the mode to 0 before the press state is set, so this
                // gesture gets no pressed highlight and a plain click on release.
                if (adItem.shouldRetry()) {
                    clickMode = 0;
                }
                if (clickMode > 0) {
                    PressStateHelper.setPressed(v, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The moved flag limits the direction check to the first time the finger passes
                // the pixel threshold in each gesture. An out-of-range direction clears the
                // pressed look, though the click decision still waits for release.
                if (clickMode == 2 && !moved) {
                    float mY = event.getY() - downY;
                    float mX = event.getX() - downX;
                    double length = Math.hypot(mX, mY);
                    Logger2.log(decrypt_string.decrypt(new int[]{21492, 153, 155, 130, 157, 154, 147, 212, 132, 134, 155, 151, 145, 135,
                            135, 212, 144, 145, 128, 145, 151, 128, 212, 144, 145, 152, 128, 149, 212, 140, 212, 201, 212, 209, 218, 198,
                            146, 216, 212, 144, 145, 152, 128, 149, 212, 141, 212, 201, 212, 209, 218, 198, 146, 216, 212, 156, 141, 132,
                            155, 128, 212, 201, 212, 209, 218, 198, 146, 216, 212, 135, 152, 155, 132, 212, 201, 212, 209, 144}), new Object[]{mX, mY, length, viewType});
                    if (length > viewType) {
                        if (!isInAngleRange(event.getX(), event.getY())) {
                            PressStateHelper.setPressed(v, false);
                        }
                        moved = true;
                    }
                }
                break;
        }
        // Down and move return false so that other touch processing on the view still receives
        // them.
        return false;
    }
}
