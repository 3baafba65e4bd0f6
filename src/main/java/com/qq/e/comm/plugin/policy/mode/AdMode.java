package com.qq.e.comm.plugin.policy.mode;

/** How an ad kind is requested: whether its requests may carry the bidding flag. */
public enum AdMode {
    /** The kind's requests may carry the flag, where its placement's setting turns it on. */
    FLAG_ELIGIBLE,
    /** No kind, or one that the network does not know: its requests never carry the flag. */
    NONE
}
