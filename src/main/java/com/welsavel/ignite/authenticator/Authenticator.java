package com.welsavel.ignite.authenticator;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.decorator.AuthSession;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthDecorator;
import com.welsavel.ignite.authenticator.listeners.internal.BroadcastListener;
import com.welsavel.ignite.authenticator.receiver.DtBroadcastReceiver;

/**
 * Monitors the service's broadcasts: start() registers a DtBroadcastReceiver, which hands each
 * matching broadcast back here, to update the connector's session or the decorator's.
 */
public final class Authenticator implements BroadcastListener {

    public Context context;

    public AuthSession connector;

    public IgniteAuthDecorator decorator;

    public DtBroadcastReceiver receiver;

    public Authenticator(Context context, AuthSession connector, IgniteAuthDecorator decorator) {
        this.context = context;
        this.connector = connector;
        this.decorator = decorator;
        receiver = new DtBroadcastReceiver(this);
    }

    /** Registers the receiver for the action that it handles, once; the service is another app. */
    public void start() {
        DtBroadcastReceiver receiver = this.receiver;
        if (receiver == null || receiver.registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(decrypt_string.decrypt(new int[]{24284, 191, 179, 177, 242, 184, 168, 242, 181, 187, 178, 181, 168, 185, 242, 175, 185, 174, 170, 181, 191, 185, 242, 189, 191, 168, 181, 179, 178, 242, 140, 142, 147, 140, 153, 142, 136, 133, 131, 159, 148, 157, 146, 155, 153, 152}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiver.registered = true;
    }
}
