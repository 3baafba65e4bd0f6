package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks a downloaded file against the MD5 digest that its source gave.
 */
public class FileVerifier {
    private static final FileVerifier INSTANCE = new FileVerifier();

    public static FileVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * @return false for no digest, a missing file or another digest; letter case is ignored
     */
    public boolean verify(String md5, File file) {
        return !TextUtils.isEmpty(md5) && file != null && file.exists() && md5.equalsIgnoreCase(Md5Util.md5File(file));
    }
}
