/*
 * Forwards authenticator events to the SDK's event reporting, but only after a listener has been
 * set on the shared INSTANCE. Until then, events are written only to the debug log.
 * reportException turns an exception into error parameters through EventErrorParams and then takes
 * the same path as reportEvent. Each event type is mapped to an SDK event with q.a. Types with no
 * mapping are logged through IAlog and dropped; the rest are built with the given params and sent.
 */
package com.welsavel.ignite.authenticator.events;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.authenticator.utils.events.EventErrorParams;
import com.fyber.inneractive.sdk.network.q;
import com.fyber.inneractive.sdk.network.s;
import com.fyber.inneractive.sdk.util.IAlog;

/**
 * Utility that reports authenticator events through the SDK's event reporting
 */

public final class EventDispatcher
{
    /**
     * Single shared instance: the static methods read and write its listener, so setting it
     * changes behaviour for every caller.
     */
    public static final EventDispatcher INSTANCE = new EventDispatcher ();

    /**
     * Used here only as an on/off switch: reportEvent checks it for null but never calls it.
     */
    public EventListener2 listener;

    /**
     * Passing null turns SDK reporting back off.
     */
    public static void setListener (final EventListener2 listener)
    {
        INSTANCE.listener = listener;
    }

    public static void reportException (final EventType s2sEventType, final Exception exception)
    {
        // Passes null as the second argument to buildErrorParams, and the result becomes the
        // params varargs.
        reportEvent (s2sEventType, EventErrorParams.buildErrorParams (exception, null));
    }

    public static void reportEvent (final EventType s2sEventType, final Object... params)
    {
        Logger2.debug (decrypt_string.decrypt (new int[] {60575, 186, 236, 191, 165,
                        191, 251, 246, 236, 239, 254, 235, 252, 247, 246, 241, 248, 191, 250, 233, 250, 241, 235}),
                new Object[] {decrypt_string.decrypt (new int[] {56989, 212, 250, 243, 244, 233, 248, 216, 235, 248,
                        243, 233, 217, 244, 238, 237, 252, 233, 254, 245, 248, 239})});

        // With no listener set, this method does nothing beyond the debug line above.
        if (INSTANCE.listener != null)
        {
            // events without a matching SDK event are only logged
            final q sdkEvent = q.a (s2sEventType);

            if (sdkEvent == null)
            {
                IAlog.f (decrypt_string.decrypt (new int[] {32423, 130, 212, 135, 157, 135, 232, 201, 194, 135, 227,
                                243, 135, 226, 213, 213, 200, 213, 157, 135, 130, 212, 135, 206, 212, 135, 202, 206, 212,
                                212, 206, 201, 192, 135, 206, 201, 135, 238, 230, 245, 194, 215, 200, 213, 211, 226, 213,
                                213, 200, 213, 135, 202, 198, 215}),
                        new Object[] {decrypt_string.decrypt (new int[] {7762, 27, 53, 60, 59, 38, 55, 23, 36, 55, 60,
                                38, 22, 59, 33, 34, 51, 38, 49, 58, 55, 32, 5, 32, 51, 34, 34, 55, 32}), s2sEventType});
            }
            else
            {
                // Builds the SDK event from the mapped type, attaches params in the caller's
                // order, and finishes with a null String argument.
                new s.a (sdkEvent).a (params).a ((String) null);
            }
        }
    }
}
