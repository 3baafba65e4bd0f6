/*
 * Tracks a simple state code and priority for a download, with setters that return the same object
 * so that calls can be chained.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadState {

    /**
     * Codes stored in state: idle is the initial value, and isActive checks only for 1.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_DONE = 2;

    private int state = STATE_IDLE;
    private long timestamp = 0;
    private JSONObject extra = null;

    private int priority = 0;

    private String tag = decrypt_string.decrypt(new int[]{0xC53B});
    /**
     * Copies the value tag holds when the object is built.
     */
    private String tagCopy = tag;

    public boolean isActive() {
        return state == STATE_ACTIVE;
    }

    public int getPriority() {
        return priority;
    }

    public DownloadState setState(int state) {
        this.state = state;
        return this;
    }

    public DownloadState setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
