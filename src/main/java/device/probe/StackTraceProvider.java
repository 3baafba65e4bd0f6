/*
 * Dispatcher handler that returns the stack trace of the last Throwable held by ThrowableHolder as
 * one string, or a decoded fallback string when none is held.
 */
package device.probe;

import com.common.decrypt_string;

import ms.sdk.device.core.probe.Dispatcher;

import java.util.Arrays;

final class StackTraceProvider implements Dispatcher.Handler {
    @Override
    public Object execute(int opcode, long tick, String options, Object opands) throws Throwable {
        ThrowableHolder holder = ThrowableHolder.getInstance();
        Throwable th = holder.getLastThrowable();
        if (th != null) {
            // Arrays.toString joins the frames as one bracketed, comma-separated string such as
            // "[a, b]".
            return Arrays.toString(th.getStackTrace());
        } else {
            return decrypt_string.decrypt(new int[]{32409});
        }
    }
}
