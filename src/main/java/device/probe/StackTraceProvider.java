package device.probe;

import com.common.decrypt_string;

import java.util.Arrays;

final class StackTraceProvider extends Dispatcher2.Handler {
    @Override
    protected Object execute(int opcode, long tick, String options, Object opands) throws Throwable {
        ThrowableHolder h = ThrowableHolder.getInstance();
        Throwable th = h.getLastThrowable();
        if (th != null) {
            return Arrays.toString(th.getStackTrace());
        } else {
            return decrypt_string.decrypt(new int[]{32409});
        }
    }
}
