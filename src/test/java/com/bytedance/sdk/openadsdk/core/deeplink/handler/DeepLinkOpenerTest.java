package com.bytedance.sdk.openadsdk.core.deeplink.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkOpenerTest {

    private static boolean open(String packageName, final List<String> passedOn) throws Exception {
        ReportInfo info = new ReportInfo();
        info.setIcon(packageName);
        DeepLinkOpener opener = new DeepLinkOpener(map -> passedOn.add("next") && false, info,
                RuntimeEnvironment.getApplication(), "slot-3");
        opener.setAdInfo(new AdModel(new JSONObject("{\"ad_id\":\"d1\"}")));
        return opener.load(new HashMap<String, Object>());
    }

    @Test
    public void anInstalledAppIsLaunchedInItsOwnTaskAndAMissingOneGoesToTheNextStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        List<String> passedOn = new ArrayList<>();

        assertTrue(open("com.example.game", passedOn));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(passedOn.isEmpty());

        // No launcher for the package: nothing starts and the chain's next step gets the map.
        assertFalse(open("com.example.absent", passedOn));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Without a package to open, the next step gets it as well.
        assertFalse(open("", passedOn));
        assertEquals(2, passedOn.size());
    }
}
