package com.volcengine.mobsecBiz.metasec.listener;

/** Told each time the security library has a token for the app, an empty one included. */
public interface PglITokenObserver {
    void onTokenLoaded(String token);
}
