package com.mirafen.woshi.J_JiuJiuXiaoYuEr_OPPO_X;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tz.yjh.vivo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10003;
  public static final String VERSION_NAME = "3.260421.153";
}
