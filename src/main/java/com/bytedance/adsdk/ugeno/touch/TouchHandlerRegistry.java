/*
 * Supplies three HandlerFactory entries, each pairing a decrypted trigger key with a builder for a
 * touch, gesture or timer StateVariable made from a Context. Each call makes a new list and new
 * factory instances, and each create call builds a new handler.
 */
package com.bytedance.adsdk.ugeno.touch;

import android.content.Context;

import com.bytedance.adsdk.ugeno.touch.trigger.GestureTrigger;
import com.bytedance.adsdk.ugeno.ln.trigger.StateVariable;
import com.bytedance.adsdk.ugeno.ln.trigger.TimerTrigger;
import com.bytedance.adsdk.ugeno.ln.trigger.TouchTrigger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TouchHandlerRegistry implements HandlerProvider {

    @Override
    public List<HandlerFactory> createHandlers() {
        List<HandlerFactory> factories = new ArrayList<>();
        // The list order is touch, gesture, then timer, and each create uses only the Context it
        // is given.
        factories.add(new HandlerFactory(decrypt_string.decrypt(new int[]{55862, 69, 90, 95, 82, 83})) {
            @Override
            public StateVariable create(Context context) {
                return new TouchTrigger(context);
            }
        });
        factories.add(new HandlerFactory(decrypt_string.decrypt(new int[]{52857, 13, 24, 9})) {
            @Override
            public StateVariable create(Context context) {
                return new GestureTrigger(context);
            }
        });
        factories.add(new HandlerFactory(decrypt_string.decrypt(new int[]{3439, 27, 6, 2, 10, 29})) {
            @Override
            public StateVariable create(Context context) {
                return new TimerTrigger(context);
            }
        });
        return factories;
    }
}
