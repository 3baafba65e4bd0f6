/*
 * Builds an intent with a fixed action that carries the file path under one key and two boolean
 * extras set to true. IntentFactory.create passes the download's target file path here, while
 * tryOpen passes the default save path. The flags start the target in a new, cleared task and keep
 * it out of history.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class InstallIntent extends AbstractIntent {

    public InstallIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        super(context, downloadInfo, savePath);
    }

    @Override
    public Intent buildIntent() {
        final Intent intent = new Intent(decrypt_string.decrypt(new int[]{42364, 31, 19, 17, 82, 29, 18, 24, 14, 19, 21, 24, 82, 26, 21, 16, 25, 17, 29, 18, 29, 27, 25, 14, 82, 58, 53, 48, 57, 35, 51, 44, 57, 50}));
        final String key_path = savePath;
        intent.putExtra(decrypt_string.decrypt(new int[]{2004, 146, 189, 184, 177, 132, 181, 160, 188, 128, 187, 150, 177, 155, 164, 177, 186, 149, 178, 160, 177, 166, 135, 183, 181, 186}), key_path);
        intent.putExtra(decrypt_string.decrypt(new int[]{15282, 209, 221, 223, 156, 219, 195, 221, 221, 156, 193, 215, 209, 199, 192, 215}), true);
        // Both boolean extras are fixed at true, and callers have no way to change them.
        intent.putExtra(decrypt_string.decrypt(new int[]{3448, 55, 8, 29, 22, 40, 25, 10, 29, 22, 12, 57, 22, 28, 52, 23, 27, 25, 12, 17, 23, 22, 60, 29, 11, 12, 62, 17, 20, 29}), true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
