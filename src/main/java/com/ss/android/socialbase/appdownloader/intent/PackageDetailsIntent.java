/*
 * Builds an intent with a fixed action and a data URI made of a fixed prefix followed by the
 * running app's package name. Only the context is needed, and the settings and path are null. The
 * flags open the target in a new task, keep it out of history and leave it off the recent-apps
 * list.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;

public class PackageDetailsIntent extends AbstractIntent {

    public PackageDetailsIntent(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent buildIntent() {
        Uri packageUri = Uri.parse(decrypt_string.decrypt(new int[]{59907, 115, 98, 96, 104, 98, 100, 102, 57}) + context.getPackageName());
        final Intent intent = new Intent(decrypt_string.decrypt(new int[]{12250, 187, 180, 190, 168, 181, 179, 190, 244, 169, 191, 174, 174, 179, 180, 189, 169, 244, 151, 155, 148, 155, 157, 159, 133, 143, 148, 145, 148, 149, 141, 148, 133, 155, 138, 138, 133, 137, 149, 143, 136, 153, 159, 137}), packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
