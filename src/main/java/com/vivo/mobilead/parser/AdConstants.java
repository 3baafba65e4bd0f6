package com.vivo.mobilead.parser;

/**
 * Constants of ad selection: the ad sources and the outcome of each.
 */
public final class AdConstants {

    private AdConstants() {
    }

    /** The ad sources; the primary one is the SDK's own ad server. */
    public static final class Source {
        public static final Integer PRIMARY = 1;
    }

    /** Whether a source's request succeeded, as written into the selection's ad info. */
    public static final class Status {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 0;
    }
}
