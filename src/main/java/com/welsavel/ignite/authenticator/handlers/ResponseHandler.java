/*
 * Receives the outcome of a service API call and updates the shared IgniteAuthDecorator state. For
 * a non-empty token it saves the raw token in encrypted storage, parses it with TokenParser and
 * stores the result as the session. When a callback is present, it also hands the parsed token to
 * that callback as an IgniteManager. An empty token and an error both set pendingRequest to true
 * and log; only the empty case also reports an event. Both paths do nothing when state is null.
 */
package com.welsavel.ignite.authenticator.handlers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.ParsedToken;
import com.welsavel.ignite.authenticator.callbacks.ListenerBroadcastCallback;
import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthDecorator;
import com.welsavel.ignite.authenticator.events.EventCode;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.authenticator.parsers.TokenParser;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * API response listener for service api, here we parse API call response and provide a token
 * to the manager.
 */
public final class ResponseHandler
        implements ResponseListener
{

    /**
     * Stored at construction; neither callback method below reads it.
     */
    public IIgniteServiceAPI service;
    /**
     * Null here makes both onSuccess and onError no-ops; otherwise they read and write its
     * pendingRequest, callback, encryptedStorage and session.
     */
    public IgniteAuthDecorator state;
    public ListenerBroadcastCallback broadcastCallback;

    public ResponseHandler (final IIgniteServiceAPI api, final IgniteAuthDecorator state)
    {
        this.state = state;
        // Receives this handler while it is still being constructed, so service has not been
        // assigned yet at this point.
        broadcastCallback = new ListenerBroadcastCallback (this);
        service = api;
    }

    @Override
    public void onSuccess (final String token)
    {
        // Copied to a local so the null check and every later use see the same object even if the
        // field is reassigned.
        IgniteAuthDecorator state = this.state;
        if (state != null)
        {
            // TextUtils.isEmpty is true for null as well as "", so a null token also takes the
            // empty path.
            boolean empty = TextUtils.isEmpty (token);
            String TAG = decrypt_string.decrypt (new int[] {55807, 182, 152, 145, 150, 139, 154, 178, 158, 145, 158,
                    152, 154, 141});

            if (empty)
            {
                Logger2.debug (decrypt_string.decrypt (new int[] {7273, 76, 26, 73, 83, 73, 6, 7, 73, 6, 7, 12, 73, 13,
                                29, 73, 12, 27, 27, 6, 27}),
                        new Object[] {decrypt_string.decrypt (new int[] {54866, 29, 60, 55, 22, 6, 19, 39, 38, 58, 55,
                                60, 38, 59, 49, 51, 38, 61, 32})});
                // Set to true on both the empty-token path and the onError path.
                state.pendingRequest.set (true);
                // Logs an error only when a callback is registered; the pending flag above is set
                // either way.
                if (state.callback != null)
                {
                    Logger2.error (decrypt_string.decrypt (new int[] {28035, 166, 240, 163, 185, 163, 236, 237, 163,
                                    236, 237, 230, 163, 231, 247, 163, 230, 241, 241, 236, 241, 163, 185, 163, 166, 240}),
                            new Object[] {TAG, decrypt_string.decrypt (new int[] {2052, 75, 106, 97, 36, 64, 80, 36,
                                    109, 119, 36, 97, 105, 116, 112, 125})});
                }
                // Sends a raw error event with a name string and the empty-entity code as params;
                // EventDispatcher drops it unless a listener is set.
                EventDispatcher.reportEvent (EventType.RAW_ONE_DT_ERROR,
                        decrypt_string.decrypt (new int[] {31353, 28, 11, 11, 22, 11, 38, 26, 22, 29, 28}),
                        EventCode.ONE_DT_EMPTY_ENTITY.getCode ());
            }
            else
            {
                // The raw token is saved before parsing, so it is stored even when TokenParser
                // returns its invalid result.
                state.encryptedStorage
                        .saveValue (token);

                // parseToken returns a ParsedToken on every path, so on failure the session holds
                // the invalid token with expiry -1 rather than null.
                ParsedToken parsedToken = state.session = TokenParser.parseToken (token);

                ManagerCallback callback = state.callback;
                if (callback != null)
                {
                    // The callback must be an IgniteManager, otherwise this cast throws
                    // ClassCastException.
                    IgniteManager manager = (IgniteManager) callback;
                    Logger2.debug (decrypt_string.decrypt (new int[] {55026, 215, 129, 210, 200, 210, 129, 151, 134,
                                    134, 155, 156, 149, 210, 157, 156, 151, 210, 150, 134, 210, 151, 156, 134, 155, 134,
                                    139}),
                            new Object[] {TAG});
                    manager.parsedToken = parsedToken;
                }
            }
        }
    }

    @Override
    public void onError (final String errorString)
    {
        IgniteAuthDecorator state = this.state;
        if (state != null)
        {
            Logger2.debug (decrypt_string.decrypt (new int[] {12886, 115, 37, 118, 108, 118, 57, 56, 118, 57, 56, 51,
                            118, 50, 34, 118, 51, 36, 36, 57, 36}),
                    new Object[] {decrypt_string.decrypt (new int[] {27617, 174, 143, 132, 165, 181, 160, 148, 149,
                            137, 132, 143, 149, 136, 130, 128, 149, 142, 147})});

            // Same pending flag as the empty-token path, but no event is reported here.
            state.pendingRequest.set (true);

            if (state.callback != null)
            {
                // errorString goes only to this log line.
                Logger2.error (decrypt_string.decrypt (new int[] {58151, 2, 84, 7, 29, 7, 72, 73, 7, 72, 73, 66, 7, 67,
                                83, 7, 66, 85, 85, 72, 85, 7, 29, 7, 2, 84}),
                        new Object[] {decrypt_string.decrypt (new int[] {65381, 44, 2, 11, 12, 17, 0, 40, 4, 11, 4, 2,
                                0, 23}), errorString});
            }
        }
    }
}
