package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.CallbackDispatcher;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.permission.PermissionChecker;
import com.bytedance.sdk.openadsdk.core.permission.PermissionUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.FeedCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The network's invisible trampoline activity. A launch asks the user for the permissions that a
 * link needs and reports back through CallbackDispatcher under that link: notifyCallback when all
 * are granted, notifyCallbackWithResult with the first refused one otherwise. The other starters
 * ask the user to confirm what the launch carries and report back through DelegateLauncher under
 * the launch's key: notifySuccess on confirm, notifyFailure on refusal, notifyDismiss when the
 * dialog is cancelled.
 */
public class TTDelegateActivity extends Activity {
    private static final String EXTRA_LINK = "link";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_POSITIVE = "positive";
    private static final String EXTRA_NEGATIVE = "negative";
    private static final int TYPE_PERMISSIONS = 0;
    private static final int TYPE_CONFIRM = 1;
    private static final int REQUEST_PERMISSIONS = 1;

    private static WeakReference<TTDelegateActivity> current;
    /** The listener of the template launch that came last; a newer one replaces it, and it is cleared when the delegate is destroyed. */
    private static FeedCallback templateCallback;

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

    /**
     * Finishes the delegate that is showing for this key, if any.
     */
    public static void close(Context context, String key) {
        TTDelegateActivity activity = current == null ? null : current.get();
        if (activity != null && TextUtils.equals(activity.link, key)) {
            activity.finish();
        }
    }

    public static void startWithAd(Context context, String url, AdModel model) {
        confirm(context, model == null ? null : model.getUniqueKey(), model == null ? null : model.getTitle(), url);
    }

    public static void startWithData(Context context, String key, String data) {
        confirm(context, key, data);
    }

    public static void startTracked(Context context, String creativeId) {
        confirm(context, creativeId);
    }

    public static void startWithExtras(Context context, String url, String source1, String source2) {
        confirm(context, url, source1, source2);
    }

    public static void startWithParams(Context context, String deepLinkUrl, String source1, String source2, String webUrl, String appName) {
        confirm(context, deepLinkUrl, appName, source1, source2, webUrl);
    }

    public static void startDeferred(Context context, String key, String source1, String source2) {
        confirm(context, key, source1, source2);
    }

    public static void startCached(Context context, String key, String backupUrl) {
        confirm(context, key, backupUrl);
    }

    public static void startWithFlag(Context context, String key, boolean openAd) {
        confirm(context, key);
    }

    public static void setTemplateCallback(FeedCallback callback) {
        templateCallback = callback;
    }

    public static void startWithTemplate(Context context, String webUrl, String source1, String source2, FeedCallback template, AdModel model) {
        setTemplateCallback(template);
        confirm(context, webUrl, model == null ? null : model.getTitle(), source1, source2);
    }

    public static void startWithFallback(Context context, String key, String backupUrl) {
        confirm(context, key, backupUrl);
    }

    /**
     * The popups of an app download's details, under the ad's id: what the app manage model says
     * of the app's permissions, its privacy policy or its functions, for the user to confirm.
     */
    public static void showPermissionPopup(Context context, String adId, String appManageModel) {
        confirm(context, adId, appManageModel);
    }

    public static void showPrivacyPopup(Context context, String adId, String appManageModel) {
        confirm(context, adId, appManageModel);
    }

    public static void showFunctionDescPopup(Context context, String adId, String appManageModel) {
        confirm(context, adId, appManageModel);
    }

    /**
     * A dialog under the key with the title, the message and the two buttons' words (the
     * platform's own when empty).
     */
    public static void showDialog(Context context, String key, String title, String message, String positive, String negative) {
        confirmWith(context, key, positive, negative, title, message);
    }

    /**
     * Starts the delegate with a confirm dialog under the key, showing the non-empty lines.
     */
    private static void confirm(Context context, String key, String... lines) {
        confirmWith(context, key, null, null, lines);
    }

    private static void confirmWith(Context context, String key, String positive, String negative, String... lines) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return;
        }
        StringBuilder message = new StringBuilder();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                message.append(message.length() == 0 ? "" : "\n").append(line);
            }
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TYPE, TYPE_CONFIRM);
        intent.putExtra(EXTRA_LINK, key);
        intent.putExtra(EXTRA_MESSAGE, message.toString());
        intent.putExtra(EXTRA_POSITIVE, positive);
        intent.putExtra(EXTRA_NEGATIVE, negative);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current != null && current.get() == this) {
            current = null;
            templateCallback = null;
        }
    }

    private void handleIntent(Intent intent) {
        current = new WeakReference<>(this);
        link = intent.getStringExtra(EXTRA_LINK);
        if (intent.getIntExtra(EXTRA_TYPE, TYPE_PERMISSIONS) == TYPE_CONFIRM) {
            showConfirm(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_POSITIVE), intent.getStringExtra(EXTRA_NEGATIVE));
            return;
        }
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

    private void showConfirm(String message, String positive, String negative) {
        final String key = link;
        DialogInterface.OnClickListener onPositive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DelegateLauncher.notifySuccess(key);
                finish();
            }
        };
        DialogInterface.OnClickListener onNegative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DelegateLauncher.notifyFailure(key);
                finish();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        if (TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(android.R.string.ok, onPositive);
        } else {
            builder.setPositiveButton(positive, onPositive);
        }
        if (TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(android.R.string.cancel, onNegative);
        } else {
            builder.setNegativeButton(negative, onNegative);
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DelegateLauncher.notifyDismiss(key);
                        finish();
                    }
                })
                .show();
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
