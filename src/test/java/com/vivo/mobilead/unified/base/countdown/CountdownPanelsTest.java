package com.vivo.mobilead.unified.base.countdown;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountdownPanelsTest {

    @Test
    public void rewardBadgeCountsDownAndOnlyThenOffersItsClose() {
        com.vivo.mobilead.unified.base.countdown.overlay.RewardView badge =
                new com.vivo.mobilead.unified.base.countdown.overlay.RewardView(RuntimeEnvironment.getApplication());
        View close = badge.getChildAt(1);
        badge.start();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(3, badge.getRemaining());
        assertEquals(View.GONE, close.getVisibility());

        // A pause holds the count until the next start.
        badge.pause();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(3, badge.getRemaining());

        badge.start();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(0, badge.getRemaining());
        assertEquals(View.VISIBLE, close.getVisibility());
    }
}
