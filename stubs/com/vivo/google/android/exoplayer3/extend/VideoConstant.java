/*
 * Stand-in for the video player library's constants (outside code, not served by any registry):
 * only the player type that the ad code names.
 */
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO, MEDIA_PLAYER
    }
}
