/*
 * Stand-in for the security library's native entry point, which is outside code and served by no
 * registry. Action 0x01000001 reveals a hidden string: like the decrypt_string stand-in it does not
 * decode, and gives the text back as it stands. Every other action goes to the handler registered
 * for it in ms.sdk.device.core.probe.Dispatcher.
 */
package device.probe;

import ms.sdk.device.core.probe.Dispatcher;

public final class StringDecoder {
    private static final int REVEAL_STRING = 0x01000001;

    private StringDecoder() {
    }

    public static Object decode(int action, int flags, long sessionId, String text, Object param) {
        if (action == REVEAL_STRING) {
            return text;
        }
        try {
            return Dispatcher.dispatch(action, sessionId, text, param);
        } catch (Throwable e) {
            return null;
        }
    }
}
