package device.probe;

/** What the security library is initialized with: the access key its token is registered under. */
public final class PglConfig {
    public final String accessKey;

    public PglConfig(String accessKey) {
        this.accessKey = accessKey;
    }
}
