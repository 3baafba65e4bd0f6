/*
 * Extends ReportSink with sensor enablement read from the AdSdkManager singleton and a sensor type
 * chosen from the process name that AppInfoUtils reports. Availability checks and listener
 * registration go straight to the base class.
 */
package com.bytedance.sdk.openadsdk.core.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.sensor.SensorType;
import com.common.decrypt_string;

public class SensorStrategy extends com.bytedance.sdk.openadsdk.sensor.ReportSink {
    @Override
    public boolean isSensorEnabled() {
        return AdSdkManager.getInstance().isSensorEnabled();
    }

    @Override
    public boolean isSensorAvailable() {
        return super.isSensorAvailable();
    }

    @Override
    public void registerListener(Context context, SensorEventListener sensorEventListener, int sensorRateMsUs, int sensorReportIntervalMsUs) {
        super.registerListener(context, sensorEventListener, sensorRateMsUs, sensorReportIntervalMsUs);
    }

    @Override
    public SensorType getSensorType() {
        return resolveSensorType();
    }

    // Maps the value reported by AppInfoUtils to one of the known types; anything else falls back to OTHER.
    private SensorType resolveSensorType() {
        SensorType sensorType;
        String processName = AppInfoUtils.getProcessName();
        // 65535, the largest char, marks no match and ends in the default branch.
        char index = 65535;
        // The hash code narrows the candidates and equals confirms, so a different name with the
        // same hash stays unmatched. processName must be non-null, since hashCode is called on it
        // directly.
        switch (processName.hashCode()) {
            case 1653:
                if (processName.equals(decrypt_string.decrypt(new int[]{54253, 223, 138}))) {
                    index = 0;
                    break;
                }
                break;
            case 1684:
                if (processName.equals(decrypt_string.decrypt(new int[]{62263, 4, 80}))) {
                    index = 1;
                    break;
                }
                break;
            case 1715:
                if (processName.equals(decrypt_string.decrypt(new int[]{26178, 118, 37}))) {
                    index = 2;
                    break;
                }
                break;
            case 1746:
                if (processName.equals(decrypt_string.decrypt(new int[]{20764, 41, 123}))) {
                    index = 3;
                    break;
                }
                break;
            case 3649301:
                if (processName.equals(decrypt_string.decrypt(new int[]{63232, 119, 105, 102, 105}))) {
                    index = 4;
                    break;
                }
                break;
        }
        // Indices 0 through 4 map in order to FIRST through FIFTH.
        switch (index) {
            case 0:
                sensorType = SensorType.FIRST;
                break;
            case 1:
                sensorType = SensorType.SECOND;
                break;
            case 2:
                sensorType = SensorType.THIRD;
                break;
            case 3:
                sensorType = SensorType.FOURTH;
                break;
            case 4:
                sensorType = SensorType.FIFTH;
                break;
            default:
                sensorType = SensorType.OTHER;
                break;
        }
        return sensorType;
    }
}
