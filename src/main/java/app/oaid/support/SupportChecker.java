package app.oaid.support;

/** Tells whether the phone's identifier service supports the lookup. */
public interface SupportChecker {
    boolean checkSupported();
}
