package com.valdatec.SaveTheFish;

import com.common.decrypt_string;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(decrypt_string.decrypt(new int[]{
            57261, 217, 223, 216, 200,
    }));
    public static final String APPLICATION_ID = "com.valdatec.SaveTheFish";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 250;
    public static final String VERSION_NAME = "2.5.0";
}
