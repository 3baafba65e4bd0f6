/*
 * Matches a touch by the vector from its origin to the current point, checked against distance
 * thresholds and angle sectors read from the config, with an optional rule that the finger be
 * inside or outside the view. The constructor packs these rules into the ranges array, and
 * matchesGesture walks it, accepting the first range whose distance and angle tests both pass. In
 * circular mode, onDrag runs one direction check per touch once the finger has moved past
 * minDistance, and onMove clears that per-touch flag. isAllowed gates the handler behind a plugin
 * setting.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.dl.expr.ExpressionParser;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectionalGestureHandler extends BaseGestureHandler {
    private final int minDistance;
    private final int rangeCount;
    private final boolean circular;
    /**
     * Null measures straight-line distance; true measures only the absolute vertical offset and
     * false only the absolute horizontal offset.
     */
    private final Boolean horizontal;
    private final boolean inverted;
    /**
     * Null skips the bounds test; true requires the event inside the view's bounds and false
     * requires it outside.
     */
    private final Boolean edgeInside;
    // triples of (distance threshold, start angle, end angle)
    private final int[] ranges;
    private boolean moved;

    public DirectionalGestureHandler(GestureConfig config, boolean circular, int minDistance) {
        super(config);
        this.circular = circular;
        this.minDistance = minDistance;
        // Config type 4 inverts the distance test, so the offset must stay below a threshold
        // instead of exceeding it.
        inverted = config.type == 4;
        JSONObject arguments = config.arguments;
        if (arguments != null && arguments.length() > 0) {
            int axis = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{16328, 190, 184}));
            if (axis == 2) {
                horizontal = true;
            } else if (axis == 1) {
                horizontal = false;
            } else {
                horizontal = null;
            }

            int bound = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{6263, 3, 7}));
            if (bound == 1) {
                edgeInside = true;
            } else if (bound == 2) {
                edgeInside = false;
            } else {
                edgeInside = null;
            }

            JSONArray a = arguments.optJSONArray(com.common.decrypt_string.decrypt(new int[]{52407, 214, 196}));
            JSONArray d = arguments.optJSONArray(com.common.decrypt_string.decrypt(new int[]{18544, 20, 3}));
            int ac = null == a ? 0 : a.length();
            int dc = null == d ? 0 : d.length();
            // When no threshold array is present, a single scalar threshold is wrapped into a
            // one-element array.
            if (dc <= 0) {
                Object single = arguments.opt(com.common.decrypt_string.decrypt(new int[]{61600, 195, 210}));
                if (null != single) {
                    d = new JSONArray(Collections.singletonList(single));
                    dc = 1;
                }
            }
            // Angles come in start/end pairs, so three angles give two ranges; with one threshold
            // and four angles there are two ranges, and the second has no threshold.
            rangeCount = Math.max(dc, (ac + 1) / 2);
            if (rangeCount == 0) {
                ranges = null;
            } else {
                ranges = new int[rangeCount * 3];
                for (int i = 0; i < rangeCount; ++i) {
                    int index = i * 3;
                    Object opt;
                    int limit;
                    if (dc > 0 && null != (opt = d.opt(i))) {
                        // Thresholds go through the expression parser, so literal values in the
                        // JSON are converted before use.
                        limit = ExpressionParser.literal(opt).toInt();
                    } else {
                        // A threshold of -1 switches off the distance test for that range.
                        limit = -1;
                    }
                    ranges[index] = limit;
                    // Missing angles default to the full circle 0 to 360; with angles [30, 90,
                    // 200] the second range runs from 200 to 360.
                    ranges[index + 1] = ac > 0 ? a.optInt(i * 2, 0) : 0;
                    ranges[index + 2] = ac > 0 ? a.optInt(i * 2 + 1, 360) : 360;
                }
            }
        } else {
            ranges = null;
            rangeCount = 0;
            edgeInside = null;
            horizontal = null;
        }
    }

    /**
     * Reads an integer setting keyed by a fixed prefix plus the ad type name; a value above 10000
     * is used, as a string, as a key into ConfigSwitch. Only a final value of 1 enables it, and a
     * null ad type or any exception gives false.
     */
    private static boolean checkExperiment(AdType adType) {
        if (null == adType) {
            return false;
        }
        try {
            String key = com.common.decrypt_string.decrypt(new int[]{7281, 5, 21, 2, 18, 46}) + adType.getName();
            int set = PluginManager.getInstance().getPluginSettings().getInt(key, 0);
            if (set > 10000) {
                set = ConfigSwitch.getInstance().getInt(String.valueOf(set), 0);
            }
            return 1 == set;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAllowed(JSONObject config, AdType adType) {
        // A config is allowed unless its flag equals 1 and the experiment check fails.
        return null == config || config.length() <= 0 || config.optInt(com.common.decrypt_string.decrypt(new int[]{46429, 46, 36, 46})) != 1 || checkExperiment(adType);
    }

    @Override
    public Boolean onMove(View view, MotionEvent event, PointF origin) {
        // Clears the per-touch flag so the circular check runs again on this new touch.
        moved = false;
        return super.onMove(view, event, origin);
    }

    @Override
    public boolean isActive() {
        return circular || super.isActive();
    }

    @Override
    public Boolean onDrag(View view, MotionEvent event, PointF origin, PointF point) {
        // The moved flag limits this check to the first drag event past minDistance in each touch.
        if (circular && !moved) {
            float dy = point.y - origin.y;
            float dx = point.x - origin.x;
            double distance = Math.hypot(dy, dx);
            // Logs the drag offset, its length and the distance limit before the comparison.
            Logger2.log(com.common.decrypt_string.decrypt(new int[]{45054, 147, 145, 136, 151, 144, 153, 222, 142, 140, 145, 157, 155, 141, 141, 222, 154, 155, 138, 155, 157, 138, 222, 154, 155, 146, 138, 159, 222, 134, 222, 195, 222, 219, 208, 204, 152, 210, 222, 154, 155, 146, 138, 159, 222, 135, 222, 195, 222, 219, 208, 204, 152, 210, 222, 150, 135, 142, 145, 138, 222, 195, 222, 219, 208, 204, 152, 210, 222, 141, 146, 145, 142, 222, 195, 222, 219, 154}), dx, dy, distance, minDistance);
            if (distance > minDistance) {
                if (!matchesGesture(view, event, origin, point)) {
                    // On a direction mismatch this calls GestureUtils.requestDisallowIntercept
                    // with false; moved is set either way.
                    GestureUtils.requestDisallowIntercept(view, false);
                }
                moved = true;
            }
        }
        return super.onDrag(view, event, origin, point);
    }

    @Override
    boolean matchesGesture(View view, MotionEvent event, PointF origin, PointF point) {
        if (null == origin || null == point) {
            return false;
        }
        if (null != edgeInside) {
            if (edgeInside) {
                float x = event.getX();
                float y = event.getY();
                // Uses the event's own coordinates, not the point argument, and the view's edges
                // count as inside.
                if (x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
                    return false;
                }
            } else {
                float x = event.getX();
                float y = event.getY();
                if (x >= 0 && y >= 0 && x <= view.getWidth() && y <= view.getHeight()) {
                    return false;
                }
            }
        }
        if (rangeCount <= 0) {
            // With no ranges, any touch that passes the bounds test matches.
            return true;
        }
        float dx = point.x - origin.x;
        float dy = point.y - origin.y;
        double magnitude = null == horizontal ? Math.hypot(dx, dy) : (horizontal ? Math.abs(dy) : Math.abs(dx));
        double degree;
        // A zero vector has no direction, so NaN lets any range whose distance test passes match.
        if (dx == 0 && dy == 0) {
            degree = Double.NaN;
        } else {
            // Screen y grows downward, so dx 0 and dy 10 gives 90 degrees, and dx -10 with dy -10
            // gives -135, shifted to 225.
            degree = Math.atan2(dy, dx) / Math.PI * 180;
            if (degree < 0) {
                degree += 360;
            }
        }

        for (int i = 0; i < rangeCount; ++i) {
            int index = i * 3;
            // With threshold 50, an offset of 60 passes the normal test and 40 passes the inverted
            // one; an offset of exactly 50 fails both.
            if (ranges[index] <= -1 || (inverted ? !(magnitude < ranges[index]) : !(magnitude > ranges[index]))) {
                if (Double.isNaN(degree)) {
                    return true;
                }
                int s = ranges[index + 1];
                int e = ranges[index + 2];
                // Both ends of a sector are inclusive.
                if (s < e && degree >= s && degree <= e) {
                    return true;
                }
                // start >= end: the range wraps past 360
                if (s >= e && (degree >= s || degree <= e)) {
                    return true;
                }
            }
        }
        return false;
    }

}
