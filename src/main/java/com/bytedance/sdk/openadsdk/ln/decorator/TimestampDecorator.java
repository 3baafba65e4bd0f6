/*
 * Stamps a JSON object with the current time in milliseconds, after first running an optional
 * wrapped decorator on the same object.
 */
package com.bytedance.sdk.openadsdk.ln.decorator;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampDecorator implements JsonDecorator {
    JsonDecorator mDelegate;

    @Override
    public void decorate(JSONObject object) throws JSONException {
        if (mDelegate != null) {
            mDelegate.decorate(object);
        }

        final long now = System.currentTimeMillis();
        // This is written after the delegate runs, so it replaces any value the delegate put under
        // the same key.
        object.put(decrypt_string.decrypt(new int[]{33519, 138, 153, 138, 129, 155, 176, 155, 156}), now);
    }
}
