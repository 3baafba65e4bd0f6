/*
 * Detects a slide gesture on an ad view and reports it to an InteractionListener as a slide click.
 * On ACTION_DOWN, it decides by ad type and by where the finger lands whether to take the gesture.
 * On every later event, addPoint records raw screen points, keeping only those that go in the ad's
 * accepted direction and fall inside an optional strip region. On ACTION_UP, onSlide is called
 * only after the gesture passes several checks: the straight-line distance, the point count, the
 * action mask, the farthest accepted distance and, for landing-page ads, the angle. The setters
 * are read at touch time, so they should be called before touches arrive.
 */
package com.vivo.mobilead.unified.base.gesture;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdLayoutSize;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.ad.model.MaterialAdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.dynamicimage.DynamicViewUtils;
import com.vivo.mobilead.unified.base.gesture.view.TouchView;
import com.vivo.mobilead.unified.base.widget.listener.InteractionListener;
import com.vivo.mobilead.util.FloatUtils;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

public class SlideTouchListener implements View.OnTouchListener {
    /**
     * Accepted raw screen points of the current gesture, in arrival order. Index 0 is the start
     * point used for direction filtering, distance and angle.
     */
    private List<Pair<Float, Float>> touchPoints = new ArrayList<>();
    /**
     * Cache for getMaxDistance. Once it is nonzero, it is returned as is until reset clears it.
     */
    private double maxDistance;
    private float scale;
    private VafContext vafContext;
    private float downX = 0;
    private float downY = 0;
    private View view;
    private ViewBase viewBase;

    /**
     * Minimum slide length in raw pixels. It applies both to the down-to-up distance and to the
     * farthest accepted point.
     */
    private double threshold = 200;
    /**
     * Largest accepted deviation, in degrees, from the expected slide direction; see
     * getSlideAngle.
     */
    private float tolerance = 30;
    private BaseAdInfo adInfo;
    private int actionMask;
    private TouchView touchView;
    private InteractionListener clickListener;

