package com.vivo.ad.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.dialog.info.AdInfoDialog;
import com.vivo.ad.dialog.info.OnLoadErrorListener;
import com.vivo.ad.model.AdData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The links of a download ad to its privacy dialog, the dialog's tabs, and the ad info dialog
 * that loads the ad's page and gives up on a page that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyViewsTest {
    private Activity activity;
    private AdData adData;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject app = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{54081, 37, 36, 50, 34, 51, 40, 49, 53, 40, 46, 47}), "A puzzle game");
        adData = new AdData(new JSONObject().put(decrypt_string.decrypt(new int[]{5490, 19, 2, 2}), app));
    }

    @Test
    public void eachLinkOpensTheDialogAtItsTab() {
        AppInfoView links = new AppInfoView(activity);
        links.setTextStyle(0xff123456, 9);
        TextView intro = (TextView) links.getChildAt(2);
        assertEquals(0xff123456, intro.getCurrentTextColor());

        // Before an ad is bound there is nothing to open.
        intro.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        links.bindData(adData, "page");
        intro.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        LinearLayout content = (LinearLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        assertEquals("A puzzle game", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void aTabOutsideTheThreeOpensTheFirst() {
        PrivacyDialog dialog = new PrivacyDialog(activity, adData, "page");
        dialog.showPage(7);
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        LinearLayout tabs = (LinearLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        TextView first = (TextView) tabs.getChildAt(0);
        TextView third = (TextView) tabs.getChildAt(2);
        assertTrue(first.getCurrentTextColor() != third.getCurrentTextColor());
    }

    @Test
    public void theInfoDialogLoadsTheAdsPageAndClosesOnALoadError() {
        final List<String> errors = new ArrayList<>();
        OnLoadErrorListener listener = new OnLoadErrorListener() {
            @Override
            public void onLoadError(String message) {
                errors.add(String.valueOf(message));
            }
        };

        // Without a page there is nothing to show.
        new AdInfoDialog(activity).withAdData(adData).withLoadErrorListener(listener).showDialog();
        assertEquals(1, errors.size());

        adData.setDataUrl("http://127.0.0.1:1/info");
        AdInfoDialog dialog = new AdInfoDialog(activity).withAdId("ad 7").withAdData(adData).withLoadErrorListener(listener);
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:1/info?adId=ad%207", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().onReceivedError(page, null, null);
        assertFalse(dialog.isShowing());
        assertEquals(2, errors.size());
    }
}
