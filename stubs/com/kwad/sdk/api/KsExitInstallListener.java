package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's install-dialog callback (a mediated network's SDK, outside
 * code that cannot be had): nothing here calls it, the stand-in shows no dialog.
 */
public interface KsExitInstallListener {
}
