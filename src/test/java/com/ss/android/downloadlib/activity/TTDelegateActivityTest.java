package com.ss.android.downloadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.AdJumpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The delegate activity is started for an ad's landing url, and opens the url it is given. The
 * extras' names are the activity's own hidden names, computed by the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class TTDelegateActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DownloadConfig2.init(app);
    }

    @Test
    public void aLandingUrlStartsTheDelegateWhichOpensTheUrl() {
        AdDownloadInfo ad = new AdDownloadInfo(new AdDownloadModel.Builder().setAdId(4301)
                .setDownloadUrl("http://127.0.0.1/a.apk").setDeepLink(new DeepLink()).build(),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        TTDelegateActivity.startUrlActivity("http://127.0.0.1/landing", ad);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent open = new Intent(app, TTDelegateActivity.class);
        open.putExtra(decrypt_string.decrypt(new int[]{34103, 67, 78, 71, 82}), 2);
        open.putExtra(decrypt_string.decrypt(new int[]{11301, 74, 85, 64, 75, 122, 80, 87, 73}), "http://127.0.0.1/landing");
        TTDelegateActivity delegate = Robolectric.buildActivity(TTDelegateActivity.class, open).setup().get();
        Intent view = shadowOf(delegate).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1/landing"), view.getData());
        assertTrue(delegate.isFinishing());
    }

    @Test
    public void anAdWithoutAPackageOpensItsUrlInAViewer() {
        AdDownloadInfo ad = new AdDownloadInfo(new AdDownloadModel.Builder().setAdId(4302)
                .setDownloadUrl("http://127.0.0.1/b.apk").setDeepLink(new DeepLink()).build(),
                new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build());
        // Started here rather than through the delegate activity.
        ad.setEnableNewActivity(false);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page")), viewer);

        assertEquals(1, AdJumpHelper.openUrlViaPackage("http://127.0.0.1/page", ad).getType());
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/page"), view.getData());
    }
}
