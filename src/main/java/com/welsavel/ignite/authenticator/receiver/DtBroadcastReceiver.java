/*
 * Handles one broadcast action by reading a string extra that holds a JSON array, and reacts only
 * if some element equals a fixed value (ignoring case). On a match it drives the authenticator: if
 * the connector is connected, it sets the decorator's pending-request flag and then asks the
 * connector to check the session; otherwise it calls the decorator's retry. If the JSON is
 * malformed, the error is reported as an event and treated as no match. Other actions, a missing
 * extra or a null listener only lead to logging or nothing at all.
 */
package com.welsavel.ignite.authenticator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.Authenticator;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthDecorator;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.BroadcastListener;
import com.welsavel.ignite.authenticator.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONException;

/** Receives broadcasts and forwards matching ones to the authenticator. */
public final class DtBroadcastReceiver extends BroadcastReceiver {

    public boolean registered = false;
    /**
     * Must be an Authenticator at runtime, because onReceive casts it to one; when null, matching
     * broadcasts are logged and then ignored.
     */
    public BroadcastListener listener;

    public DtBroadcastReceiver(BroadcastListener listener) {
        super();
        this.listener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Calling equals on the constant rather than on the action keeps a broadcast with a null
        // action from throwing; it simply does not match.
        if (decrypt_string.decrypt(new int[]{24284, 191, 179, 177, 242, 184, 168, 242, 181, 187, 178, 181, 168, 185, 242, 175, 185, 174, 170, 181, 191, 185, 242, 189, 191, 168, 181, 179, 178, 242, 140, 142, 147, 140, 153, 142, 136, 133, 131, 159, 148, 157, 146, 155, 153, 152}).equals(action)) {
            Object[] receiveLogArgs = new Object[]{decrypt_string.decrypt(new int[]{55205, 245, 215, 202, 213, 192, 215, 209, 220, 230, 205, 196, 203, 194, 192, 247, 192, 198, 192, 204, 211, 192, 215})};
            Logger2.log(decrypt_string.decrypt(new int[]{51749, 0, 86, 5, 31, 5, 71, 87, 74, 68, 65, 70, 68, 86, 81, 5, 87, 64, 70, 64, 76, 83, 64, 65}), receiveLogArgs);
            final String extra = intent.getStringExtra(decrypt_string.decrypt(new int[]{573, 109, 111, 114, 109, 120, 111, 105, 116, 120, 110, 98, 126, 117, 124, 115, 122, 120, 121}));
            // Both checks are needed before the cast and parse below: a null extra would make the
            // JSONArray constructor throw, and a null listener has nothing to notify.
            if (extra != null && this.listener != null) {
                // Throws ClassCastException here if the listener is any other BroadcastListener
                // implementation.
                Authenticator authenticator = (Authenticator) this.listener;
                boolean matched = false;

                try {
                    JSONArray entries = new JSONArray(extra);
                    int index = 0;

                    // Scans entries in order and stops at the first hit, so for a three-element
                    // array whose second entry matches, index ends at 1 and the third is never
                    // read; an empty array leaves matched false.
                    while(true) {
                        if (index >= entries.length()) {
                            break;
                        }

                        String expected = decrypt_string.decrypt(new int[]{10473, 173, 189, 160, 173});
                        String entry = entries.getString(index);
                        if (expected.equalsIgnoreCase(entry)) {
                            matched = true;
                            break;
                        }

                        ++index;
                    }
                } catch (JSONException e) {
                    // Any exception can only come before a match, since the loop breaks on one, so
                    // matched stays false and no session action follows.
                    EventDispatcher.reportException(EventType.ONE_DT_BROADCAST_ERROR, e);
                }

                if (matched) {
                    final String tag = decrypt_string.decrypt(new int[]{10965, 154, 187, 176, 145, 129, 133, 167, 186, 165, 176, 167, 161, 172, 130, 180, 161, 182, 189, 177, 186, 178});
                    Object[] matchLogArgs = new Object[]{tag};
                    Logger2.log(decrypt_string.decrypt(new int[]{15441, 116, 34, 113, 107, 113, 62, 63, 1, 35, 62, 33, 52, 35, 37, 56, 52, 34, 18, 57, 48, 63, 54, 52, 53}), matchLogArgs);
                    // Chooses between the two recovery paths: a live connection gets a session
                    // check, and a dropped one gets a retry through the decorator.
                    if (authenticator.connector.isConnected()) {
                        Object[] connectedLogArgs = new Object[]{tag};
                        Logger2.log(decrypt_string.decrypt(new int[]{20926, 155, 205, 158, 132, 158, 209, 208, 238, 204, 209, 206, 219, 204, 202, 215, 219, 205, 253, 214, 223, 208, 217, 219, 218, 132, 158, 201, 215, 210, 210, 158, 204, 219, 221, 209, 208, 208, 219, 221, 202}), connectedLogArgs);
                        IgniteAuthDecorator decorator = authenticator.decorator;
                        if (decorator != null) {
                            Object[] decoratorLogArgs = new Object[]{decrypt_string.decrypt(new int[]{53128, 199, 230, 237, 204, 220, 201, 253, 252, 224, 237, 230, 252, 225, 235, 233, 252, 231, 250})};
                            Logger2.log(decrypt_string.decrypt(new int[]{20425, 236, 186, 233, 243, 233, 166, 167, 172, 233, 173, 189, 233, 187, 172, 175, 187, 172, 186, 161, 233, 187, 172, 184, 188, 160, 187, 172, 173}), decoratorLogArgs);
                            // The pending flag is set before checkSession() runs, so the decorator sees
                            // it once the update goes through.
                            decorator.pendingRequest.set(true);
                        }
                        // Runs whether or not a decorator exists, so the session check does not
                        // depend on the decorator.
                        authenticator.connector.checkSession();
                    } else {
                        // When not connected, checkSession is skipped entirely; with no decorator
                        // the match has no effect beyond logging.
                        IgniteAuthDecorator decorator = authenticator.decorator;
                        if (decorator != null) {
                            decorator.onRetry();
                        }
                    }
                }
            }
        }

    }
}
