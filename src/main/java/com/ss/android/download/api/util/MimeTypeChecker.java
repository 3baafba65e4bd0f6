package com.ss.android.download.api.util;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

/**
 * Which downloads the file handlers act on: apks, when the download has settings.
 */
public class MimeTypeChecker {

    public static boolean isSupported(DownloadSettings settings, String mimeType) {
        return settings != null && decrypt_string.decrypt(new int[]{17150, 159, 142, 142, 146, 151, 157, 159, 138, 151, 145, 144, 209, 136, 144, 154, 208, 159, 144, 154, 140, 145, 151, 154, 208, 142, 159, 157, 149, 159, 153, 155, 211, 159, 140, 157, 150, 151, 136, 155}).equals(mimeType);
    }
}
