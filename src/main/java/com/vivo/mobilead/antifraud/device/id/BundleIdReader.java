/*
 * Asks a content provider for an identifier through a provider call and returns the string stored
 * under a result key. It falls back to a default string when the status is not zero, the bundle is
 * missing or any step throws. It is one IdReader strategy, so callers reach it through
 * getIdWithTimeout rather than calling readId directly.
 */
package com.vivo.mobilead.antifraud.device.id;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;

public final class BundleIdReader extends IdReader {

    private final Context context;

    BundleIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String id = decrypt_string.decrypt(new int[]{57708});
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{41939, 176, 188, 189, 167, 182, 189, 167, 233, 252, 252, 176, 189, 253, 189, 166, 177, 186, 178, 253, 186, 183, 182, 189, 167, 186, 167, 170, 252, 186, 183, 182, 189, 167, 186, 167, 170}));
        try {
            Bundle result = null;
            // Above API 17, a ContentProviderClient is acquired and freed explicitly; close is
            // only available from API 24, so older versions call release instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    result = client.call(decrypt_string.decrypt(new int[]{21924, 195, 193, 208, 235, 229, 237, 224}), null, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                result = this.context.getContentResolver().call(uri, decrypt_string.decrypt(new int[]{21924, 195, 193, 208, 235, 229, 237, 224}), null, null);
            }
            // A null bundle counts as status -1, so the getString below is reached only with a
            // non-null bundle whose status is 0.
            if ((result != null ? result.getInt(decrypt_string.decrypt(new int[]{56342, 117, 121, 114, 115}), -1) : -1) != 0) {
                return id;
            }
            return result.getString(decrypt_string.decrypt(new int[]{39431, 110, 99}));
        } catch (Exception e) {
        }
        return id;
    }
}
