/*
 * Acts as the root ReportSource for one tracked ad view: buildReport fills a single reused
 * reportInfo with ad-level fields such as price, rank, type flags, priority, orientation and max
 * show count. Touch events go to a ViewPositionReporter and a DeviceInfoReporter, both built with
 * this object as parent, and both write into reportInfo; the setters fill a separate pendingInfo.
 * Statically, it keeps a process-wide map of tracked views and runs one polling chain every
 * intervalMs while the app is in the foreground and a view is tracked. That chain starts the
 * orientation sensor only while some tracked view counts as visible.
 */
package com.qq.e.comm.plugin.touch;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.config2.OrientationProvider;
import com.qq.e.comm.plugin.config2.OrientationSensor;
import com.qq.e.comm.plugin.config2.ReportConstants;
import com.qq.e.comm.plugin.source.ConfigCodec;
import com.qq.e.comm.plugin.dynamic.ConfigSetHelper;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class ViewTracker implements ReportSource {
    private static final String TAG = "a";
    private final ViewPositionReporter positionReporter;
    private final DeviceInfoReporter deviceReporter;
    private final AdInfo adData;
    /**
     * Shared by all trackers and keyed by the caller's id; entries go away through removeView or
     * when hasVisibleView finds a collected view.
     */
    private static final ConcurrentHashMap<Integer, WeakReference<View>> views = new ConcurrentHashMap<>();
    /**
     * This is true while a polling chain is pending, so at most one chain runs at a time.
     */
    private static final AtomicBoolean scheduled = new AtomicBoolean(false);
    private static final OrientationProvider monitor;
    private static final boolean checkAlpha;
    /**
     * The setting is scaled by 100; the default of 10 gives 1000 ms between polls.
     */
    private static final long intervalMs;
    private ConfigCodec config;
    private final AdResult reportInfo = new AdResult();
    private final AdResult pendingInfo = new AdResult();

    static {
        checkAlpha = PluginManager
                .getInstance()
                .getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{12926, 31, 13, 26, 29, 8, 29, 12}), 1)
                == 1;

        intervalMs = PluginManager
                .getInstance()
                .getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{28322, 195, 209, 198, 193, 212, 214}), 10)
                * 100L;

        monitor = new OrientationSensor(PluginManager.getInstance().getAppContext());

        ForegroundMonitor
                .getInstance()
                .addListener(new ForegroundMonitor.VisibilityListener() {
                    @Override
                    public boolean onForeground() {
                        // Returning to the foreground restarts polling, because the chain stops
                        // itself in the background.
                        if (!views.isEmpty()) {
                            scheduleRefresh();
                        }
                        return false;
                    }

                    @Override
                    public boolean onBackground() {
                        return false;
                    }
                });
    }

    // Runs the orientation sensor only while a tracked view is visible and keeps polling in the foreground.
    private static void refreshVisible() {
        // hasVisibleView also removes collected views, so the emptiness check below sees the
        // pruned map.
        if (ForegroundMonitor.getInstance().isForeground() && hasVisibleView()) {
            if (!monitor.isRegistered()) {
                monitor.start();
            }
        } else {
            if (monitor.isRegistered()) {
                monitor.stop();
            }
        }

        // When backgrounded or no views remain, clearing the flag lets the next scheduleRefresh
        // start a new chain.
        if (ForegroundMonitor.getInstance().isForeground() && !views.isEmpty()) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshVisible();
                }
            }, intervalMs);
        } else {
            scheduled.set(false);
        }
    }

    public ViewTracker(
            int id,
            View view,
            AdInfo data
    ) {
        this.adData = data;
        // Reusing an id replaces the previous view for that id.
        views.put(id, new WeakReference<>(view));
        // The first refresh is posted rather than run inline, so it happens after the constructor
        // finishes.
        scheduleRefresh();

        this.positionReporter = new ViewPositionReporter(view, data, this, 0);
        this.deviceReporter = new DeviceInfoReporter(view.getContext(), this);

        initExtraInfo();
    }

    private void initExtraInfo() {
        AdData data = adData.getAdData();
        if (data != null) {
            // The landing URL goes into pendingInfo, not reportInfo.
            pendingInfo.extraJson = data.getLandingUrl();
        }
    }

    private static boolean hasVisibleView() {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{29874, 209, 218, 215, 209, 217, 219, 220, 213, 146, 196, 219,
                193, 219, 208, 219, 222, 219, 198, 203}));

        // ConcurrentHashMap allows removing entries while iterating, with no
        // ConcurrentModificationException.
        for (Map.Entry<Integer, WeakReference<View>> entry : views.entrySet()) {
            Integer key = entry.getKey();
            View view = entry.getValue().get();

            if (view == null) {
                views.remove(key);
            } else {
                // With the alpha check on, a view only counts when the ratio flag is not set.
                if (ViewUtil.checkVisiblePercent(view.getContext(), view, 1, true)
                        && (!checkAlpha || !(Boolean) ViewUtil.getVisibleRatio(view, 100).first)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void scheduleRefresh() {
        if (!ForegroundMonitor.getInstance().isForeground()) {
            return;
        }

        // Only the caller that flips the flag from false to true posts a refresh; concurrent
        // callers return without scheduling.
        if (scheduled.compareAndSet(false, true)) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    refreshVisible();
                }
            });
        }
    }

    @Override
    public AdResult buildReport() {
        // reportInfo is reused, so with an empty price any earlier price, rank and bid flag stay
        // as they were.
        String price = adData.getPrice();
        if (!TextUtils.isEmpty(price)) {
            reportInfo.price = price;
            reportInfo.rank = String.valueOf(adData.getViewRank());

            reportInfo.bidFlag = (ConfigSetHelper.getTypedSet(adData).isEmpty()
                    ? decrypt_string.decrypt(new int[]{23644, 108})
                    : decrypt_string.decrypt(new int[]{4297, 248}));
        }

        // Reports 2 when the extra JSON is empty, otherwise 1.
        reportInfo.countType = String.valueOf(TextUtils.isEmpty(adData.getExtraJson()) ? 2 : 1);

        reportInfo.autoFlag =String.valueOf(adData.isLoaded() ? 1 : 0);

        AdType type = adData.getLoader();
        // The first constant is used for non-native ads unless they are video ads in test mode;
        // native ads and test-mode video ads get the second.
        if (!type.isNative() && !(type.isVideoType() && adData.isTestMode())) {
            reportInfo.typeFlag = decrypt_string.decrypt(new int[]{23644, 108});
        } else {
            reportInfo.typeFlag = decrypt_string.decrypt(new int[]{4297, 248});
        }

        if (type.isNative()) {
            AdData data = adData.getAdData();
            if (data != null) {
                int p = data.getPriority();
                reportInfo.priority = String.valueOf(p);
                reportInfo.reason = (RewardVideoUtil.isRewardType(p)
                        ? decrypt_string.decrypt(new int[]{4297, 248})
                        : decrypt_string.decrypt(new int[]{49982, 19, 15}));
            }
        }

        // A null orientation leaves the previous width and height values in place.
        int[] array = monitor.getOrientation();
        if (array != null) {
            reportInfo.widthPx = String.valueOf(array[0]);
            reportInfo.heightPx = String.valueOf(array[1]);
        }

        // This flag is written to pendingInfo, not to the returned object.
        pendingInfo.extraFlag = decrypt_string.decrypt(new int[]{4297, 248});

        reportInfo.maxShow = String.valueOf(adData.getMaxCount());

        // The same instance is returned on every call, so callers share and can see later changes.
        return reportInfo;
    }

    public void setPosition(int position) {
        pendingInfo.position = String.valueOf(position);
    }

    public void setDuration(long duration) {
        // Zero or negative durations become -999.
        if (duration <= 0) {
            pendingInfo.duration = String.valueOf(-999);
        } else {
            pendingInfo.duration = String.valueOf(duration);
        }
    }

    public void onTouch(MotionEvent event, boolean captured) {
        onTouchEvent(event, captured, 0, 0);
    }

    public void onTouchEvent(MotionEvent event, boolean captured, int offsetX, int offsetY) {
        // Position data is recorded before device data, and both write into reportInfo.
        positionReporter.recordTouch(event, captured, reportInfo, offsetX, offsetY);
        deviceReporter.recordTouch(event, captured, reportInfo, offsetX, offsetY);
    }

    public void setTraceId(String traceId) {
        // A null trace id is replaced by a constant.
        this.pendingInfo.traceId = (traceId != null ? traceId : decrypt_string.decrypt(new int[]{65381}));
    }

    public void setClickList(JSONArray array) {
        if (array != null) {
            pendingInfo.clickList = array.toString();
        }
    }

    public void setAutoClick(boolean clicked) {
        pendingInfo.autoFlag = (clicked
                ? decrypt_string.decrypt(new int[]{53145, 168})
                : decrypt_string.decrypt(new int[]{56850, 34}));
    }

    public void setAcceleration(float[] coordinates) {
        // Fewer than three values give -999; otherwise each axis is multiplied by 100 and
        // truncated, so 0.5 becomes 50, and the three parts are joined with a separator.
        if (coordinates == null || coordinates.length < 3) {
            this.pendingInfo.acceleration = String.valueOf(-999);
        }

        else {
            String separator = decrypt_string.decrypt(new int[]{15273, 133});
            this.pendingInfo.acceleration = (int) (coordinates[0] * 100) + separator + (int) (coordinates[1] * 100)
                    + separator + (int) (coordinates[2] * 100);
        }
    }

    public void setTouchPoints(int[] touches, long time) {
        // The points are written only when exactly three are given, while the time is always
        // written.
        if (touches != null && touches.length == 3) {
            pendingInfo.touchPoint0 = String.valueOf(touches[0]);
            pendingInfo.touchPoint1 = String.valueOf(touches[1]);
            pendingInfo.touchPoint2 = String.valueOf(touches[2]);
        }
        pendingInfo.touchTime = String.valueOf(time);
    }

    public void setDeviceType(int type) {
        // -999 is passed through, zero or negative becomes a constant, and positive values are
        // kept as they are.
        if (type == -999) {
            pendingInfo.deviceType = String.valueOf(-999);
        } else if (type <= 0) {
            pendingInfo.deviceType = decrypt_string.decrypt(new int[]{6681});
        } else {
            pendingInfo.deviceType = String.valueOf(type);
        }
    }

    public void loadPlugin(String className) {
        String clz = decrypt_string.decrypt(new int[]{48565, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216,
                216, 155, 197, 217, 192, 210, 220, 219, 155, 208, 155, 209});
        // If loading fails, the stack trace is printed and config keeps its earlier value, which
        // may be null.
        try {
            this.config = (ConfigCodec) Class.forName(clz).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.config != null) {
            this.config.fromJson(className, reportInfo, ReportConstants.SOURCE_FLAG);
        }
    }

    public void setCovered(boolean covered) {
        pendingInfo.covered = (covered
                ? decrypt_string.decrypt(new int[]{64798, 47})
                : decrypt_string.decrypt(new int[]{4766, 179, 175}));
    }

    public void setReason(int reason) {
        // 0 maps to a constant; any other value is written as its number.
        pendingInfo.reason = (reason == 0 ? decrypt_string.decrypt(new int[]{44446}) : String.valueOf(reason));
    }

    public void setBtnIndex(int index) {
        pendingInfo.btnIndex = String.valueOf(index);
    }

    public void setPressType(int pressType) {
        pendingInfo.pressType = String.valueOf(pressType);
    }

    public void setCountType(int countType) {
        pendingInfo.countType = String.valueOf(countType);
    }

    public AdInfo getAdData() {
        return adData;
    }

    public void removeView(int id) {
        // This only removes the entry from the static map; polling stops on the next tick once the
        // map is empty.
        views.remove(id);
    }

    public AdResult getPendingInfo() {
        return pendingInfo;
    }


}
