package com.vivo.unionsdk.calls.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.LocalSdk;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Named calls reach their handlers: face verify and game tasks answer through the call's callback
 * (on this non-vivo phone with failure codes), real-name info comes from the client, and an
 * unknown name still gets an (empty) answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallHandlersTest {

    private final List<Map<String, String>> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicShortcutManager.getInstance().updateConfig(true, 1);
    }

    private SdkCall call(String name) {
        final SdkCall[] holder = new SdkCall[1];
        SdkCall.Builder builder = SdkCall.newCall(name).withContext(activity).setCallback(new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                answers.add(result);
            }
        });
        // The builder only hands the call to the client; the handler is run here directly.
        try {
            java.lang.reflect.Field f = SdkCall.Builder.class.getDeclaredField("sdkCall");
            f.setAccessible(true);
            holder[0] = (SdkCall) f.get(builder);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return holder[0];
    }

    @Test
    public void faceVerifyAndGameTasksAnswerWithTheirFailureCodes() {
        // The call names are the handler factory's own (hidden) names.
        SdkCall face = call(decrypt_string.decrypt(new int[]{3865, 118, 119, 94, 120, 116, 124, 77, 120, 106, 114, 87, 118, 109, 112, 127, 96}));
        CallHandler faceHandler = HandlerFactory.selectHandler(face);
        assertTrue(faceHandler instanceof FaceVerifyHandler);
        faceHandler.handle(new SdkFacade(), face);
        shadowOf(Looper.getMainLooper()).idle();
        // Not a vivo phone: status 2 and key 0.
        assertTrue(answers.get(0).values().contains("2"));
        assertTrue(answers.get(0).values().contains("0"));

        SdkCall task = call(decrypt_string.decrypt(new int[]{28603, 202, 206, 222, 201, 194, 253, 218, 216, 222, 237, 222, 201, 210, 221, 194, 233, 222, 200, 206, 215, 207}));
        HandlerFactory.selectHandler(task).handle(new SdkFacade(), task);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.get(1).values().contains("-3"));
    }

    @Test
    public void realNameInfoComesFromTheClientAndUnknownCallsGetAnEmptyAnswer() {
        SdkCall realName = call(decrypt_string.decrypt(new int[]{3536, 163, 181, 164, 148, 169, 190, 177, 189, 185, 179, 131, 184, 191, 162, 164, 179, 165, 164, 163}));
        CallHandler handler = HandlerFactory.selectHandler(realName);
        assertTrue(handler instanceof RealNameInfoHandler);
        // The local client has no logged-in account, so the query fails.
        handler.handle(new LocalSdk(), realName);
        assertEquals(1, answers.size());

        SdkCall unknown = call("no-such-call");
        HandlerFactory.selectHandler(unknown).handle(new LocalSdk(), unknown);
        assertTrue(answers.get(1).isEmpty());
    }

    @Test
    public void aRealNameResultIsDeliveredOnceAndAgeMinusOneIsAFailure() throws Exception {
        final List<String> results = new ArrayList<>();
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                results.add(isRealName + " " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                results.add("failed");
            }
        };
        java.lang.reflect.Field field = SdkManager.class.getDeclaredField("realNameInfoCallback");
        field.setAccessible(true);
        field.set(SdkManager.getInstance(), callback);
        SdkManager.getInstance().notifyRealNameInfo(true, 20);
        SdkManager.getInstance().notifyRealNameInfo(true, 30);
        field.set(SdkManager.getInstance(), callback);
        SdkManager.getInstance().notifyRealNameInfo(false, -1);
        assertEquals("[true 20, failed]", results.toString());
    }
}
