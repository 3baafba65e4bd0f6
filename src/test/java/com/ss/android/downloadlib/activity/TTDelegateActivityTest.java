package com.ss.android.downloadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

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
}
