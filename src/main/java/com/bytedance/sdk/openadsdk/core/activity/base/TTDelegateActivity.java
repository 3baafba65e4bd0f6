package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CallbackDispatcher;
import com.bytedance.sdk.openadsdk.core.permission.PermissionChecker;
import com.bytedance.sdk.openadsdk.core.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The network's invisible trampoline activity. A launch asks the user for the permissions that a
 * link needs and reports back through CallbackDispatcher under that link: notifyCallback when all
 * are granted, notifyCallbackWithResult with the first refused one otherwise.
 */
public class TTDelegateActivity extends Activity {
    private static final String EXTRA_LINK = "link";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_PERMISSIONS = 1;

    private String link;

    public static void launch(String link, String[] permissions) {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_LINK, link);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        link = intent.getStringExtra(EXTRA_LINK);
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (TextUtils.isEmpty(link) || permissions == null) {
            finish();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionChecker.checkPermission2(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            CallbackDispatcher.notifyCallback(link);
            finish();
            return;
        }
        PermissionUtils.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String refused = null;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused = permissions[i];
                break;
            }
        }
        if (refused == null && permissions.length > 0) {
            CallbackDispatcher.notifyCallback(link);
        } else {
            CallbackDispatcher.notifyCallbackWithResult(link, refused);
        }
        finish();
    }
}
