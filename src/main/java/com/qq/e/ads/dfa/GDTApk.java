package com.qq.e.ads.dfa;

/** A downloaded app that the network offers to install: its package and how to show it. */
public interface GDTApk {
    String getAppName();

    String getDesc();

    String getLogoUrl();

    String getPackageName();

    String getTitle();
}
