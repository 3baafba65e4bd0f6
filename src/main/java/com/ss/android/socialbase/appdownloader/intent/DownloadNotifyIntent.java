/*
 * Builds an intent whose action is the shared action prefix followed by a fixed suffix. It carries
 * the save path, two integer extras set to 1 and one boolean extra set to true. The three flags
 * start the target in a new task, clear that task of earlier activities and keep the target out of
 * the back history.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadNotifyIntent extends AbstractIntent {

    public DownloadNotifyIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        super(context, downloadInfo, savePath);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(DownloadConstants.ACTION_PREFIX + decrypt_string.decrypt(new int[]{8952, 214, 145, 150, 140, 157, 150, 140, 214, 153, 155, 140, 145, 151, 150, 214, 183, 168, 189, 182, 167, 190, 177, 180, 189, 181, 185, 182, 185, 191, 189, 170}));
        // The path given to the constructor is passed on unchanged as a string extra.
        String key_path = savePath;
        intent.putExtra(decrypt_string.decrypt(new int[]{29756, 127, 73, 78, 78, 89, 82, 72, 120, 85, 78}), key_path);
        intent.putExtra(decrypt_string.decrypt(new int[]{60625, 183, 184, 163, 162, 165, 142, 161, 190, 162, 184, 165, 184, 190, 191}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{16552, 235, 221, 218, 218, 205, 198, 220, 229, 199, 204, 205}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{49760, 3, 15, 13, 78, 9, 17, 15, 15, 78, 19, 5, 3, 21, 18, 5}), true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
