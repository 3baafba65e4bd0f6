/*
 * Wraps an AuthSession and adds a stored token, a deferred property request and an optional
 * receiver monitor. checkSession loads and parses a token from EncryptedStorage the first time it
 * runs. If that token has expired, it sets pendingRequest so that a later onSessionUpdate runs
 * fetchProperty once the session is ready and connected. onServiceConnected starts the monitor and
 * hands control to the base class only when the session is connected or forceConnect is set.
 * fetchProperty sends the session token to the service's getProperty through a reusable
 * ResponseHandler, and destroy releases that handler, the monitor and the callback.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.Authenticator;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.ParsedToken;
import com.welsavel.ignite.authenticator.callbacks.ListenerBroadcastCallback;
import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;
import com.welsavel.ignite.authenticator.events.EventCode;
import com.welsavel.ignite.authenticator.events.EventDispatcher;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.handlers.ResponseHandler;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.authenticator.logger.ILogger;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.authenticator.parsers.TokenParser;
import com.welsavel.ignite.authenticator.receiver.DtBroadcastReceiver;
import com.welsavel.ignite.authenticator.utils.events.EventErrorParams;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.welsavel.ignite.encryption.storage.EncryptedStorage;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;

public final class IgniteAuthDecorator extends BaseDecorator {

    /**
     * Created on the first fetchProperty that finds a service, then reused with its service
     * refreshed on each call; destroy clears it and sets it back to null.
     */
    public ResponseHandler propertyHandler;

    /**
     * checkSession casts this to IgniteManager, so any non-null value must be an IgniteManager by
     * the time a valid stored token is found; destroy nulls it.
     */
    public ManagerCallback callback;

    /**
     * When true, onServiceConnected calls the base class even if the session is not connected, and
     * checkSession always forwards to authSession.checkSession.
     */
    public boolean forceConnect = false;

    /**
     * Stays null until checkSession first parses the stored token; after that checkSession never
     * reloads it, even when it has expired.
     */
    public ParsedToken session;

    public boolean monitorEnabled = false;

    /**
     * Built only by the constructor that takes monitorEnabled, and only when that flag is true;
     * destroy tears it down and nulls it.
     */
    public Authenticator receiverManager;

    /**
     * Set by checkSession when the stored token has expired, and cleared by onSessionUpdate just
     * before it calls fetchProperty.
     */
    public final AtomicBoolean pendingRequest = new AtomicBoolean(false);

    public final TokenParser sessionParser;

    public final EncryptedStorage encryptedStorage;

    /**
     * Leaves monitorEnabled false, so no receiver manager is created and checkSession skips both
     * monitor branches.
     */
    public IgniteAuthDecorator(AuthSession authSession, boolean forceConnect,
            AuthenticationServiceListener authenticationListener, ManagerCallback creator) {
        super(authSession, authenticationListener);
        this.callback = creator;
        this.forceConnect = forceConnect;
        sessionParser = new TokenParser();
        encryptedStorage = new EncryptedStorage(authSession.getContext());
    }

    public IgniteAuthDecorator(AuthSession authSession, boolean forceConnect,
            boolean monitorEnabled, AuthenticationServiceListener authenticationListener, ManagerCallback manager) {
        // The Authenticator is passed this decorator twice, so it must be built after the shared
        // fields are set by the delegated constructor.
        this(authSession, forceConnect, authenticationListener, manager);
        this.monitorEnabled = monitorEnabled;

        if (monitorEnabled) {
            receiverManager = new Authenticator(getContext(), this, this);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // Captured once, so the unsupported notice and the later base-class call both depend on
        // the same reading.
        boolean connected = authSession.isConnected();

        // Service is not connected
        if (!connected && authenticationServiceListener != null) {
            authenticationServiceListener.onOdtUnsupported();
        }

        // Reads the connection state again here; with the monitor off or receiverManager null,
        // nothing is started.
        boolean canStart = receiverManager != null && authSession.isConnected() && monitorEnabled;
        if (canStart) {
            receiverManager.start();
        }

        // If the session is not connected and forceConnect is false, the base class never sees the
        // connection.
        if (connected || forceConnect) {
            super.onServiceConnected(className, service);
        }
    }

    @Override
    public final void onSessionUpdate(String sessionId) {
        super.onSessionUpdate(sessionId);
        // All three must hold. The flag is cleared before fetchProperty so that a later session
        // update does not send the request again.
        if (authSession.isReady() && pendingRequest.get() && authSession.isConnected()) {
            pendingRequest.set(false);
            fetchProperty();
        }
    }

    @Override
    public final void destroy() {
        // Release the manager callback
        callback = null;

        // Disable receiver
        Authenticator receiverManager = this.receiverManager;
        if (receiverManager != null) {
            DtBroadcastReceiver receiver = receiverManager.receiver;
            // Unregisters only a receiver that is registered, then resets the flag so a second
            // destroy will not unregister it again.
            if (receiver.registered) {
                receiverManager.context.unregisterReceiver(receiver);
                receiverManager.receiver.registered = false;
            }
            // The field is read again after unregistering, and the receiver's listener is detached
            // before the reference is dropped.
            DtBroadcastReceiver currentReceiver = receiverManager.receiver;
            if (currentReceiver != null) {
                currentReceiver.listener = null;
                receiverManager.receiver = null;
            }
            // Dropping these references means the manager no longer holds the context or this
            // decorator after teardown.
            receiverManager.connector = null;
            receiverManager.context = null;
            receiverManager.decorator = null;
            this.receiverManager = null;
        }

        // Clean the response handler and its callback
        ResponseHandler propertyHandler = this.propertyHandler;
        if (propertyHandler != null) {
            // Clears the callback's listeners before dropping it, so nothing held by the handler
            // is notified after destroy.
            ListenerBroadcastCallback broadcastCallback = propertyHandler.broadcastCallback;
            if (broadcastCallback != null) {
                broadcastCallback.listeners.clear();
                propertyHandler.broadcastCallback = null;
            }
            propertyHandler.service = null;
            propertyHandler.state = null;
            this.propertyHandler = null;
        }

        // Destroy the base class
        super.destroy();
    }

    @Override
    public final String getSessionToken() {
        // Returns the token only when the wrapped session is itself a BaseDecorator; any other
        // session type yields null.
        if (authSession instanceof BaseDecorator) {
            return authSession.getSessionToken();
        }
        return null;
    }

    @Override
    public final void onRetry() {
        // A retry repeats the whole session check, including the stored token load if session is
        // still null.
        checkSession();
    }

    @Override
    public final void checkSession() {
        // The stored token is loaded only while session is null, so later calls go straight to the
        // monitor and forward checks.
        boolean shouldCheckTokenAgain = session == null;
        final String TAG = decrypt_string.decrypt(new int[]{8949, 186, 155, 144, 177, 161, 180, 128, 129, 157, 144,
                155, 129, 156, 150, 148, 129, 154, 135});

        if (shouldCheckTokenAgain) {
            ILogger logger = Logger2.INSTANCE.logger;
            if (logger != null) {
                logger.info(decrypt_string.decrypt(new int[]{60904, 205, 155, 200, 210, 200, 129, 134, 129, 156, 129,
                        137, 132, 129, 146, 129, 134, 143, 200, 134, 141, 159, 200, 161, 143, 134, 129, 156, 141, 200,
                        137, 157, 156, 128, 141, 134, 156, 129, 139, 137, 156, 129, 135, 134, 200, 155, 141, 155, 155,
                        129, 135, 134}), TAG);
            }

            try {
                // A key store failure is reported as an encryption event but not rethrown, so
                // loading and parsing still go ahead.
                encryptedStorage.cipher.initKeyStore();
            } catch (InvalidAlgorithmParameterException | UnrecoverableEntryException | IOException
                    | NoSuchProviderException | NoSuchAlgorithmException | CertificateException
                    | NoSuchPaddingException | KeyStoreException | InvalidKeyException exception) {
                EventDispatcher.reportEvent(EventType.ENCRYPTION_EXCEPTION,
                        EventErrorParams.buildErrorParams(exception, EventCode.FAILED_INIT_ENCRYPTION));
            } catch (Exception exception) {
                EventDispatcher.reportEvent(EventType.ENCRYPTION_EXCEPTION,
                        EventErrorParams.buildErrorParams(exception, EventCode.FAILED_INIT_ENCRYPTION));
            }
            // The parse result is stored in session and then dereferenced, so parseToken is
            // expected to return an object here.
            String token = encryptedStorage.loadValue();
            session = sessionParser.parseToken(token);

            // Parsed session is still valid
            long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            boolean isSessionValid = session.expiresAt > currentTime;
            if (isSessionValid) {
                Logger2.debug(decrypt_string.decrypt(new int[]{24483, 134, 208, 131, 153, 131, 236, 205, 198, 131,
                        231, 247, 131, 209, 198, 208, 204, 207, 213, 198, 199, 131, 197, 209, 204, 206, 131, 192, 194,
                        192, 203, 198}), TAG);
                ParsedToken parsed = session;
                if (callback != null) {
                    // Hands the still-valid token to the manager so it can use it without a new
                    // request.
                    IgniteManager manager = (IgniteManager) callback;
                    Logger2.debug(decrypt_string.decrypt(new int[]{10213, 192, 150, 197, 223, 197, 150, 128, 145, 145,
                            140, 139, 130, 197, 138, 139, 128, 197, 129, 145, 197, 128, 139, 145, 140, 145, 156}),
                            decrypt_string.decrypt(new int[]{65432, 209, 255, 246, 241, 236, 253, 213, 249, 246, 249,
                                    255, 253, 234}));
                    manager.parsedToken = parsed;
                }
            } else {
                // No valid token yet, so the property request is deferred
                pendingRequest.set(true);
            }
        }

        // Monitoring was requested but no receiver manager exists, so an error is reported and no
        // session check or monitor start happens.
        if (monitorEnabled && receiverManager == null) {
            Logger2.error(decrypt_string.decrypt(new int[]{58945, 100, 50, 97, 123, 97, 52, 47, 32, 35, 45, 36, 97,
                    53, 46, 97, 32, 52, 53, 41, 36, 47, 53, 40, 34, 32, 53, 36, 123, 97, 32, 52, 53, 41, 36, 47, 53,
                    40, 34, 32, 53, 46, 51, 97, 37, 36, 50, 53, 51, 46, 56, 36, 37}), TAG);
            reportError(decrypt_string.decrypt(new int[]{63278, 123, 64, 79, 76, 66, 75, 14, 90, 65, 14, 79, 91, 90,
                    70, 75, 64, 90, 71, 77, 79, 90, 75, 20, 14, 79, 91, 90, 70, 75, 64, 90, 71, 77, 79, 90, 65, 92, 14,
                    74, 75, 93, 90, 92, 65, 87, 75, 74}));
            return;
        }


        // Forwarding happens if the connection is forced or a request was deferred; otherwise only
        // an enabled monitor is started, and with neither set the call does nothing further.
        if (forceConnect || pendingRequest.get()) {
            ILogger logger = Logger2.INSTANCE.logger;
            if (logger != null) {
                logger.info(decrypt_string.decrypt(new int[]{32590, 107, 61, 110, 116, 110, 57, 39, 34, 34, 110, 58,
                        60, 55, 110, 58, 33, 110, 47, 59, 58, 38, 43, 32, 58, 39, 45, 47, 58, 43, 110, 57, 39, 58, 38,
                        110, 7, 41, 32, 39, 58, 43, 110, 39, 40, 110, 42, 39, 42, 32, 105, 58, 110, 42, 33, 32, 43, 110,
                        55, 43, 58}), TAG);
            }
            authSession.checkSession();
        } else if (monitorEnabled){
            receiverManager.start();
        }
    }

    @Override
    public final String getSessionId() {
        // Same rule as getSessionToken: only a BaseDecorator inner session supplies an id.
        if (authSession instanceof BaseDecorator) {
            return authSession.getSessionId();
        }
        return null;
    }

    @Override
    public final boolean isConnected() {
        return authSession.isConnected();

    }

    /**
     * Needs a service API and a non-empty session token; without either it reports an event, logs
     * and returns without sending a request.
     */
    public final void fetchProperty() {
        IIgniteServiceAPI service = authSession.getServiceApi();
        String eventName = decrypt_string.decrypt(new int[]{8281, 60, 43, 43, 54, 43, 6, 58, 54, 61, 60});
        String TAG = decrypt_string.decrypt(new int[]{18491, 116, 85, 94, 127, 111, 122, 78, 79, 83, 94, 85, 79, 82,
                88, 90, 79, 84, 73});
        if (service == null) {
            Logger2.error(decrypt_string.decrypt(new int[]{35844, 33, 119, 36, 62, 36, 119, 97, 118, 114, 109, 103,
                    97, 36, 109, 119, 36, 113, 106, 101, 114, 101, 109, 104, 101, 102, 104, 97}), TAG);
            EventDispatcher.reportEvent(EventType.ONE_DT_REQUEST_ERROR, eventName,
                    EventCode.IGNITE_SERVICE_UNAVAILABLE.getCode());
            return;
        }

        // The handler is built once and reused. Each call points it at the service fetched above.
        if (propertyHandler == null) {
            // Build the Response Handler to process the request
            propertyHandler = new ResponseHandler(service, this);
        }
        // The service is reassigned on every call, because the one held by the handler may belong
        // to an earlier connection.
        propertyHandler.service = service;

        // Check again before executing the request
        if (TextUtils.isEmpty(authSession.getToken())) {
            // No session token, reporting error
            EventDispatcher.reportEvent(EventType.ONE_DT_REQUEST_ERROR, eventName,
                    EventCode.IGNITE_SERVICE_INVALID_SESSION.getCode());

            Logger2.error(decrypt_string.decrypt(new int[]{29004, 105, 63, 108, 118, 108, 63, 41, 62, 58, 37, 47, 41,
                    108, 63, 41, 63, 63, 37, 35, 34, 108, 37, 63, 108, 57, 34, 45, 58, 45, 37, 32, 45, 46, 32, 41}),
                    TAG);
            return;
        }

        // The handler is read after the token check, and its service is the one set just above.
        ResponseHandler handler = propertyHandler;
        String token = authSession.getToken();
        try {
            // The request bundle carries only the session token.
            Bundle request = new Bundle();
            request.putString(decrypt_string.decrypt(new int[]{2120, 43, 36, 33, 45, 38, 60, 28, 39, 35, 45, 38}),
                    token);
            IIgniteServiceAPI handlerService = handler.service;
            // An empty response bundle is passed to the remote call, and results reach the
            // handler's broadcastCallback.
            Bundle response = new Bundle();
            handlerService.getProperty(decrypt_string.decrypt(new int[]{65141, 26, 27, 16, 17, 1, 28, 17}), request,
                    response, handler.broadcastCallback);
        } catch (RemoteException exception) {
            // Remote failures are reported and logged but not rethrown, and pendingRequest is not
            // set again, so no retry follows from this path.
            EventDispatcher.reportException(EventType.ONE_DT_REQUEST_ERROR, exception);
            Logger2.error(decrypt_string.decrypt(new int[]{55589, 0, 86, 5, 31, 5, 87, 64, 84, 80, 64, 86, 81, 5, 67,
                    68, 76, 73, 64, 65, 5, 31, 5, 0, 86}),
                    decrypt_string.decrypt(new int[]{16380, 179, 146, 153, 184, 168, 172, 142, 147, 140, 153, 142, 136,
                            133, 180, 157, 146, 152, 144, 153, 142}), exception.toString());
        }
    }
}
