package com.bytedance.sdk.openadsdk.core.multipro;

/**
 * Where the multi-process provider is found. The authority is the one AndroidManifest.xml gives
 * MultiProviderHost.
 */
public class MultiProcessConstants {
    public static final String AUTHORITY = "com.tz.yjh.vivo.MultiProviderHost";
    public static final String contentUriPrefix = "content://" + AUTHORITY;
}
