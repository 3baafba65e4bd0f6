/*
 * Builds an intent with a fixed action and no extras that needs only a context. It opens in a new
 * task, stays out of history and is left off the recent-apps list.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

public class SettingsIntent extends AbstractIntent {

    public SettingsIntent(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{47032, 217, 214, 220, 202, 215, 209, 220, 150, 203, 221, 204, 204, 209, 214, 223, 203, 150, 235, 253, 251, 237, 234, 241, 236, 225, 231, 235, 253, 236, 236, 241, 246, 255, 235}));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }
}
