package com.ralnevan.insight.crash2;

import com.ralnevan.insight.CrashType;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listeners are notified once, for the first crash dispatched.
 */
public abstract class EventDispatcher {

    private static ConcurrentLinkedQueue<EventDispatcher> listeners = new ConcurrentLinkedQueue<>();

    static synchronized void dispatch(CrashType crashType, JSONObject rawCrashInfo) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        CrashInfo crashInfo = new CrashInfo(rawCrashInfo, crashType);
        while (!listeners.isEmpty()) {
            EventDispatcher dispatcher = listeners.poll();
            if (dispatcher != null) {
                dispatcher.onEvent(crashType, crashInfo);
            }
        }
        // After this, every later dispatch returns at once. The queue is already drained, so each
        // listener has fired at most once.
        listeners = null;
    }

    public abstract void onEvent(CrashType crashType, CrashInfo crashInfo);

    public static class CrashInfo {

        private CrashType crashType;
        private JSONObject data;
        private JSONObject extra;

        CrashInfo(JSONObject crash, CrashType crashType) {
            this.crashType = crashType;
            if (crashType == CrashType.LAUNCH) {
                // Launch crashes keep their payload as the first element of an array field. A
                // missing field makes optJSONObject run on null and throw.
                data = ((JSONArray) crash.opt(decrypt_string.decrypt(new int[]{52079, 11, 14, 27, 14}))).optJSONObject(0);
            } else {
                data = crash;
            }
            extra = crash.optJSONObject(decrypt_string.decrypt(new int[]{30476, 100, 105, 109, 104, 105, 126}));
        }

        public String getMessage() {
            return data.optString(decrypt_string.decrypt(new int[]{30287, 44, 61, 46, 60, 39, 16, 59, 39, 61, 42, 46, 43, 16, 33, 46, 34, 42}), null);
        }

        public long getVersion() {
            // The value is read as an int and widened to long. It is -1 when absent.
            return data.optInt(decrypt_string.decrypt(new int[]{35543, 182, 167, 167, 136, 164, 163, 182, 165, 163, 136, 163, 190, 186, 178}), -1);
        }

        public String getTypeName() {
            JSONObject jsonData = null;
            String typeStr = decrypt_string.decrypt(new int[]{36932, 32, 37, 48, 37});

            // Only JAVA switches to a different key. NATIVE and LAUNCH read the default key, and
            // any other type returns null.
            switch (crashType) {
                case JAVA:
                    jsonData = data;
                    typeStr = decrypt_string.decrypt(new int[]{8861, 238, 233, 252, 254, 246});
                    break;
                case NATIVE:
                    jsonData = data;
                    break;
                case LAUNCH:
                    jsonData = data;
                    break;
            }
            return jsonData == null ? null : jsonData.optString(typeStr, null);
        }
    }
}
