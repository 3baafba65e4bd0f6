package com.tencent.turingfd.sdk.ams.au;

/**
 * Statistics of one token request, written out by Bennet.reportStats. The build times stay -1
 * until the build starts and ends.
 */
public class Bagasse {
    public final long createdAt = System.currentTimeMillis();
    public int mode;
    public int errorCode;
    public long buildStart = -1L;
    public long buildEnd = -1L;
    public int payloadLength;
}
