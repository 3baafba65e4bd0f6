package com.vivo.mobilead.util;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the SDK's reports to the ad server's report url, one GET each, and keeps the state of the
 * ad on screen: when it was shown, and how long until it was clicked or closed.
 */
public class ReportManager {

    private static final String TAG = "ReportManager";
    /** An ad counts as exposed once at least half of it has been on screen this long. */
    static final long EXPOSURE_MILLIS = 1000;
    private static final long CHECK_MILLIS = 100;
    /** The watch gives up after a minute without an exposure. */
    private static final int MAX_CHECKS = 600;
    private static final ReportManager INSTANCE = new ReportManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> sent = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Sends one report event with its values; without a report url it is only logged. */
    public void send(String event, Map<String, String> values) {
        final String base = RequestUrls.REPORT_URL;
        Uri.Builder builder = Uri.parse(base == null ? "" : base).buildUpon().appendQueryParameter("event", event);
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        final String url = builder.build().toString();
        VADLog.d(TAG, url);
        if (base == null) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        synchronized (sent) {
                            sent.add(url);
                        }
                    } else {
                        VADLog.w(TAG, "report answered " + code);
                    }
                } catch (Exception e) {
                    VADLog.w(TAG, "report failed: " + e.getMessage());
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }

    /** The report urls the server has accepted so far. */
    public List<String> getSent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    private void sendDuration(String event, long showTime) {
        Map<String, String> values = new HashMap<>();
        values.put("duration", String.valueOf(showTime > 0 ? System.currentTimeMillis() - showTime : -1));
        send(event, values);
    }

    /** The ad shown at showTime was clicked. */
    public void onAdClicked(long showTime) {
        sendDuration("click_duration", showTime);
    }

    /** The ad shown at showTime was closed. */
    public void onAdClosed(long showTime) {
        sendDuration("close_duration", showTime);
    }

    public void reportClick(long showTime) {
        onAdClicked(showTime);
    }

    public void reportCancel(long showTime) {
        onAdClosed(showTime);
    }

    /**
     * Runs onExposed once half of the view has been on screen for EXPOSURE_MILLIS; a view that
     * leaves the window first is not counted, and the watch ends after a minute without one.
     */
    public void watchExposure(final View view, AdSlotConfig config, final Runnable onExposed, AdData adData) {
        if (view == null || onExposed == null) return;
        handler.post(new Runnable() {
            private long visibleSince = -1;
            private int checks;

            @Override
            public void run() {
                if (++checks > MAX_CHECKS) return;
                Rect rect = new Rect();
                boolean half = view.isShown() && view.getGlobalVisibleRect(rect)
                        && (long) rect.width() * rect.height() * 2 >= (long) view.getWidth() * view.getHeight();
                long now = System.currentTimeMillis();
                if (!half) {
                    visibleSince = -1;
                } else if (visibleSince < 0) {
                    visibleSince = now;
                } else if (now - visibleSince >= EXPOSURE_MILLIS) {
                    onExposed.run();
                    return;
                }
                handler.postDelayed(this, CHECK_MILLIS);
            }
        });
    }
}
