package com.bytedance.crash.report;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.u.f.report.monitor.ActivityTracker;
import com.bytedance.appinit.util.CrashInfoFactory;
import com.bytedance.appinit.util.DeviceInfo;
import com.bytedance.appinit.util.Logger2;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one JSONObject. Every helper writes into it and returns this for chaining, and write
 * failures are logged or printed rather than thrown, so a field can silently be missing.
 */
public class ReportBuilder {
     protected JSONObject json;

     /**
      * The given object is kept, not copied, so later puts also change the caller's object.
      */
     public ReportBuilder(JSONObject json) {
          this.json = json;
     }

    public static ReportBuilder createCrashInfo(long crashTime, Context context,
                                                Thread thread, Throwable throwable) {
        // A zero crashTime is treated as unknown and replaced by now. The timestamp written next
        // is always now, so the two differ when a real crash time is passed.
        if (crashTime == 0) {
            crashTime = System.currentTimeMillis();
        }
        ReportBuilder builder = new ReportBuilder();
        builder.put(decrypt_string.decrypt(new int[]{31529, 64, 90, 99, 72, 95, 72}), 1);
        builder.put(decrypt_string.decrypt(new int[]{22377, 12, 31, 12, 7, 29, 54, 29, 16, 25, 12}),
                decrypt_string.decrypt(new int[]{15656, 66, 73, 94, 73, 119, 75, 90, 73, 91, 64}));
        builder.put(decrypt_string.decrypt(new int[]{15644, 104, 117, 113, 121, 111, 104, 125, 113, 108}),
                System.currentTimeMillis());
        builder.put(decrypt_string.decrypt(new int[]{63788, 72, 77, 88, 77}), CrashInfoFactory.getStackTrace(throwable));
        builder.put(decrypt_string.decrypt(new int[]{17580, 197, 223, 227, 227, 225}), CrashInfoFactory.checkThrowable(throwable));
        builder.put(decrypt_string.decrypt(new int[]{53001, 106, 123, 104, 122, 97, 86, 125, 96, 100, 108}), crashTime);
        builder.put(decrypt_string.decrypt(new int[]{21056, 48, 50, 47, 35, 37, 51, 51, 31, 46, 33, 45, 37}),
                DeviceInfo.describe(context));
        boolean isForeground = DeviceInfo.isForeground(context);
        // The background flag is only written when not in foreground, so its absence means
        // foreground.
        if (!isForeground) {
            builder.put(decrypt_string.decrypt(new int[]{6821, 215, 192, 200, 202, 209, 192, 250, 213, 215, 202, 198, 192, 214, 214}), 1);
        }
        JSONObject json = builder.getJson();
        // appendInfo receives the builder's own object, so whatever it adds lands directly in this
        // report.
        DeviceInfo.appendInfo(context, json);
        // A null thread yields a null name: the name key is skipped, but buildThreadInfo is still
        // called with null.
        String threadName = thread == null ? null : thread.getName();
        if (threadName != null) {
            builder.put(decrypt_string.decrypt(new int[]{23599, 76, 93, 78, 92, 71, 112, 91, 71, 93, 74, 78, 75, 112, 65, 78,
                    66, 74}), threadName);
        }
        builder.put(decrypt_string.decrypt(new int[]{45302, 151, 154, 154, 169, 130, 158, 132, 147, 151, 146, 169, 133, 130, 151, 149, 157, 133}), CrashInfoFactory.buildThreadInfo(threadName));
        return builder;
    }

    public ReportBuilder() {
        json = new JSONObject();
    }

    public JSONObject getJson() {
        return json;
    }

     public ReportBuilder putData(DeviceInfoCollector data) {
          JSONObject json = data.getJson();
          put(decrypt_string.decrypt(new int[]{32393, 225, 236, 232, 237, 236, 251}), json);
          return this;
     }

