package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;

import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.ui.CommomTipsDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's shared helpers: the warning dialog, assets, value encoding, signing input, pay and exit.
 */
public class YDUtils {
    /**
     * True while a warning dialog is up; CommomTipsDialog clears it when it closes.
     */
    public static boolean isShowing = false;

    private static YDPayParams payParams;

    public interface DialogListener {
        void onSuccess();

        void onFailure();
    }

    public static void showWarnDialog(String title, String msg, String btnText, boolean isForce) {
        showWarnDialog(title, msg, btnText, isForce, null);
    }

    /**
     * Shows one warning at a time on the SDK's activity; its button reports onSuccess.
     */
    public static void showWarnDialog(final String title, final String msg, final String btnText, final boolean isForce,
                                      final DialogListener listener) {
        if (isShowing) {
            return;
        }
        isShowing = true;
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommomTipsDialog dialog = new CommomTipsDialog(YDSDK.getInstance().getContext(), 0, msg,
                        new CommomTipsDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.dismiss();
                                if (listener != null) {
                                    if (confirm) {
                                        listener.onSuccess();
                                    } else {
                                        listener.onFailure();
                                    }
                                }
                            }
                        });
                dialog.setTitle(title).setPositiveButton(btnText).isForce(isForce);
                try {
                    dialog.show();
                } catch (Exception e) {
                    YDLogger.getInstance().e(e.getMessage());
                }
                isShowing = dialog.isShowing();
            }
        });
    }

    /**
     * Whether the app's assets hold a file of this name.
     */
    public static boolean isAssetExists(String name) {
        try (InputStream in = YDSDK.getInstance().getApplication().getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The text of a Base64-encoded assets file, or null when it cannot be read.
     */
    public static String getEncodeProperty(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(Base64.decode(out.toString(StandardCharsets.UTF_8.name()).trim()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            YDLogger.getInstance().e(e.getMessage());
            return null;
        }
    }

    /**
     * A value to send to the server, encrypted with the SDK's AES key.
     */
    public static String getEncodeValue(String value) {
        return AESUtils.encrypt(value, YDSDK.getInstance().getAESSecretKey());
    }

    /**
     * The signing input: key=value pairs in the map's order joined by '&', values URL-encoded in
     * the given charset; null values are left out.
     */
    public static String urlParamsSortFormat(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), charset));
        }
        return builder.toString();
    }

    /**
     * An app with no YD app id has no YD order server, so its payments go straight to the channel.
     */
    public static boolean isNotRunRHPay(int appId) {
        return appId <= 0;
    }

    public static boolean isOverseas() {
        return YDSDK.getInstance().isOverseasAuth();
    }

    /**
     * Keeps the payment in progress.
     */
    public static void setPayParams(YDPayParams params) {
        payParams = params;
    }

    /**
     * Closes the game's activity and ends the process.
     */
    public static void exitGameProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Logs an SDK result as a report event.
     */
    public static void doTDReport(int code, String msg) {
        YDLogger.getInstance().i("report " + code + " " + msg);
    }

    /**
     * Logs a login attempt as a report event.
     */
    public static void doTDLoginReport() {
        YDLogger.getInstance().i("report login");
    }
}
