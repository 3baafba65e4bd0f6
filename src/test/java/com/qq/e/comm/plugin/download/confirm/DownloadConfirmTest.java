package com.qq.e.comm.plugin.download.confirm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm step before an app download: the host's own prompt takes over when the host has
 * set one, in the style of the page (a finished download asks to install), and its answer goes
 * back to the download; with no activity to show a prompt on, nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadConfirmTest {
    private final List<String> heard = new ArrayList<>();
    private DownloadConfirmCallBack hostAnswer;

    private final ConfirmCallback download = new ConfirmCallback() {
        @Override
        public void onShow(boolean shown) {
            heard.add("show " + shown);
        }

        @Override
        public void onDismiss(boolean auto) {
            heard.add("dismiss");
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public boolean onConfirm() {
            heard.add("confirm");
            return true;
        }
    };

    private final DownloadConfirmListener host = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int style, String info, DownloadConfirmCallBack answer) {
            heard.add("host " + style);
            hostAnswer = answer;
        }
    };

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void theHostsPromptTakesOverAndItsAnswerReachesTheDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfo ad = new AdInfo("app", "slot", "pos", "trace", AdType.NATIVE, new JSONObject(), LoadPolicy.DEFAULT);
        DownloadConfirmImpl confirm = new DownloadConfirmImpl(activity);

        confirm.showDownloadConfirm(ad, host, download, 0);
        assertEquals(List.of("show true", "host 1"), heard);
        hostAnswer.onConfirm();
        assertEquals("confirm", heard.get(2));

        heard.clear();
        confirm.showDownloadConfirm(ad, host, download, ApkInstallChecker.DOWNLOADED);
        assertEquals(List.of("show true", "host 257"), heard);
        hostAnswer.onCancel();
        assertEquals("cancel", heard.get(2));
    }

    @Test
    public void withoutAnActivityNothingIsShown() {
        new DownloadConfirmImpl(RuntimeEnvironment.getApplication())
                .showDownloadConfirm(null, host, download, 0);
        assertEquals(List.of("show false"), heard);
    }
}
