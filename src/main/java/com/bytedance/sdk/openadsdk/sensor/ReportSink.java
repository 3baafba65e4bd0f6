package com.bytedance.sdk.openadsdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.component.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where a playable page's reports and sensor use go through its host: the sensor switch, the
 * sensor registration and the reports that the page sends, which wait in order until commit.
 */
public abstract class ReportSink {
    private static final String TAG = "ReportSink";
    private JSONArray pending = new JSONArray();

    public abstract boolean isSensorEnabled();

    public abstract SensorType getSensorType();

    /** Sensors may only be used while the switch allows it. */
    public boolean isSensorAvailable() {
        return isSensorEnabled();
    }

    /** Registers the listener for the accelerometer, batching events up to the report interval. */
    public void registerListener(Context context, SensorEventListener listener, int sensorRateMsUs, int sensorReportIntervalMsUs) {
        if (context == null || listener == null || !isSensorAvailable()) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorRateMsUs, sensorReportIntervalMsUs);
    }

    private synchronized void add(String kind, JSONObject params) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("kind", kind);
            entry.put("params", params);
        } catch (Exception ignored) {
        }
        pending.put(entry);
    }

    public void record(JSONObject params) {
        add("record", params);
    }

    public void track(JSONObject params) {
        add("track", params);
    }

    public void report(JSONObject params) {
        add("report", params);
    }

    public void submit(JSONObject params) {
        add("submit", params);
    }

    public void upload(JSONObject params) {
        add("upload", params);
    }

    public void collect(JSONObject params) {
        add("collect", params);
    }

    /** Hands the reports that wait to the log, in the order they came, and starts a new batch. */
    public synchronized JSONArray commit() {
        JSONArray batch = pending;
        pending = new JSONArray();
        Logger2.debug(TAG, batch.toString());
        return batch;
    }
}
