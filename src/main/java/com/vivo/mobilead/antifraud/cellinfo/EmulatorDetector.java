/*
 * Builds a fingerprint string from seven boolean checks on the runtime environment. The checks
 * test whether fixed file paths exist, search one file's content for substrings, compare Build
 * properties with fixed strings, and compare two caller-supplied values. Every check catches its
 * own exceptions and reports false, so a failure only clears that check's flag. The paths and
 * compared strings are decoded with decrypt_string.decrypt, either at class initialization or on
 * each use.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.util.CryptoUtil;

import java.io.File;
import java.io.FileInputStream;

public final class EmulatorDetector {

    /**
     * Decoded once at class initialization; hasEmulatorFiles returns true as soon as any one of
     * these paths exists.
     */
    private static final String[] EMULATOR_FILES = {decrypt_string.decrypt(new int[]{116, 91, 16, 17, 2, 91, 7, 27, 23, 31, 17, 0, 91, 5, 17, 25, 1, 16}), decrypt_string.decrypt(new int[]{11825, 30, 85, 84, 71, 30, 64, 84, 92, 68, 110, 65, 88, 65, 84})};

    /**
     * Substrings that hasCpuMarker searches for in the content of the file it reads.
     */
    private static final String[] CPU_MARKERS = {decrypt_string.decrypt(new int[]{3913, 46, 38, 37, 45, 47, 32, 58, 33})};

    private static final String[] DEVICE_FILES = {decrypt_string.decrypt(new int[]{52643, 140, 208, 218, 208, 140, 210, 198, 206, 214, 252, 215, 209, 194, 192, 198}), decrypt_string.decrypt(new int[]{50745, 22, 74, 64, 74, 77, 92, 84, 22, 91, 80, 87, 22, 72, 92, 84, 76, 20, 73, 75, 86, 73, 74})};

    /**
     * Only the first element is used; matchesExpected compares it with the caller's value,
     * ignoring case.
     */
    private static final String[] EXPECTED_VALUES = {decrypt_string.decrypt(new int[]{58980, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84})};

    private static String marker = "sm";

    /**
     * A null input throws on toLowerCase and is caught, which gives false; any other input must
     * equal the decoded string exactly once it is lowercased.
     */
    private static boolean isLowerCaseMatch(String input) {
        String lower = decrypt_string.decrypt(new int[]{40512, 33, 46, 36, 50, 47, 41, 36});
        try {
            String toLowerCase = input.toLowerCase();
            if (toLowerCase.equals(lower)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // -----------------------------------------------------------------------
    //  编码生成
    // -----------------------------------------------------------------------

    // Concatenates one encoded flag per check, in a fixed order.
    public static String buildFingerprint(String field39, String fieldB) {
        // Each flag's position, not its content, tells which check produced it, so the order here
        // must stay fixed; the fourth slot is always the false flag.
        StringBuilder sb = new StringBuilder();
        sb.append(encodeFlag(hasEmulatorFiles()));
        sb.append(encodeFlag(hasCpuMarker()));
        sb.append(encodeFlag(hasDeviceFiles()));
        sb.append(encodeFlag(false));
        sb.append(encodeFlag(matchesExpected(field39)));
        sb.append(encodeFlag(isRealDevice()));
        sb.append(encodeFlag(isLowerCaseMatch(fieldB)));
        return sb.toString();
    }

    /**
     * Maps true and false to two different decoded strings, and decodes the chosen one again on
     * every call.
     */
    private static String encodeFlag(boolean value) {
        if (value) {
            return decrypt_string.decrypt(new int[]{37145, 40});
        } else {
            return decrypt_string.decrypt(new int[]{62084, 180});
        }
    }

    private static boolean hasEmulatorFiles() {
        try {
            for (int i = 0, n = EMULATOR_FILES.length; i < n; i++) {
                if (new File(EMULATOR_FILES[i]).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean matchesExpected(String field39) {
        try {
            // The loop body runs exactly once, with i = 0; equalsIgnoreCase returns false for a
            // null field39, so a null value yields false without any exception.
            for (int i = 0; i <= 0; i++) {
                if (EXPECTED_VALUES[0].equalsIgnoreCase(field39)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasCpuMarker() {
        String path = decrypt_string.decrypt(new int[]{59299, 140, 211, 209, 204, 192, 140, 215, 215, 218, 140, 199, 209, 202, 213, 198, 209, 208});
        try {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                // The buffer is sized from file.length(), filled by a single read call, and turned
                // into text with the platform default charset before the marker search.
                byte[] data = new byte[(int) file.length()];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    fis.read(data);
                    String content = new String(data);
                    for (String marker : CPU_MARKERS) {
                        if (content.contains(marker)) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // Runs on every path out of the inner try, including the early return on a
                    // match; fis is still null here if opening the stream failed.
                    CryptoUtil.close(fis);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Uses the same pattern as hasEmulatorFiles, over DEVICE_FILES: the first existing path
     * returns true, and any exception gives false.
     */
    private static boolean hasDeviceFiles() {
        try {
            for (int i = 0, n = DEVICE_FILES.length; i < n; i++) {
                if (new File(DEVICE_FILES[i]).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isUnsupported() {
        return false;
    }

    /**
     * Returns true when any one of seven Build fields equals its decoded string. BOARD and
     * BOOTLOADER are compared with one shared value, BRAND and DEVICE with another, and MODEL and
     * PRODUCT with a third. A null Build field simply fails equals.
     */
    private static boolean isRealDevice() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        if (decrypt_string.decrypt(new int[]{56595, 102, 125, 120, 125, 124, 100, 125}).equals(board) ||
                decrypt_string.decrypt(new int[]{56595, 102, 125, 120, 125, 124, 100, 125}).equals(bootloader) ||
                decrypt_string.decrypt(new int[]{45835, 108, 110, 101, 110, 121, 98, 104}).equals(brand) ||
                decrypt_string.decrypt(new int[]{45835, 108, 110, 101, 110, 121, 98, 104}).equals(device) ||
                decrypt_string.decrypt(new int[]{41306, 41, 62, 49}).equals(model) ||
                decrypt_string.decrypt(new int[]{41306, 41, 62, 49}).equals(product) ||
                decrypt_string.decrypt(new int[]{5607, 128, 136, 139, 131, 129, 142, 148, 143}).equals(hardware)) {
            return true;
        }
        return false;
    }

}
