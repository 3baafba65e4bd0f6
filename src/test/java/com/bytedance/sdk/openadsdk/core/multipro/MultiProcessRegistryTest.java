package com.bytedance.sdk.openadsdk.core.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BaseAidlStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.ProcessCallbackStub;
import com.bytedance.sdk.openadsdk.core.multipro.provider.MultiProcessProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessRegistryTest {

    private static IAdService service(int code) {
        return BaseAidlStub.asInterface(AidlManager.getInstance(RuntimeEnvironment.getApplication()).getBinder(code));
    }

    @Test
    public void aLaunchCallbackFromAnotherProcessFiresOnceOnTheMainThread() throws Exception {
        final List<String> seen = new ArrayList<>();
        DelegateLauncher.LaunchCallback callback = new DelegateLauncher.LaunchCallback() {
            public void onSuccess() {
                seen.add("success " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onFailure() {
                seen.add("failure");
            }

            public void onDismiss() {
                seen.add("dismiss");
            }
        };
        IAdService launches = service(2);
        launches.register("ad-1", new ProcessCallbackStub(callback));
        launches.register("ad-2", new ProcessCallbackStub(callback));

        launches.dispatch("ad-1", 1);
        launches.dispatch("ad-1", 2);
        launches.dispatch("ad-2", 9);
        launches.dispatch("never-registered", 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[success true, dismiss]", seen.toString());
    }

    @Test
    public void aOneShotCallbackCompletesWithoutATagAndFailsWithOne() throws Exception {
        final List<String> seen = new ArrayList<>();
        AdEventListener.Stub listener = new AdEventListener.Stub() {
            public void onEvent() {
                seen.add("complete");
            }

            public void onEvent(String tag) {
                seen.add("failed " + tag);
            }
        };
        IAdService callbacks = service(4);
        callbacks.register("link-1", listener);
        callbacks.broadcastAndRemove("link-1", null);
        callbacks.broadcastAndRemove("link-1", "late");
        callbacks.register("link-2", listener);
        callbacks.broadcastAndRemove("link-2", "");

        assertEquals("[complete, failed ]", seen.toString());
    }

    @Test
    public void theProviderHostRoutesTheFrequencyProvidersTableToIt() {
        // The frequency client's own URIs join their parts with a hidden separator and name a hidden
        // segment, so they reach no provider here; the host, as the manifest registers it, is asked
        // for the frequency provider's table instead. That provider reads the third part of the
        // path, which this URI lacks, so its getType throws where an unrouted URI gives null.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(MultiProcessConstants.contentUriPrefix + "/" + new MultiProcessProvider().getTableName());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> resolver.getType(uri));
    }
}
