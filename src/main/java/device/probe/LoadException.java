package device.probe;

/** A library that could be neither loaded nor extracted from the app's package. */
public class LoadException extends RuntimeException {
    public LoadException(String message) {
        super(message);
    }
}
