package yaq;

/**
 * Stand-in for the code protector's native runtime ("gdtadv"), which carries the bodies of the ad
 * network's protected methods and runs them by index. That native library is not part of this
 * project, so the protected bodies are not here: each call returns the type's empty value (null,
 * 0, false) and does nothing, which lets the unprotected code around it run.
 */
public final class gdtadv {
    private gdtadv() {
    }

    /** @param index the protected body's index; @param kind 0 for an instance method (args[0] is this), 1 for a static one */
    public static Object getobjresult(int index, int kind, Object... args) {
        return null;
    }

    public static void getVresult(int index, int kind, Object... args) {
    }

    public static boolean getZresult(int index, int kind, Object... args) {
        return false;
    }

    public static int getIresult(int index, int kind, Object... args) {
        return 0;
    }

    public static long getJresult(int index, int kind, Object... args) {
        return 0L;
    }
}
