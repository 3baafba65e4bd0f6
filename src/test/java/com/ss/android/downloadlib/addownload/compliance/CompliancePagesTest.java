package com.ss.android.downloadlib.addownload.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The compliance pages show the details cached for a request key, and close when there are none.
 * The extras' names are the pages' own hidden names, computed by the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CompliancePagesTest {
    private static final long EXTRA_ID = 3;
    private static final long MODEL_ID = 4201;

    @Before
    public void setUp() {
        DownloadConfig2.init(RuntimeEnvironment.getApplication());
        DownloadInfo2 info = new DownloadInfo2();
        info.extraId = EXTRA_ID;
        info.id = MODEL_ID;
        info.summary = "http://127.0.0.1/policy";
        info.pairs.add(new Pair<>("Camera", "take pictures"));
        info.pairs.add(new Pair<>("Storage", "save files"));
        ComplianceInfoCache.getInstance().putInfo(info);
    }

    @Test
    public void detailPageListsThePermissions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailInfoActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{59689, 72, 89, 89, 118, 64, 71, 79, 70, 118, 64, 77}),
                DownloadInfo2.makeKey(EXTRA_ID, MODEL_ID));
        AppDetailInfoActivity page = Robolectric.buildActivity(AppDetailInfoActivity.class, intent).setup().get();

        RecyclerView list = page.findViewById(R.id.permission_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Camera", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void policyPageLoadsThePolicyUrlAndAnUnknownKeyCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPrivacyPolicyActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{44780, 141, 156, 156, 179, 133, 130, 138, 131, 179, 133, 136}),
                DownloadInfo2.makeKey(EXTRA_ID, MODEL_ID));
        AppPrivacyPolicyActivity page = Robolectric.buildActivity(AppPrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.privacy_webview);
        assertEquals("http://127.0.0.1/policy", shadowOf(webView).getLastLoadedUrl());

        AppDetailInfoActivity unknown = Robolectric.buildActivity(AppDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDetailInfoActivity.class)).setup().get();
        assertTrue(unknown.isFinishing());
    }
}