    public SlideTouchListener(ViewBase viewBase, View view) {
        this.viewBase = viewBase;
        this.view = view;
        if (view != null) {
            // Registering here routes the view's touch events to this object as soon as it is
            // built.
            view.setOnTouchListener(this);
        }
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            return onTouchEvent(v, event);
        } catch (Throwable e) {
            VADLog.e(decrypt_string.decrypt(new int[]{30150, 130, 191, 168, 167, 171, 175, 165, 149, 170, 175, 162, 163, 139, 167, 168, 167, 161, 163, 180}),
                    decrypt_string.decrypt(new int[]{37839, 160, 161, 155, 160, 186, 172, 167, 239, 170, 189, 189, 160, 189}) + e.getMessage());
        }
        // Even after a Throwable, the event is reported as consumed.
        return true;
    }

    // 只记录落在滑动区域内的点
    public void addPoint(Pair<Float, Float> point) {
        if (view == null) {
            return;
        }
        if (point == null || point.first == null || point.second == null) {
            return;
        }
        BaseAdInfo item = adInfo;
        if (item == null) {
            return;
        }

        // Filters points relative to the first accepted point. Screen y grows downward, so for
        // download ads a point below the start is dropped, and for interactive ads a point left of
        // the start is dropped. Equal coordinates pass.
        if (!touchPoints.isEmpty()) {
            Pair<Float, Float> startPoint = touchPoints.get(0);
            if (startPoint != null && startPoint.first != null && startPoint.second != null) {
                // 下载类型只接受向上滑动的点
                if (item.isDownloadType()) {
                    if (point.second > startPoint.second) {
                        return;
                    }
                //  交互类型只接受向右滑动的点
                } else if (item.isInteractive()) {
                    if (point.first < startPoint.first) {
                        return;
                    }
                }
            }
        }


        // Both materials must exist or the point is dropped, although only the second one is used
        // in the region test.
        AdLayoutSize layoutSize = item.getMainMaterial();
        AdLayoutSize adLayoutSize = item instanceof MaterialAdInfo ? ((MaterialAdInfo) item).getMaterial() : item.getSizeMaterial();
        if (layoutSize == null || adLayoutSize == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = point.first;
        float y = point.second;
        // Applies only when offset and radius are both set (not -1). The strip then starts at the
        // scaled material height below the view's top and is as tall as the smaller of the view
        // height and the offset. Horizontally it spans from the scaled width to the scaled width
        // plus the scaled radius. Example: with the view top at 1000, the height converting to 180
        // px, scale 1, offset 100 and a 300 px view, y must lie in 1180..1280.
        if (!FloatUtils.isEqual(adLayoutSize.getOffset(), -1) && !FloatUtils.isEqual(adLayoutSize.getRadius(), -1)) {
            int height = view.getHeight() > adLayoutSize.getOffset() ? (int) adLayoutSize.getOffset() : view.getHeight();
            if (y < location[1]) {
                return;
            }
            if (y < location[1] + DynamicViewUtils.dpToPx(vafContext, adLayoutSize.getHeight()) * scale) {
                return;
            }
            if (y > location[1] + DynamicViewUtils.dpToPx(vafContext, adLayoutSize.getHeight()) * scale + height) {
                return;
            }
            if (x < location[0] + DynamicViewUtils.dpToPx(vafContext, adLayoutSize.getWidth()) * scale) {
                return;
            }
            if (x > location[0] + DynamicViewUtils.dpToPx(vafContext, adLayoutSize.getWidth()) * scale + DynamicViewUtils.dpToPx(vafContext, adLayoutSize.getRadius()) * scale) {
                return;
            }
            // A rejected point does not end the gesture. Later points inside the region can still
            // be accepted, and the first accepted one becomes the start point.
            touchPoints.add(point);
            return;
        }

        touchPoints.add(point);
    }

    public void reset() {
        maxDistance = 0;
        touchPoints.clear();
    }

    /**
     * Returns the deviation between the first-to-last vector and the expected direction: 0 means
     * exactly along it, 90 perpendicular and 180 opposite.
     */
    public double getSlideAngle(BaseAdInfo adModelInfo) {
        double slideAngle = 0;
        int direction = getDirection(adModelInfo);
        if (touchPoints.isEmpty() || direction == 0) {
            return slideAngle;
        }
        float startX = touchPoints.get(0).first;
        float startY = touchPoints.get(0).second;
        float endX = touchPoints.get(touchPoints.size() - 1).first;
        float endY = touchPoints.get(touchPoints.size() - 1).second;
        if (startX == endX && startY == endY) {
            return 0;
        }
        // Angle of the swipe against the horizontal, between 0 and 90 degrees because both deltas
        // are absolute values.
        double angleValue = Math.atan2(Math.abs(endY - startY), Math.abs(endX - startX)) / Math.PI * 180;
        switch (direction) {
            // Direction 1 is rightward. A swipe from (100, 500) to (300, 480) gives atan2(20, 200)
            // of about 5.7 degrees and moves right, so the result is 5.7, inside the default 30.
            case 1:
                if (startX <= endX)
                    slideAngle = angleValue;
                else if (startX > endX)
                    slideAngle = 180 - angleValue;
                break;
            case 2:
                if (startX <= endX)
                    slideAngle = 180 - angleValue;
                else if (startX > endX)
                    slideAngle = angleValue;
                break;
            // Direction 3 is upward. A straight upward swipe yields 0 and a level swipe yields 90.
            // Cases 2 and 4 mirror cases 1 and 3, but getDirection never returns them.
            case 3:
                if (startY < endY)
                    slideAngle = 90 + angleValue;
                else if (startY >= endY)
                    slideAngle = 90 - angleValue;

                break;
            case 4:
                if (startY <= endY)
                    slideAngle = 90 - angleValue;
                else if (startY > endY)
                    slideAngle = 90 + angleValue;
                break;
        }
        return slideAngle;
    }

    // 按广告类型决定滑动方向，0 表示不计算角度
    private int getDirection(BaseAdInfo item) {
        // Types 2, 13, 16 and 20 expect a rightward slide, and types 1, 12, 15 and 19 an upward
        // one. Any other type, or a null ad, gives 0, so getSlideAngle returns 0.
        int direction = 0;
        if (item != null) {
            switch (item.getType()) {
                case 2:
                case 13:
                case 16:
                case 20:
                    direction = 1;
                    break;
                case 1:
                case 12:
                case 15:
                case 19:
                    direction = 3;
                    break;

            }
        }

        return direction;
    }

    public void setEnabled(boolean enabled) {
    }

    public View getView() {
        return view;
    }


    public int getPointCount() {
        return touchPoints.size();
    }

    public boolean isWithinTolerance(double slideAngle) {
        return slideAngle <= tolerance;
    }

    public boolean isDistanceEnough(double maxDistance) {
        boolean result = false;
        if (maxDistance >= threshold) {
            result = true;
        }
        return result;
    }

    public double getMaxDistance(BaseAdInfo adModelInfo) {
        // The cache is used only when it is nonzero, so a gesture whose farthest point is at
        // distance 0 is recomputed on each call.
        if (maxDistance != 0) {
            return maxDistance;
        }
        if (adModelInfo == null) {
            return maxDistance;
        }
        if (!touchPoints.isEmpty()) {
            float x = touchPoints.get(0).first;
            float y = touchPoints.get(0).second;
            for (int i = 1; i < touchPoints.size(); i++) {
                Pair<Float, Float> p = touchPoints.get(i);
                float x2 = p.first;
                float y2 = p.second;
                // Only points strictly above the start (download) or strictly right of it
                // (interactive) count. Example: a download ad with start (100, 800) and points
                // (100, 700) and (100, 550) gives 250.
                if (adModelInfo.isDownloadType()) {
                    if (y2 >= y) {
                        continue;
                    }
                } else if (adModelInfo.isInteractive()) {
                    if(x2 <= x) {
                        continue;
                    }
                }

                double distance = Math.sqrt(Math.pow(x2 - x, 2) + Math.pow(y2 - y, 2));
                if (distance > maxDistance) {
                    maxDistance = distance;
                }
            }
        }
        return maxDistance;
    }

    public boolean isInsideView(float x, float y) {
        BaseAdInfo item = this.adInfo;
        if (item == null) {
            return false;
        }
        AdLayoutSize layoutSize = item instanceof MaterialAdInfo ? ((MaterialAdInfo) item).getMaterial() : item.getSizeMaterial();
        if (layoutSize == null) {
            return false;
        }
        View view = this.view;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Same strip test as in addPoint. Without an offset or radius, any point counts as inside.
        if (!FloatUtils.isEqual(layoutSize.getOffset(), -1) && !FloatUtils.isEqual(layoutSize.getRadius(), -1)) {
            int height = view.getHeight() > layoutSize.getOffset() ? (int) layoutSize.getOffset() : view.getHeight();
            if (y < location[1]) {
                return false;
            }
            if (y < location[1] + DynamicViewUtils.dpToPx(vafContext, layoutSize.getHeight()) * scale) {
                return false;
            }
            if (y > location[1] + DynamicViewUtils.dpToPx(vafContext, layoutSize.getHeight()) * scale + height) {
                return false;
            }
            if (x < location[0] + DynamicViewUtils.dpToPx(vafContext, layoutSize.getWidth()) * scale) {
                return false;
            }
            if (x > location[0] + DynamicViewUtils.dpToPx(vafContext, layoutSize.getWidth()) * scale + DynamicViewUtils.dpToPx(vafContext, layoutSize.getRadius()) * scale) {
                return false;
            }
            return true;
        }
        return true;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        // 手指触摸时
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            BaseAdInfo item = adInfo;
            if (item != null) {
                // Returning false on ACTION_DOWN means this listener does not take the gesture, so
                // types 3 and 5 are never handled.
                if (item.getType() == 3 || item.getType() == 5) {
                    return false;
                }
                if (item.isSpecialFlow()) {
                    // For special-flow ads, the down point must lie inside the touch view, but
                    // only while that view is really visible.
                    if (touchView != null && touchView.isRealVisible()) {
                        boolean isIn = touchView.contains(event.getRawX(), event.getRawY());
                        if (!isIn) {
                            return false;
                        }
                    }
                } else {
                    if (item.isClickType()) {
                        boolean insideView = isInsideView(event.getRawX(), event.getRawY());
                        if (!insideView) {
                            return false;
                        }
                    }
                }
            }

            // Gives each gesture a fresh point list and distance cache. The down point still
            // passes through addPoint's filters and may be dropped.
            reset();
            addPoint(new Pair<>(downX, downY));
            return true;
            // 手指移动的时候
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = event.getRawX();
            float curY = event.getRawY();

            addPoint(new Pair<>(curX, curY));
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            float curX = event.getRawX();
            float curY = event.getRawY();

            addPoint(new Pair<>(curX, curY));

            // Example: a down at (100, 900) and an up at (100, 650) are 250 apart, which passes
            // the default threshold of 200.
            double xMove = Math.pow((curX - downX), 2);
            double yMove = Math.pow((curY - downY), 2);
            double distance = Math.sqrt(xMove + yMove);
            if (distance < threshold) {
                return true;
            }

            // With fewer than two accepted points, no slide was recorded, even if the finger
            // travelled far outside the region.
            if (distance > 0 && getPointCount() < 2) {
                return true;
            }

            if (adInfo != null) {
                if (!BaseAdInfo.isClickType(actionMask)) {
                    return true;
                }

                double slideDistance = getMaxDistance(adInfo);
                if (!isDistanceEnough(slideDistance)) {
                    return true;
                }
                // Stays -1 for ads that are not landing-page types, and becomes 1 once the angle
                // check passes.
                int direction = -1;
                if (distance > 0) {
                    // 如果广告是跳落地页的，判断滑动角度
                    if (adInfo.isLandingType(adInfo.getType())) {
                        adInfo.isDownloadType();
                        double angle = getSlideAngle(adInfo);
                        if (!isWithinTolerance(angle)) {
                            return true;
                        }
                        direction = 1;
                    }
                }
                if (clickListener != null) {
                    // The click carries the up event's raw and view-relative coordinates, the
                    // farthest accepted distance and click type 1. The click area is a fixed text,
                    // followed by viewBase's click area when viewBase is set.
                    AdClickInfo info = new AdClickInfo()
                            .setDirection(direction)
                            .setDistance(slideDistance)
                            .setSourceInfo(null)
                            .setRawX((int) event.getRawX())
                            .setRawY((int) event.getRawY())
                            .setX((int) event.getX())
                            .setY((int) event.getY())
                            .setAdInfo(adInfo)
                            .setClickType(1)
                            .setClickArea(viewBase != null ? decrypt_string.decrypt(new int[]{5130}) + viewBase.getClickArea() : decrypt_string.decrypt(new int[]{5130}))
                            .setView(v);
                    clickListener.onSlide(v, info);
                }
            }
        }
        // Other actions, such as ACTION_CANCEL, are consumed without effect, and the recorded
        // points stay until the next ACTION_DOWN.
        return true;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setTouchView(TouchView touchView) {
        this.touchView = touchView;
    }

    public void setClickListener(InteractionListener clickSlideListener) {
        this.clickListener = clickSlideListener;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
    }

    public void setActionMask(int clickActionLimit) {
        this.actionMask = clickActionLimit;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
