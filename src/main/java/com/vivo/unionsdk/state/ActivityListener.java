package com.vivo.unionsdk.state;

/**
 * Told each activity state of the game: 1 init started, 2 init done, 3 an activity shown, 4 main
 * activity resumed, 5 main activity paused, 6 all activities gone, 7 main activity stopped.
 */
public interface ActivityListener {
    void onStateChanged(int state);
}
