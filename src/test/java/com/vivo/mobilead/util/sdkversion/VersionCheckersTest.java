package com.vivo.mobilead.util.sdkversion;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The mediated networks' SDKs are stand-ins here, whose version is none that the checks accept.
 */
public class VersionCheckersTest {

    @Test
    public void standInSdksDoNotMatchTheSupportedVersions() {
        assertFalse(TouTiaoVersionChecker.isVersionMatch());
        assertFalse(GdtVersionChecker.isVersionMatch());
        assertFalse(KsVersionChecker.isVersionMatch());
    }
}
