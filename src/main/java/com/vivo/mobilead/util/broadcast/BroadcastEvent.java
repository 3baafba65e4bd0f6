/*
 * Holds one broadcast event as an int type and a string message, built either directly or from an
 * Intent's extras; BroadcastManager's receiver builds one from each matching intent.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import com.common.decrypt_string;

/**
 * 事件广播
 *
 */
public class BroadcastEvent {
    /**
     * 事件类型
     */
    int type;
    /**
     * 事件的标识
     */
    String message;

    public int getType() {
        return type;
    }
    public String getMessage() {
        return message;
    }

    public BroadcastEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public BroadcastEvent(Intent intent) {
        if (intent != null) {
            // A null intent leaves type 0 and message null, and an intent without the int extra
            // also gives type 0.
            this.type = intent.getIntExtra(decrypt_string.decrypt(new int[]{38311, 212, 211, 198, 211, 210, 212}), 0);
            this.message = intent.getStringExtra(decrypt_string.decrypt(new int[]{17933, 126, 121, 108, 121, 120, 126, 78, 108, 97, 97, 111, 108, 110, 102, 68, 73}));
        }
    }
}
