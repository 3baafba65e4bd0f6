/*
 * Builds an intent with a fixed action string that also serves as the key for the save path extra,
 * plus one boolean extra set to true. The flags start the target in a new, cleared task and keep
 * it out of history.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class FileOpenIntent extends AbstractIntent {

    public FileOpenIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        super(context, downloadInfo, savePath);
    }

    @Override
    public Intent buildIntent() {
        // the action string doubles as the extra key for the path
        final String action = decrypt_string.decrypt(new int[]{25437, 62, 50, 48, 115, 60, 51, 57, 47, 50, 52, 57, 115, 59, 52, 49, 56, 48, 60, 51, 60, 58, 56, 47, 115, 18, 13, 24, 19, 2, 27, 18, 17, 25, 24, 15});
        final Intent intent = new Intent(action);
        intent.putExtra(action, savePath);
        intent.putExtra(decrypt_string.decrypt(new int[]{59534, 237, 225, 227, 160, 231, 255, 225, 225, 160, 253, 235, 237, 251, 252, 235}), true);
        // These are the same three flags that the install and notify intents use.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
