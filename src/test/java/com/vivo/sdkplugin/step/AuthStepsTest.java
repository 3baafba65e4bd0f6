package com.vivo.sdkplugin.step;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.vivo.sdkplugin.AuthTask;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The order verification step sends the order to the client service and ends the chain on its
 * answer: a failure code reaches the verify callback; a pending pay command keeps only the latest
 * handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthStepsTest {

    @Test
    public void aFailedOrderVerificationReachesTheVerifyCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        AuthTask task = AuthTask.create(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                results.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                results.add("failed " + code);
            }
        }, activity, "caller", "session", "account", "app");

        new OrderVerifyStep().execute(task);
        // The service's answer comes back as the session state.
        SdkManager.getInstance().setSessionState(-7);
        assertEquals("[failed -7]", results.toString());

        // After the page cleared the handler, a late answer goes nowhere.
        SdkManager.getInstance().clearPendingCallback();
        SdkManager.getInstance().setSessionState(-8);
        assertEquals(1, results.size());
    }
}
