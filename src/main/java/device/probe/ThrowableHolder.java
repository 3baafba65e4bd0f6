package device.probe;

/** Keeps the last throwable that the probe's handlers report on. */
final class ThrowableHolder {
    private static final ThrowableHolder INSTANCE = new ThrowableHolder();
    private volatile Throwable lastThrowable;

    static ThrowableHolder getInstance() {
        return INSTANCE;
    }

    Throwable getLastThrowable() {
        return lastThrowable;
    }
}
