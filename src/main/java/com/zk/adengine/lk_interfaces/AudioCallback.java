package com.zk.adengine.lk_interfaces;

/**
 * The host's sound player for the scene's named sounds, told too when a media view starts or
 * pauses its playback.
 */
public interface AudioCallback {
    void playSound(String name, float volume);

    void onPlay(String name);

    void onPause(String name);

    void release();
}
