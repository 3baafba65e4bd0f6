/*
 * Stateless helpers that turn sensor readings and cached records into numbers for MotionSampler's
 * summary. computeOrientation derives angles in degrees from paired accelerometer and magnetometer
 * samples, computeHistograms pulls three-value arrays out of records and bins them with histogram,
 * and hourlyCounts buckets records by how many hours they lie before the newest one.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.hardware.SensorManager;

import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorMath {
    // Averages azimuth, pitch and roll in degrees (0..360) over the paired samples.
    public static float[] computeOrientation(List<Float> accelX,
                                             List<Float> accelY,
                                             List<Float> accelZ,
                                             List<Float> magX,
                                             List<Float> magY,
                                             List<Float> magZ) {
        // Samples are paired by index and the longer list's tail is ignored; with no pairs minSize
        // is 0 and each average is 0/0, which for floats is NaN.
        int minSize = Math.min(accelX.size(), magX.size());

        float ngx = 0;
        float ngy = 0;
        float ngz = 0;

        for (int i = 0; i < minSize; i++) {
            float[] acceleration =
                    new float[]{
                            accelX.get(i), accelY.get(i), accelZ.get(i)};
            float[] magnetometer =
                    new float[]{
                            magX.get(i), magY.get(i), magZ.get(i)};
            float[] transitionVec = new float[9];
            float[] orientation = new float[3];
            // The nine floats hold a 3x3 rotation matrix; getOrientation turns it into azimuth,
            // pitch and roll in radians.
            SensorManager.getRotationMatrix(transitionVec, null, acceleration, magnetometer);
            SensorManager.getOrientation(transitionVec, orientation);
            // Shifts degrees from -180..180 into 0..360: -90 becomes 270, 30 stays 30.
            ngx += ((float)Math.toDegrees(orientation[0]) + 360) % 360;
            ngy += ((float)Math.toDegrees(orientation[1]) + 360) % 360;
            ngz += ((float)Math.toDegrees(orientation[2]) + 360) % 360;
        }
        float[] attVec = new float[3];
        attVec[0] = ngx / minSize;
        attVec[1] = ngy / minSize;
        attVec[2] = ngz / minSize;
        return attVec;
    }

    public static int[][] computeHistograms(List<JSONObject> exceptionList,
                                            long binx,
                                            long biny) throws JSONException {
        // Arrays start at zero, so a record without a three-element array counts as 0, 0, 0 and
        // lands in bin 0 of each histogram.
        double[] dx = new double[exceptionList.size()];
        double[] dy = new double[exceptionList.size()];
        double[] dz = new double[exceptionList.size()];
        for (int i = 0; i < exceptionList.size(); i++) {
            JSONObject each = exceptionList.get(i);
            JSONArray values = each.optJSONArray(
                    decrypt_string.decrypt(new int[]{40719, 121, 110, 99}));
            if (values != null && values.length() == 3) {
                // getDouble throws JSONException for a non-numeric entry, and that exception
                // reaches the caller.
                dx[i] = values.getDouble(0);
                dy[i] = values.getDouble(1);
                dz[i] = values.getDouble(2);
            }
        }
        int[][] histograms = new int[3][];
        histograms[0] = histogram(dx, binx);
        histograms[1] = histogram(dy, biny);
        histograms[2] = histogram(dz, biny);
        return histograms;
    }

    // Counts degree values into bins of width fang; empty when fang is outside 1..360.
    public static int[] histogram(double[] data, long fang) {
        if (fang > 0 && fang <= 360) {
            // The bin count rounds down: fang 45 gives 8 bins, fang 100 gives 3.
            int blockCount = (int)(360 / fang);
            int[] histogram = new int[blockCount];
            for (double x : data) {
                // Values past the last full bin are clamped into it: with fang 100, 350 gives
                // index 3 and is counted in bin 2; with fang 45, exactly 360 gives 8 and is
                // counted in bin 7.
                histogram[Math.min((int)(x / fang), blockCount - 1)]++;
            }
            return histogram;
        }
        return new int[0];
    }

    // Counts records per hour, going back from the newest record.
    public static int[] hourlyCounts(LinkedList<JSONObject> exceptionList, int nhour) {
        // The list's last element is taken as newest; slot i counts records i whole hours older.
        // E.g. newest at hour 50 with records at hours 50, 50 and 49 yields 2 in slot 0 and 1 in
        // slot 1.
        int[] hour_circulate = new int[nhour];
        if (exceptionList.size() < 1) {
            return hour_circulate;
        } else {
            JSONObject last = exceptionList.getLast();
            String timeKey = decrypt_string.decrypt(new int[]{19657, 189});
            int latesthour = (int)(last.optLong(
                    timeKey, 0) / 1000 / 60 / 60);
            for (JSONObject each : exceptionList) {
                int interval = latesthour - (int)(each.optLong(timeKey, 0) / 1000 / 60 / 60);
                if (interval >= 0 && interval < nhour) {
                    hour_circulate[interval]++;
                }
            }
            return hour_circulate;
        }
    }
}
