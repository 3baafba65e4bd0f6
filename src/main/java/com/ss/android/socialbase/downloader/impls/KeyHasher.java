package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadIdGenerator;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

/**
 * Derives an int id from two non-empty strings via a digest of their formatted combination.
 */
public class KeyHasher implements DownloadIdGenerator {

    @Override
    public int generate(String url, String path) {
        // An empty url or path gives 0, the same value as an empty digest, so 0 means no id.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return 0;
        }

        final String key = DownloadUtils.getDigest(String.format(decrypt_string.decrypt(new int[]{28708,
                1, 87, 123, 1, 87}), url, path));
        // String.hashCode can be negative, and different pairs can share a hash.
        return TextUtils.isEmpty(key) ? 0 : key.hashCode();
    }

}
