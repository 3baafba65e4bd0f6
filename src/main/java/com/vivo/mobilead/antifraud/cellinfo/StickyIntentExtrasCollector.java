/*
 * Reads five int extras from the current sticky intent of one encoded action and returns them in a
 * map. The action and all keys are decrypted at runtime, and the application context comes from
 * AppContextHolder. A null context or no sticky intent gives an empty map. The first three values
 * are put together, then the fourth and fifth under separate keys, so a failure partway through
 * returns a partly filled map.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads int extras from the last sticky broadcast of an action.
 */
public final class StickyIntentExtrasCollector {

    public static Map<String, Integer> getStickyIntentExtras() {
        // The first three decrypted keys serve both as extra names and as map keys, while the
        // fourth and fifth extras are stored under other decrypted keys.
        String thirdKey = decrypt_string.decrypt(new int[]{32175, 220, 204, 206, 195, 202});
        String secondKey = decrypt_string.decrypt(new int[]{11015, 107, 98, 113, 98, 107});
        String firstKey = decrypt_string.decrypt(new int[]{35851, 120, 127, 106, 127, 126, 120});
        Map<String, Integer> result = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return result;
        } else {
            String action = decrypt_string.decrypt(new int[]{27275, 234, 229, 239, 249, 228, 226, 239, 165, 226, 229,
                    255, 238, 229, 255, 165, 234, 232, 255, 226, 228, 229, 165, 201, 202, 223, 223, 206, 217, 210, 212,
                    200, 195, 202, 197, 204, 206, 207});
            Intent intent;
            int firstValue;
            int secondValue;
            int thirdValue;
            int fourthValue;
            int fifthValue;
            try {
                // A null receiver only returns the current sticky intent
                intent = context.registerReceiver(null, new IntentFilter(action));
                if (intent == null) {
                    return result;
                }

                firstValue = intent.getIntExtra(firstKey, 0);
                secondValue = intent.getIntExtra(secondKey, 0);
                // The third extra defaults to 100 when absent and the others to 0, so a missing
                // extra cannot be told apart from a real value equal to its default.
                thirdValue = intent.getIntExtra(thirdKey, 100);
            } catch (Exception e) {
                return result;
            }

            String fourthKey = decrypt_string.decrypt(new int[]{16310, 194, 211, 219, 198, 211, 196, 215, 194, 195, 196, 211});

            try {
                fourthValue = intent.getIntExtra(fourthKey, 0);
            } catch (Exception e) {
                return result;
            }

            String fifthKey = decrypt_string.decrypt(new int[]{18040, 14, 23, 20, 12, 25, 31, 29});

            // Nothing is written to the map until all five extras have been read, so a failure
            // while reading any of them returns the map empty.
            try {
                fifthValue = intent.getIntExtra(fifthKey, 0);
                result.put(firstKey, firstValue);
                result.put(secondKey, secondValue);
                result.put(thirdKey, thirdValue);
            } catch (Exception e) {
                return result;
            }

            String fourthResultKey = decrypt_string.decrypt(new int[]{40890, 206, 223, 215, 202});

            try {
                result.put(fourthResultKey, fourthValue);
            } catch (Exception e) {
                return result;
            }

            String fifthResultKey = decrypt_string.decrypt(new int[]{29277, 43, 50, 49});

            try {
                result.put(fifthResultKey, fifthValue);
            } catch (Exception e) {
                return result;
            }

            // When every step succeeds, the map holds five entries, provided the five decrypted
            // result keys differ.
            return result;
        }
    }
}
