package com.qq.e.comm.plugin.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;
import com.qq.e.comm.plugin.download.confirm.DownloadConfirmImpl;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The prompts that the click flow shows on the ad's page: a confirm dialog whose buttons reach the
 * flow's callback, and the web dialog that shows a landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {
    private Activity activity;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(app, new JSONObject());
        // the screen size is read from the window service under its hidden name
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(decrypt_string.decrypt(new int[]{63138, 213, 203, 204, 198, 205, 213}),
                app.getSystemService(Context.WINDOW_SERVICE));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theConfirmPromptReportsTheUsersChoice() {
        final List<String> heard = new ArrayList<>();
        ConfirmCallback callback = new ConfirmCallback() {
            public void onShow(boolean shown) {
                heard.add("show " + shown);
            }

            public void onDismiss(boolean auto) {
                heard.add("dismiss " + auto);
            }

            public void onCancel() {
                heard.add("cancel");
            }

            public boolean onConfirm() {
                heard.add("confirm");
                return true;
            }
        };
        DownloadConfirmImpl page = new DownloadConfirmImpl(activity);
        page.showConfirmDialog("Game", callback);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // the user has to choose: back does not close it
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[show true, confirm, dismiss true]", heard.toString());

        // a second prompt, closed by the user's no
        heard.clear();
        page.showConfirmDialog(null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show true, cancel, dismiss true]", heard.toString());
    }

    @Test
    public void aLandingPageOpensInAWebDialogOnAnActivityOnly() {
        new DownloadConfirmImpl(RuntimeEnvironment.getApplication()).openLandingPage("https://127.0.0.1/landing.html");
        assertEquals(null, ShadowDialog.getLatestDialog());

        new DownloadConfirmImpl(activity).openLandingPage("https://127.0.0.1/landing.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog);
        assertTrue(dialog.isShowing());
        WebView web = findWebView(dialog.getWindow().getDecorView());
        assertEquals("https://127.0.0.1/landing.html", shadowOf(web).getLastLoadedUrl());
        // the close area cancels the dialog
        dialog.cancel();
        assertFalse(dialog.isShowing());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
