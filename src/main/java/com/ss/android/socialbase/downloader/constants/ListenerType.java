package com.ss.android.socialbase.downloader.constants;

/**
 * Which list of a task a listener belongs to: MAIN listeners are called on the main thread, SUB
 * listeners on the download thread, NOTIFICATION listeners drive the notification.
 */
public enum ListenerType {
    MAIN,
    SUB,
    NOTIFICATION
}
