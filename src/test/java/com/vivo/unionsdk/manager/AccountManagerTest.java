package com.vivo.unionsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Login results reach the account callback of each registered activity, and an authentication
 * whose parameters are incomplete fails with code 100 while repeats within a second are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    private final List<String> events = new ArrayList<>();

    private VivoAccountCallback recorder() {
        return new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openid, String authToken) {
                events.add("login " + userName + " " + openid + " " + authToken);
            }

            @Override
            public void onVivoAccountLogout(int type) {
                events.add("logout " + type);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        };
    }

    @Test
    public void loginResultsReachTheCallbackUntilItsActivityIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().init(app, new VivoConfigInfo());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AccountManager.getInstance().registerCallback(controller.get(), recorder());

        AccountDetail account = new AccountDetail();
        account.setOpenId("open-1");
        account.setSsoId("user-1");
        account.setToken("token-1");
        AccountManager.getInstance().onLoginResult(0, account, -1);
        AccountManager.getInstance().onLoginResult(2, null, 7);
        // A result of 0 without account data is not a login.
        AccountManager.getInstance().onLoginResult(0, null, -1);
        assertEquals("[login open-1 user-1 token-1, logout 7, cancel]", events.toString());

        controller.pause().stop().destroy();
        AccountManager.getInstance().onLoginResult(2, null, 8);
        assertEquals(3, events.size());
    }

    @Test
    public void incompleteAuthenticationFailsWith100AndRepeatsWithinASecondAreDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        AuthenticCallback callback = new AuthenticCallback() {
            @Override
            public void verifyOk() {
                results.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                results.add("failed " + code);
            }
        };
        // The test app has no version name, so the parameter check fails.
        AuthManager.getInstance().startAuth(callback, activity, "caller");
        AuthManager.getInstance().startAuth(callback, activity, "caller");
        assertEquals("[failed 100]", results.toString());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AuthManager.getInstance().startAuth(callback, activity, "caller");
        assertEquals("[failed 100, failed 100]", results.toString());
    }
}
