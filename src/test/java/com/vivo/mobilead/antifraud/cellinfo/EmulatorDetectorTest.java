package com.vivo.mobilead.antifraud.cellinfo;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The emulator checks: one flag per check, each at its fixed place in the fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {
    // The flags and the values compared, as the detector names them, through the same decoder
    private static final String YES = decrypt_string.decrypt(new int[]{37145, 40});
    private static final String NO = decrypt_string.decrypt(new int[]{62084, 180});
    private static final String EXPECTED = decrypt_string.decrypt(new int[]{58980, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84});
    private static final String LOWER = decrypt_string.decrypt(new int[]{40512, 33, 46, 36, 50, 47, 41, 36});
    private static final String MODEL = decrypt_string.decrypt(new int[]{41306, 41, 62, 49});

    @Test
    public void eachCheckSetsItsOwnFlag() {
        ShadowBuild.setModel("Pixel");
        assertEquals(NO + NO + NO + NO + NO + NO + NO, EmulatorDetector.buildFingerprint("other", null));

        ShadowBuild.setModel(MODEL);
        assertEquals(NO + NO + NO + NO + YES + YES + YES,
                EmulatorDetector.buildFingerprint(EXPECTED.toLowerCase(), LOWER.toUpperCase()));
    }
}
