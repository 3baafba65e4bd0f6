package com.ss.android.download.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.impl.DefaultClickHandler;
import com.ss.android.download.api.util.ApiUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the download API's helpers apply to settings JSON and permission answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    @Test
    public void jsonHelpersReadNumbersMergeInOrderAndPickTheFirstText() throws Exception {
        JSONObject json = new JSONObject().put("n", 12).put("s", "34").put("bad", "x");
        assertEquals(12, ApiUtils.optLongValue(json, "n"));
        assertEquals(34, ApiUtils.optLongValue(json, "s"));
        assertEquals(0, ApiUtils.optLongValue(json, "bad"));

        JSONObject merged = ApiUtils.mergeJsons(new JSONObject().put("k", 1), null, new JSONObject().put("k", 2).put("o", 3));
        assertEquals(2, merged.getInt("k"));
        assertEquals(3, merged.getInt("o"));
        assertNull(ApiUtils.cloneJson(null));
        assertEquals("b", ApiUtils.joinStrings(null, "", "b", "c"));
    }

    @Test
    public void aPermissionAnswerReachesTheRequestThatAskedForIt() {
        DefaultClickHandler handler = new DefaultClickHandler();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] answer = new String[2];
        handler.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, new PermissionCallback() {
            @Override
            public void onGranted() {
                answer[0] = "granted";
            }

            @Override
            public void onDenied(String permission) {
                answer[1] = permission;
            }
        });
        handler.handlePermissionResult(activity, 1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(answer[0]);
        assertEquals("android.permission.CAMERA", answer[1]);

        // The request was answered, so a second result for its code reaches nobody.
        handler.handlePermissionResult(activity, 1, new String[0], new int[0]);
        assertNull(answer[0]);
    }

    @Test
    public void aCancelledPermissionRequestIsNotGranted() {
        DefaultClickHandler handler = new DefaultClickHandler();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] answer = new String[1];
        handler.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, new PermissionCallback() {
            @Override
            public void onGranted() {
                answer[0] = "granted";
            }

            @Override
            public void onDenied(String permission) {
                answer[0] = "denied";
            }
        });
        // An interrupted request is answered with empty arrays.
        handler.handlePermissionResult(activity, 1, new String[0], new int[0]);
        assertEquals("denied", answer[0]);
    }
}
