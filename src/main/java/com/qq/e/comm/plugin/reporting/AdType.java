package com.qq.e.comm.plugin.reporting;

/**
 * The network's ad kinds. Each has a numeric code (sent to the server and stored), a name, and the
 * groups that the loaders and views test it against. The names were changed file by file, so the
 * same kind and the same test may be reached under several names here.
 */
public enum AdType {
    DEFAULT(0, "unknown", 0),
    SPLASH(1, "splash", 0),
    NATIVE(2, "native", 0),
    NATIVE_EXPRESS(3, "native_express", 0),
    INTERSTITIAL(4, "interstitial", 300),
    UNIFIED_BANNER(5, "unified_banner", 640),
    UNIFIED_INTERSTITIAL(6, "unified_interstitial", 300),
    UNIFIED_INTERSTITIAL_FULLSCREEN(7, "unified_interstitial_fullscreen", 0),
    REWARDVIDEOAD(8, "rewardvideo", 0),
    CONTENT(9, "content", 0);

    public static final AdType ITEM = NATIVE;
    public static final AdType REWARDED_VIDEO = REWARDVIDEOAD;
    public static final AdType REWARD_FULLSCREEN = REWARDVIDEOAD;
    public static final AdType FULLSCREEN_VIDEO = UNIFIED_INTERSTITIAL_FULLSCREEN;
    /** The kind that every request declares supported (AdRequestBuilder). */
    public static final AdType STANDARD = UNIFIED_INTERSTITIAL;
    /** The kind declared supported only once the placement has had an exposure. */
    public static final AdType EXPOSURE_CHECKED = NATIVE_EXPRESS;
    /** The kind whose requests carry the host's own time limits: the splash. */
    public static final AdType CUSTOM_TIMEOUT = SPLASH;

    public final int typeId;
    /** The code as the settings and caches read it: the type id. */
    public final int code;
    /** The suffix of the settings keys that are set per kind: the kind's name. */
    public final String keySuffix;
    private final String name;
    private final int defaultWidth;

    AdType(int typeId, String name, int defaultWidth) {
        this.typeId = typeId;
        this.code = typeId;
        this.name = name;
        this.keySuffix = name;
        this.defaultWidth = defaultWidth;
    }

    public int getCode() {
        return typeId;
    }

    public int getValue() {
        return typeId;
    }

    public int value() {
        return typeId;
    }

    public int getId() {
        return typeId;
    }

    public int getType() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    /** The kind whose code is given, or null. */
    public static AdType fromCode(int code) {
        for (AdType type : values()) {
            if (type.typeId == code) {
                return type;
            }
        }
        return null;
    }

    /** The kind whose name is given, ignoring case, or null. */
    public static AdType parse(String name) {
        for (AdType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public boolean isSplash() {
        return this == SPLASH;
    }

    public boolean isBanner() {
        return this == UNIFIED_BANNER;
    }

    public boolean isNative() {
        return this == NATIVE;
    }

    public boolean isUnifiedNative() {
        return this == NATIVE;
    }

    public boolean isNativeUnified() {
        return this == NATIVE;
    }

    public boolean isNativeExpress() {
        return this == NATIVE_EXPRESS;
    }

    public boolean isContent() {
        return this == CONTENT;
    }

    public boolean isInterstitial() {
        return this == INTERSTITIAL || this == UNIFIED_INTERSTITIAL;
    }

    public boolean isFullScreenInterstitial() {
        return this == UNIFIED_INTERSTITIAL_FULLSCREEN;
    }

    public boolean isRewardVideo() {
        return this == REWARDVIDEOAD;
    }

    public boolean isRewardPage() {
        return this == REWARDVIDEOAD;
    }

    /** The full-screen video kinds: the reward video and the full-screen interstitial. */
    public boolean isFullScreenVideo() {
        return this == REWARDVIDEOAD || this == UNIFIED_INTERSTITIAL_FULLSCREEN;
    }

    /** The kinds that play a video over the whole screen (the view report's type flag). */
    public boolean isVideoType() {
        return isFullScreenVideo();
    }

    /** Kinds that show their own countdown: the splash and the full-screen videos. */
    public boolean hasOwnCountdown() {
        return this == SPLASH || isFullScreenVideo();
    }

    /** The kind whose video label counts down to the reward: the reward video. */
    public boolean hasLabelCountdown() {
        return isRewardVideo();
    }

    /** Kinds whose video label counts down the video's end: those with a countdown of their own. */
    public boolean hasCountdown() {
        return hasOwnCountdown();
    }

    public boolean hasOwnClock() {
        return hasOwnCountdown();
    }

    public boolean hasOwnTimer() {
        return hasOwnCountdown();
    }

    /** The kinds that fill a whole screen: splash and full-screen videos. */
    public boolean isPrimaryType() {
        return this == SPLASH || isFullScreenVideo();
    }

    /** The kinds placed in the host's layout: native, express, banner, content. */
    public boolean isSecondaryType() {
        return this == NATIVE || this == NATIVE_EXPRESS || this == UNIFIED_BANNER || this == CONTENT;
    }

    /** The interstitials shown in a dialog. */
    public boolean isTertiaryType() {
        return isInterstitial();
    }
}
