/*
 * Measures a View in dp and reports it when it is shorter than 48 dp or its height-to-width ratio
 * exceeds 0.32. In that case it logs an error and sends stat event 1050020 with a flag saying
 * which check failed.
 */
package com.qq.ads.comm.plugin.util;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.util.GDTLogger;

public class ViewSizeReporter {
    public static void report(View view) {
    	if (view == null) {
    		return;
    	}
        int dpWidth = DensityUtil2.toDp(view.getContext(), view.getWidth());
        int dpHeight = DensityUtil2.toDp(view.getContext(), view.getHeight());
        boolean isLow = dpHeight < 48;
        // A zero width yields ratio 1, which counts as a big ratio. Example: 320 by 60 dp gives
        // 0.1875, and 60 is not below 48, so nothing is reported.
        float ratio = dpWidth == 0 ? 1 : (float) dpHeight / dpWidth;
        boolean isBigRatio = ratio > 0.32f;
        if (isLow || isBigRatio) {
            // Flag 1 means too low, 2 means too large a ratio, and 3 means both. 0 is never
            // reported, because the outer check needs at least one of them.
            int flag = 0;
            if (isLow && isBigRatio) {
                flag = 3;
            } else if (isLow) {
                flag = 1;
            } else if (isBigRatio) {
                flag = 2;
            }
            
            GDTLogger.e(decrypt_string.decrypt(new int[]{53053, 110485, 98333, 106072, 113081, 127, 92, 83, 83, 88, 79, 102722, 105335, 103556, 104789, 103175, 103621, 98608, 111643, 105269, 83644, 107391, 77873, 105682, 85952, 102476, 105456, 102722, 105335, 103272, 112135, 108298, 102450, 77873, 83146, 109620, 121, 88, 80, 82, 98576, 83705, 85054, 82750, 109129, 77884 } ));
            StatReporter.report(1050020, null, Integer.valueOf(flag));
        }
    }
}