    /**
     * The raw millisecond value is stored before formatting. If the pattern or formatting throws,
     * the raw value stays and only the formatted text is missing. Formatting uses the device's
     * default locale.
     */
    public ReportBuilder putTime(long time) {
        String timeKey = decrypt_string.decrypt(new int[]{31655, 212, 211, 198, 213, 211, 248, 211, 206, 202, 194});
        try {
            put(timeKey, time);

            String pattern = decrypt_string.decrypt(new int[]{54342, 63, 63, 63, 63, 25, 11, 11, 25, 34, 34, 25, 14, 14, 25, 43, 43, 25, 53, 53});
            String format = new SimpleDateFormat(
                    pattern, Locale.getDefault())
                    .format(new Date(time));

            put(decrypt_string.decrypt(new int[]{57930, 43, 58, 58, 21, 57, 62, 43, 56, 62, 21, 62, 35, 39, 47, 21, 56, 47, 43, 46, 43, 40, 38, 47}), format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

     public ReportBuilder putData(ActivityTracker tracker) {
          JSONObject json = tracker.toJson();
          put(decrypt_string.decrypt(new int[]{5459, 50, 48, 39, 58, 37, 58, 39, 42, 12, 39, 33, 50, 48, 54}), json);
          JSONArray jsonArray = tracker.runningTasksJson();
          put(decrypt_string.decrypt(new int[]{55423, 13, 10, 17, 17, 22, 17, 24, 32, 11, 30, 12, 20, 12}), jsonArray);
          return this;
     }

     public ReportBuilder putStatus(int statusCode, String statusMessage) {
          try {
               // The two writes are independent, so a failure on the second still leaves the first
               // in place.
               json.put(decrypt_string.decrypt(new int[]{24926, 51, 55, 48, 55, 63, 46, 46, 1, 55, 58}), statusCode);
               json.put(decrypt_string.decrypt(new int[]{44029, 144, 148, 147, 148, 156, 141, 141, 162, 139, 152, 143, 142, 148, 146, 147}), statusMessage);
          } catch (JSONException e) {
               e.printStackTrace();
          }
          return this;
     }

     public ReportBuilder putString(String content) {
          // Null or empty content writes nothing, so the key is absent rather than empty.
          if (!TextUtils.isEmpty(content)) {
               put(decrypt_string.decrypt(new int[]{3868, 111, 121, 111, 111, 117, 115, 114, 67, 117, 120}), content);
          }
          return this;
     }

     public ReportBuilder putStringList(List<String> lines) {
          String key = decrypt_string.decrypt(new int[]{24840, 120, 105, 124, 107, 96, 87, 97, 102, 110, 103});
          JSONArray jsonArray = new JSONArray();
          // A null or empty list still writes an empty array, so the key is always present after
          // this call.
          if (lines == null || lines.isEmpty()) {
               put(key, jsonArray);
               return this;
          }
          for (String line : lines) {
               jsonArray.put(line);
          }
          put(key, jsonArray);
          return this;
     }

     /**
      * Unlike putStringList, lines must not be null, because the loop dereferences it.
      */
     public ReportBuilder putStringArray(List<String> lines) {
          JSONArray items = new JSONArray();
          for (String item : lines) {
               items.put(item);
          }
          put(decrypt_string.decrypt(new int[]{34063, 99, 96, 104, 108, 110, 123}), items);
          return this;
     }

     public ReportBuilder putStringMap(Map<? extends String, ? extends String> data) {
          // A null map leaves the report unchanged. A failing entry is skipped alone, and org.json
          // drops entries whose value is null.
          if (data != null) {
               JSONObject json = new JSONObject();
               for (String key : data.keySet()) {
                    try {
                         json.put(key, data.get(key));
                    } catch (JSONException e) {
                         e.printStackTrace();
                    }
               }
               put(decrypt_string.decrypt(new int[]{14579, 149, 154, 159, 135, 150, 129, 128}), json);
          }
          return this;
     }

     public ReportBuilder putJson(JSONObject jsonObject) {
          // Passing null removes any earlier value under this key instead of storing null.
          put(decrypt_string.decrypt(new int[]{6821, 214, 209, 202, 215, 196, 194, 192}), jsonObject);
          return this;
     }

     /**
      * Each map entry becomes one object holding its name and value, in the map's key iteration
      * order. A null map still writes an empty array.
      */
     public ReportBuilder putMapArray(Map<String, Integer> mapData) {
          JSONArray jsonArray = new JSONArray();
          String key = decrypt_string.decrypt(new int[]{3449, 9, 21, 12, 30, 16, 23, 38, 16, 23, 31, 22});
          try {
               if (mapData == null) {
                    json.put(key, jsonArray);
                    return this;
               }
               for (String entryName : mapData.keySet()) {
                    JSONObject element = new JSONObject();
                    String nameKey = decrypt_string.decrypt(new int[]{43731, 163, 178, 176, 184, 178, 180, 182, 140, 189, 178, 190, 182});
                    element.put(nameKey, entryName);
                    String valueKey = decrypt_string.decrypt(new int[]{5108, 130, 145, 134, 135, 157, 155, 154, 171, 151, 155, 144, 145});
                    element.put(valueKey, mapData.get(entryName));
                    jsonArray.put(element);
               }
               json.put(key, jsonArray);
          } catch (Exception e) {
               // on failure the array is left out of the report
          }
          return this;
     }

     /**
      * Unlike putMapArray, a null or empty map writes nothing. Integer keys become decimal
      * strings, e.g. 7 becomes "7".
      */
     public ReportBuilder putIntMap(Map<Integer, String> mapData) {
          String key = decrypt_string.decrypt(new int[]{49860, 183, 160, 175, 155, 173, 170, 162, 171});
          try {
               if (mapData != null && mapData.size() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    for (Integer mapKey : mapData.keySet()) {
                         try {
                              jsonObject.put(String.valueOf(mapKey), mapData.get(mapKey));
                         } catch (JSONException exception) {
                              Logger2.logError(exception);
                         }
                    }
                    json.put(key, jsonObject);
               }
          } catch (JSONException e) {
               e.printStackTrace();
          }
          return this;
     }

    /**
     * The single write path. Exceptions are logged and never reach the caller.
     */
    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

}
