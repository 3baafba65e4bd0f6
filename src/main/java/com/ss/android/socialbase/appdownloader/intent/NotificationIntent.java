/*
 * Builds an intent whose action and three extra keys are read from settings and resolved with
 * ResolveException.resolve against one shared base key. It carries the save path, a fixed string
 * under the source key and true under the show key. Unlike most of its siblings it sets no
 * no-history flag, so the target stays in the back stack.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

import com.ss.android.socialbase.appdownloader.install.ResolveException;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class NotificationIntent extends AbstractIntent {

    public NotificationIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        super(context, downloadInfo, savePath);
    }

    @Override
    public Intent buildIntent() {
        String baseKey = downloadInfo.getString(decrypt_string.decrypt(new int[]{26877, 142}));
        String key_path = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{48537, 248, 254})), baseKey);
        String key_from = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{3067, 154, 147})), baseKey);
        String key_show = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{791, 118, 126})), baseKey);
        String key_k = ResolveException.resolve(downloadInfo.getString(decrypt_string.decrypt(new int[]{35363, 66, 73})), baseKey);
        // The intent starts empty because its action comes from settings rather than from a
        // constant.
        final Intent intent = new Intent();
        intent.putExtra(key_path, savePath);
        intent.putExtra(key_from, decrypt_string.decrypt(new int[]{64757, 223, 218, 223}));
        intent.putExtra(key_show, true);
        intent.setAction(key_k);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

}
