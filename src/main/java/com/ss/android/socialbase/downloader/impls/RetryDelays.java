/*
 * Picks a retry delay from a list of numbers parsed once, in the constructor, out of configuration
 * text. calculateRetryDelayTime treats the retry count as 1-based and clamps it into the list. It
 * ignores maxRetryTimes and returns 0 when no list was parsed.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.RetryDelayTimeCalculator;

public class RetryDelays implements RetryDelayTimeCalculator {

    //重试延时配置
    private final long[] delays;

    public RetryDelays(String delaysTextPara) {
        delays = parseDelays(delaysTextPara);
    }

    @Override
    public long calculateRetryDelayTime(int retryTimes, int maxRetryTimes) {
        if (delays != null && delays.length > 0) {
            int currentDelayIndex = retryTimes - 1;
            if (currentDelayIndex < 0) {
                currentDelayIndex = 0;
            }
            // Example with delays {1000, 2000, 5000}: retry 1 gives 1000, retry 0 is clamped to
            // index 0 and gives 1000, retry 7 is clamped to index 2 and gives 5000.
            currentDelayIndex = currentDelayIndex > delays.length - 1 ? delays.length - 1 : currentDelayIndex;
            return delays[currentDelayIndex];
        }

        return 0L;
    }

    // Splits the configured text into delay values; returns null when empty or unparsable
    private long[] parseDelays(String delaysTextPara) {
        if (TextUtils.isEmpty(delaysTextPara)) return null;
        String splitText = decrypt_string.decrypt(new int[]{46279, 235});
        try {
            // split takes the separator as a regular expression and drops trailing empty tokens.
            String[] delaysText = delaysTextPara.split(splitText);
            if (delaysText.length == 0) return null;
            long[] delays = new long[delaysText.length];
            for (int i = 0; i < delaysText.length; i++) {
                // One token that is not a whole number throws here, and the whole list becomes
                // null, so every later delay is 0.
                delays[i] = Long.parseLong(delaysText[i]);
            }
            return delays;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
