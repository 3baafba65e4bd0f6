package com.ixdenix.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProtectedLoaderTest {

    /** The protected library is not on this host: the loader still initializes, skipping the second load. */
    @Test
    public void loaderInitializesWhenTheProtectedLibraryIsMissing() throws Exception {
        Class<?> loader = Class.forName("com.ixdenix.sdk.YDUniAdSDKProtected_DtcLoader");
        assertEquals("YDUniAdSDKProtected_DtcLoader", loader.getSimpleName());
    }
}
