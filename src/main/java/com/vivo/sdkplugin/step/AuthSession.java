package com.vivo.sdkplugin.step;

/**
 * One step of the authentication chain. It calls proceed on the callback to hand over to the next
 * step, or ends the chain by reporting a failure.
 */
public interface AuthSession {

    void execute(AuthCallback callback);

    interface AuthCallback {
        void proceed();
    }
}
