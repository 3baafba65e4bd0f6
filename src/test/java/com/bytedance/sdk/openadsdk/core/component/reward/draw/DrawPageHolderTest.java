package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A page of the draw style adds the seconds it plays to its item, the reward's progress. */
@RunWith(RobolectricTestRunner.class)
public class DrawPageHolderTest {

    @Test
    public void runsShorterThanWholeSecondsStillAddUpToTheSecondsPlayed() {
        DrawPageItem item = new DrawPageItem(null, null, null, true, true);
        DrawPageHolder page = new DrawPageHolder(RuntimeEnvironment.getApplication(), item);
        page.setActive(true);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        page.pause();
        page.resume();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        page.pause();

        assertEquals(3, item.getPendingProgress());
    }
}
