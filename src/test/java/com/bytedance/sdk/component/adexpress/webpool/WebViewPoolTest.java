package com.bytedance.sdk.component.adexpress.webpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bytedance.sdk.component.widget.SSWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    @Test
    public void pooledViewsAreHandedOutOldestFirstOnceEachAndOverflowIsReleased() {
        Context context = RuntimeEnvironment.getApplication();
        WebViewPool pool = WebViewPool.getInstance();
        pool.clearAll();
        List<SSWebView> views = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            SSWebView view = new SSWebView(context);
            views.add(view);
            pool.cleanAndAddToPool(view);
            if (i == 1) {
                pool.addToPool(views.get(0));
            }
        }
        SSWebView spare = new SSWebView(context);
        pool.addToSpare(spare);

        assertEquals(10, pool.getPoolSize());
        assertEquals(11, pool.getTotalSize());
        assertNull(views.get(10).getWebView());
        assertSame(views.get(0), pool.acquire(context, "http://127.0.0.1/"));
        assertSame(views.get(1), pool.acquire(context, "http://127.0.0.1/"));
        assertNotNull(views.get(0).getWebView());
        assertSame(spare, pool.acquireSpare(context, "http://127.0.0.1/"));
        assertNull(pool.acquireSpare(context, "http://127.0.0.1/"));

        pool.clearAll();
        assertNull(pool.acquire(context, "http://127.0.0.1/"));
        assertNull(views.get(2).getWebView());
    }
}
