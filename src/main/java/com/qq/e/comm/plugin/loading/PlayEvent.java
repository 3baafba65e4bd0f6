package com.qq.e.comm.plugin.loading;

/**
 * The states of an ad's video player, and the progress event it sends while playing; VIDEO marks a
 * wait for the video's own data, as against any other wait.
 */
public enum PlayEvent {
    IDLE, PREPARED, PLAYING, PAUSED, PROGRESS, COMPLETED, STOPPED, ERROR, VIDEO
}
