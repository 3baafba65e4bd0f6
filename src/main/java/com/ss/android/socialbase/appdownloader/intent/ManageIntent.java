/*
 * Builds an intent whose action is the shared prefix followed by a fixed suffix. It carries the
 * save path as a string extra and one integer extra set to 1. It uses the same new-task,
 * clear-task and no-history flags as the notify and install intents.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class ManageIntent extends AbstractIntent {

    public ManageIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        super(context, downloadInfo, savePath);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(DownloadConstants.ACTION_PREFIX + decrypt_string.decrypt(new int[]{6886, 200, 128, 143, 138, 131, 139, 135, 136, 135, 129, 131, 148, 200, 143, 136, 146, 131, 136, 146, 200, 135, 133, 146, 143, 137, 136, 200, 164, 180, 169, 177, 181, 163, 180, 185, 160, 175, 170, 163}));
        // create passes the absolute save directory as this path, and tryOpen passes the default
        // save path.
        String key_path = savePath;
        intent.putExtra(decrypt_string.decrypt(new int[]{64835, 0, 54, 49, 49, 38, 45, 55, 7, 42, 49}), key_path);
        intent.putExtra(decrypt_string.decrypt(new int[]{36071, 164, 146, 149, 149, 130, 137, 147, 170, 136, 131, 130}), 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
