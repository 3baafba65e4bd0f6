package com.valtevio.rhsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.permission.YDPermissionDialog;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    private Activity activity;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
    }

    @Test
    public void realNameVerificationRejectsAMalformedIdOnTheCallersThread() {
        YDSDK.getInstance().authenticateID(new IdentityInfo("u1", "name", "12345"), record());
        assertEquals(Collections.singletonList("failed 28"), outcomes);
    }

    @Test
    public void aWellFormedIdFailsAtSigningWhoseCharsetIsAHiddenName() {
        YDSDK.getInstance().authenticateID(new IdentityInfo("u1", "name", "11010519900307803X"), record());
        // Java refuses the hidden charset name, so the request is never sent.
        assertEquals(Collections.singletonList("failed 28"), outcomes);
    }

    @Test
    public void theDialogsReachTheirResourcesWhoseNamesAreHidden() {
        assertThrows(Resources.NotFoundException.class, () -> YDSDK.getInstance().realNameRegister(2));
        assertThrows(Resources.NotFoundException.class, () -> new AntiaddictionTipsDialog(activity, "title", "text",
                new AntiaddictionTipsDialog.onAntiaddictionTipsDialogListener() {
                    @Override public void confirm() { outcomes.add("confirm"); }
                    @Override public void cancel() { outcomes.add("cancel"); }
                }).show());
        // The exit dialog builds its views in code, with hidden colour names.
        assertThrows(IllegalArgumentException.class, () -> new GameExitDialog(activity));
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(WebViewActivity.class,
                new Intent(activity, WebViewActivity.class)).setup());
        assertTrue(outcomes.isEmpty());
    }

    @Test
    public void thePermissionDialogAgreesAtOnceWhenNoPermissionIsAsked() {
        YDPermissionDialog.showPermissionDialog(activity, "https://127.0.0.1/agreement", Collections.emptyList(),
                () -> outcomes.add("agreed"));
        assertEquals(Collections.singletonList("agreed"), outcomes);
    }

    @Test
    public void thePrivacyDialogKeepsBothPolicyLinksBeforeShowing() {
        assertThrows(Resources.NotFoundException.class, () -> YDPermissionDialog.showPrivacyDialog(activity,
                "https://127.0.0.1/privacy", "https://127.0.0.1/agreement", () -> outcomes.add("agreed")));
        // The SDK's preference store holds both links; the dialog's layout name is hidden.
        assertTrue(activity.getSharedPreferences("androidR", Context.MODE_PRIVATE).getAll().values()
                .containsAll(java.util.Arrays.asList("https://127.0.0.1/privacy", "https://127.0.0.1/agreement")));
        assertFalse(outcomes.contains("agreed"));
    }

    private IYDEventResponse<URealNameInfo> record() {
        return new IYDEventResponse<URealNameInfo>() {
            @Override
            public void onSucceed(URealNameInfo data) {
                outcomes.add("succeeded");
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                outcomes.add("failed " + errorCode);
            }
        };
    }
}
