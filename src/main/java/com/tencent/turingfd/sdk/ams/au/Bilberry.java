package com.tencent.turingfd.sdk.ams.au;

/** The client's name and build number, sent with requests and used in its file names. */
public class Bilberry {
    public static final String NAME = "au";
    public static final int buildId = 0;
}
