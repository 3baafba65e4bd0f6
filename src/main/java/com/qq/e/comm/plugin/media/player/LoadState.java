package com.qq.e.comm.plugin.media.player;

/** The state a media load ended in, handed to the load's observers when it finishes. */
public class LoadState {
}
