/*
 * Fans service results out to a list of ResponseListeners, logging each error and success at debug
 * level and passing the raw response text to every listener in list order.
 */
package com.welsavel.ignite.authenticator.callbacks;

import android.os.RemoteException;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import java.util.ArrayList;

public final class ListenerBroadcastCallback extends IIgniteServiceCallback.Stub {

    /**
     * A raw list whose elements are cast to ResponseListener during dispatch, so an element of any
     * other type fails with ClassCastException there.
     */
    public final ArrayList listeners = new ArrayList();

    /**
     * A null listener is accepted here and fails only when the first result is dispatched.
     */
    public ListenerBroadcastCallback(ResponseListener responseListener) {
        this.listeners.add(responseListener);
    }

    @Override
    public final void onStart(String jsonResponse) throws RemoteException {

    }

    @Override
    public final void onProgress(String jsonResponse) throws RemoteException {

    }

    @Override
    public final void onError(String jsonResponse) throws RemoteException {
        Object[] logArgs = {decrypt_string.decrypt(new int[]{21193, 128, 174, 167, 160, 189, 172, 153, 187, 166, 185, 172, 187, 189, 176, 138, 168, 165, 165, 171, 168, 170, 162}), jsonResponse};
        Logger2.debug(decrypt_string.decrypt(new int[]{56585, 44, 122, 41, 51, 41, 124, 103, 104, 107, 101, 108, 41, 125, 102, 41, 123, 108, 125, 123, 96, 108, 127, 108, 41, 121, 123, 102, 121, 108, 123, 125, 112, 51, 41, 44, 122}), logArgs);
        // Listeners are called in insertion order; an exception from one stops the ones after it
        // from being called.
        for (int i = 0; i < listeners.size(); i++) {
            ResponseListener responseListener = (ResponseListener) listeners.get(i);
            responseListener.onError(jsonResponse);
        }
    }

    @Override
    public final void onSuccess(String jsonResponse) throws RemoteException {
        // Unlike onError, the success log omits the response body.
        Object[] logArgs = {decrypt_string.decrypt(new int[]{47332, 173, 131, 138, 141, 144, 129, 180, 150, 139, 148, 129, 150, 144, 157, 167, 133, 136, 136, 134, 133, 135, 143})};
        Logger2.debug(decrypt_string.decrypt(new int[]{19950, 203, 157, 206, 212, 206, 158, 156, 129, 158, 139, 156, 154, 151, 206, 156, 139, 154, 156, 135, 139, 152, 139, 138}), logArgs);
        for (int i = 0; i < listeners.size(); i++) {
            ResponseListener responseListener = (ResponseListener) listeners.get(i);
            responseListener.onSuccess(jsonResponse);
        }
    }

    @Override
    public final void onScheduled(String jsonResponse) throws RemoteException {

    }
}
