package com.bytedance.adsdk.ugeno.touch;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ln.trigger.StateVariable;

/**
 * Makes the trigger of one kind, named by its key.
 */
public abstract class HandlerFactory {
    private final String key;

    public HandlerFactory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public abstract StateVariable create(Context context);
}
