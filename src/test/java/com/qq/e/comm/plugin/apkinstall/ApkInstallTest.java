package com.qq.e.comm.plugin.apkinstall;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloaded-app installer that the shell offers: a load is refused while the feature is off
 * and answered "nothing to offer" without a finished download, and an install of an app whose
 * file is gone is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallTest {
    // the network's switch for offering downloaded apps
    static final String OFFER = decrypt_string.decrypt(new int[]{41300, 53, 36, 63, 11, 48, 59, 35, 58, 56, 59, 53, 48, 49, 48, 11, 32, 53, 39, 63});

    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    private final IGDTApkListener listener = new IGDTApkListener() {
        @Override
        public void onApkLoad(GDTApk apk) {
            errors.add(0);
        }

        @Override
        public void onError(AdError error) {
            errors.add(error.getErrorCode());
        }
    };

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 100 && errors.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aLoadIsRefusedWhileOffAndFindsNothingWithoutADownload() throws Exception {
        ApkLoader loader = new ApkLoader(listener);
        loader.loadGDTApk();
        awaitAnswers(1);
        assertEquals(List.of(5045), errors);

        PluginManager.getInstance().getPluginSettings().putValue(OFFER, 1);
        loader.loadGDTApk();
        awaitAnswers(2);
        assertEquals(List.of(5045, 5044), errors);
    }

    @Test
    public void anInstallOfAGoneFileIsRefused() throws Exception {
        ApkDownloadTask task = new ApkDownloadTask("http://127.0.0.1/app.apk");
        new ApkLoader(listener).startInstall(RuntimeEnvironment.getApplication(),
                new ApkInfo("com.example.game", "Game", "", "Game", "", task));
        awaitAnswers(1);
        assertEquals(List.of(5043), errors);
    }
}
