package device.probe;

/** Cleans a value read from the device before it goes into a record: quotes and control characters go. */
public final class StringSanitizer {
    private StringSanitizer() {
    }

    public static String sanitize(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '"' && !Character.isISOControl(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
