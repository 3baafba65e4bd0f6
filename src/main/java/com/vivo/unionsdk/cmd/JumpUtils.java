package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.BlockManager;
import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Opens pages of the client app for the game. A link that no installed app handles opens in the
 * SDK's own page host instead.
 */
public class JumpUtils {

    private static final String TAG = "JumpUtils";

    /**
     * Opens a client link with the extras; the web page of the SDK takes it when the client app
     * is not there.
     */
    public static void jumpToClientActivity(Activity activity, String uri, String packageName, Map<String, String> extras) {
        if (activity == null) {
            LOG.e(TAG, "no activity for " + uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        putExtras(intent, extras);
        intent.putExtra(PluginActivity.EXTRA_CALLER, packageName);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            PluginActivity.open(activity, PluginActivity.PAGE_WEB, extras);
        }
    }

    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> extras) {
        jumpToClientActivity(activity, url, packageName, extras);
    }

    public static void jumpToGameCenter(Activity activity, String uri, String packageName, Map<String, String> params) {
        jumpToClientActivity(activity, uri, packageName, params);
    }

    /**
     * Asks the client service to open the flow of the given type for the package.
     */
    public static void jumpTo(Activity activity, int type, String packageName, Map<String, String> extras) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, type, extras));
    }

    /**
     * The account may not go on in the game: the SDK's error page is shown, and it only ends the
     * game.
     */
    public static void jumpToForceClient(Activity activity, int code, String account, Map<String, String> extras) {
        if (activity == null) {
            LOG.e(TAG, "no activity to stop account " + account + " code " + code);
            return;
        }
        BlockManager.getInstance().block(account, code);
        PluginActivity.open(activity, PluginActivity.PAGE_ERROR, extras);
    }

    private static void putExtras(Intent intent, Map<String, String> extras) {
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }
}
