/*
 * Adapts the service callback to one ResponseListener, passing error text through raw and reducing
 * a success response to a single string read from a nested JSON object.
 */
package com.welsavel.ignite.authenticator.callbacks;

import android.os.RemoteException;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import org.json.JSONObject;

/**
 * Forwards only onError and onSuccess to the ResponseListener. Start, progress and scheduled events
 * are ignored.
 */
public final class JsonResultCallback extends IIgniteServiceCallback.Stub {

    /**
     * Receives every forwarded result; the constructor does not check it for null.
     */
    public final ResponseListener decorator;

    public JsonResultCallback(ResponseListener jsonDecorator) {
        this.decorator = jsonDecorator;
    }

    @Override
    public final void onStart(String jsonResponse) throws RemoteException {

    }

    @Override
    public final void onProgress(String jsonResponse) throws RemoteException {

    }

    @Override
    public final void onError(String jsonResponse) throws RemoteException {
        // The error text is handed on unparsed.
        decorator.onError(jsonResponse);
    }

    @Override
    public final void onSuccess(String jsonResponse) throws RemoteException {
        // The result is a fixed field inside a fixed nested object of the response; if parsing or
        // either lookup throws, the exception is reported and logged.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONObject jsonObject2 = jsonObject.getJSONObject(decrypt_string.decrypt(new int[]{20172, 168, 173, 184, 173}));
            result = jsonObject2.getString(decrypt_string.decrypt(new int[]{14573, 153, 130, 134, 136, 131}));
        } catch (Exception e) {
            EventDispatcher.reportException(EventType.ONE_DT_GENERAL_ERROR, e);
            Object[] logArgs = {decrypt_string.decrypt(new int[]{8137, 128, 174, 167, 160, 189, 172, 136, 188, 189, 161, 172, 167, 189, 160, 170, 168, 189, 160, 166, 167, 138, 168, 165, 165, 171, 168, 170, 162}), e.toString()};
            Logger2.error(decrypt_string.decrypt(new int[]{64643, 166, 240, 163, 185, 163, 241, 230, 240, 236, 239, 245, 230, 192, 239, 234, 230, 237, 247, 215, 236, 232, 230, 237, 163, 185, 163, 166, 240}), logArgs);
            result = null;
        }
        // The listener is notified of success even when extraction failed, and in that case it
        // receives null.
        decorator.onSuccess(result);
    }

    @Override
    public final void onScheduled(String jsonResponse) throws RemoteException {

    }
}
