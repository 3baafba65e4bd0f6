package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;
import com.vivo.unionsdk.manager.CookieSync;
import com.vivo.unionsdk.utils.CookieEncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Cookies of a login are kept encrypted per account and the last account is remembered. The web
 * page loads only trusted addresses: an address that fails the check
 * is never loaded and back leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieAndWebPageTest {

    @Test
    public void loginCookiesAreStoredEncryptedUnderTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountDetail account = new AccountDetail();
        account.setPhone("13800001111");
        assertTrue(CookieSync.getInstance(app).saveCookie(account, "sid=abc"));
        assertEquals("13800001111", CookieSync.getInstance(app).getLastAccount());
        assertEquals("sid=abc", CookieEncryptUtil.decrypt(app, "13800001111"));
        SharedPreferences prefs = app.getSharedPreferences("unionsdk_cookies", 0);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            assertFalse(String.valueOf(entry.getValue()).contains("sid=abc"));
        }
        // Without a display id or a cookie nothing is stored.
        assertFalse(CookieSync.getInstance(app).saveCookie(new AccountDetail(), "x=1"));
        assertFalse(CookieSync.getInstance(app).saveCookie(account, ""));
    }

    @Test
    public void anUntrustedAddressIsNotLoadedAndBackLeavesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PluginActivity.class);
        intent.putExtra(PluginActivity.EXTRA_PAGE, PluginActivity.PAGE_WEB);
        // The page reads its address under its own (hidden) extra name.
        intent.putExtra(decrypt_string.decrypt(new int[]{41774, 89, 75, 76, 123, 92, 66}), "http://127.0.0.1/login");
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class, intent).setup();
        PluginActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNull(shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotEquals(null, webView);
    }
}
