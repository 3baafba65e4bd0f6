package app.oaid.support;

/** Told by IdServiceConnector once the identifier service is connected. */
public interface ConnectCallback {
    void connectSuccess(boolean connected);
}
