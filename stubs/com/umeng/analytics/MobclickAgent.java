/*
 * Stand-in for UMeng's analytics agent (com.umeng.analytics, served by no reachable registry): the
 * members the app calls. It keeps the page mode and the signed-in profile; no data leaves the
 * device.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static String profileProvider;
    private static String profileId;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }

    /** The signed-in profile as {provider, id}, or null when nobody is signed in. */
    public static String[] getProfile() {
        return profileId == null ? null : new String[]{profileProvider, profileId};
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileId = null;
    }

    /**
     * The process is ending: the session is over.
     */
    public static void onKillProcess(Context context) {
        profileProvider = null;
        profileId = null;
    }
}
