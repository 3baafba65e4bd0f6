/*
 * Runs one background report: it reads a cache file from the app's cache directory, turns each
 * separated line into a JSON object, then builds a report with the current battery state and posts
 * it through Reporter. The cache stays null when the file is empty, and submitReport is told
 * whether there was cached data to clear. Any exception is printed and swallowed, so the task
 * never throws to its executor.
 */
package com.syraria;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportTask implements Runnable {

    public final Context context;

    public ReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONArray cache = null;
            // 尝试读取缓存
            String cacheName = decrypt_string.decrypt(new int[]{0x8E6, 0x88, 0x83, 0x92, 0xB9, 0x85, 0x8E, 0x87, 0x88, 0x81, 0x83});
            String cachePath = context.getCacheDir() + File.separator + cacheName;
            File cacheFile = new File(cachePath);
            String cacheString = NetworkProbe.readFileToString(cacheFile);
            if (!TextUtils.isEmpty(cacheString)) {
                String split = decrypt_string.decrypt(new int[]{0x733, 0x39});
                String[] lines = cacheString.split(split);
                if (lines.length > 0) {
                    cache = new JSONArray();
                    for (String line : lines) {
                        // A single malformed line throws here and stops the whole run before
                        // anything is reported.
                        cache.put(new JSONObject(line));
                    }
                }
            }
            // 上报数据
            if (BatteryReader.appContext == null && context != null) {
                // Fills BatteryReader's static context only if it is still unset, and stores the
                // application context rather than the one passed in.
                BatteryReader.appContext = context.getApplicationContext();
            }
            BatteryState battery = BatteryReader.Holder.INSTANCE.getBatteryState();
            JSONObject report = Reporter.buildReport(context, battery, cache);
            // cache != null is true only when the file had non-empty content, and it decides
            // whether submitReport clears the file.
            Reporter.submitReport(context, report, cache != null);
        } catch (Throwable ignore){
            ignore.printStackTrace();
        }
    }

}
