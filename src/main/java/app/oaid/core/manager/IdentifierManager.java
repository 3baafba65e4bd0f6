package app.oaid.core.manager;

import android.content.Context;

import app.oaid.support.ConnectCallback;
import app.oaid.support.IdServiceConnector;

/**
 * Answers whether the phone's identifier service supports the lookup, through one IdServiceConnector
 * made for the first context asked about. The connector answers false until a binding hands it the
 * service.
 */
public class IdentifierManager implements ConnectCallback {
    private IdServiceConnector connector;

    public static class InstanceHolder {
        public static final IdentifierManager INSTANCE = new IdentifierManager();
    }

    public static IdentifierManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The flag is taken as callers pass it; the answer does not depend on it. */
    public synchronized boolean isSupported(Context context, boolean flag) {
        if (connector == null) {
            connector = new IdServiceConnector(context);
            // The connector calls back without a null check, so the callback is set before any binding.
            connector.callback = this;
        }
        return connector.checkSupported();
    }

    @Override
    public void connectSuccess(boolean connected) {
        // The check reads the connector's service when asked, so there is nothing to keep here.
    }
}
