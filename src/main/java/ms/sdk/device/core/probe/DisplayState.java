package ms.sdk.device.core.probe;

/** The last display size read. */
public final class DisplayState {
    public static int width;
    public static int height;
}
