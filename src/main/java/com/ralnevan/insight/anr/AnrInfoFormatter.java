/*
 * Turns an ActivityManager process error-state record into a multi-line text block and compares
 * two such records. formatErrorState builds the text from decoded labels: a header, then
 * condition, process name, pid, uid, tag, short message and long message, each followed by the
 * same decoded separator, then a footer. When AppContext reports it is not enabled, it skips the
 * record and returns one fixed decoded block. isSameErrorState lets the ANR monitor drop a record
 * it has already reported.
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;

import com.ralnevan.insight.AppContext;
import com.common.decrypt_string;

public class AnrInfoFormatter {
    static String formatErrorState(ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        // On this path errorStateInfo is never read, so a null argument only works here; the
        // formatting path dereferences it for every field.
        if (!AppContext.isEnabled()) {
            return decrypt_string.decrypt(new int[]{9371, 231, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182,
                    182, 182, 187, 235, 233, 244, 248, 254, 232, 232, 222, 233, 233, 244, 233, 200, 239, 250, 239, 254,
                    210, 245, 253, 244, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 231, 145,
                    255, 242, 232, 250, 249, 247, 254, 187, 250, 245, 233, 187, 242, 245, 253, 244, 145, 185, 182, 182,
                    182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182,
                    182, 254, 245, 255, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182,
                    182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 185});
        }
        StringBuilder sb = new StringBuilder();
        // The header goes first, then the label and value of condition; every field after it
        // repeats the same label, value and separator pattern, so adding a field means adding one
        // more such line before the footer.
        sb.append(decrypt_string.decrypt(new int[]{58752, 252, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173,
                173, 173, 160, 240, 242, 239, 227, 229, 243, 243, 197, 242, 242, 239, 242, 211, 244, 225, 244, 229, 201,
                238, 230, 239, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 173, 252, 138}))
                .append(decrypt_string.decrypt(new int[]{16643, 96, 108, 109, 103, 106, 119, 106, 108, 109, 57, 35}))
                .append(errorStateInfo.condition).append(decrypt_string.decrypt(new int[]{45903, 69}));
        sb.append(decrypt_string.decrypt(new int[]{36751, 255, 253, 224, 236, 234, 252, 252, 193, 238, 226, 234, 181,
                175})).append(errorStateInfo.processName).append(decrypt_string.decrypt(new int[]{45903, 69}));
        // The int fields pid and uid are appended through StringBuilder's int overload, giving
        // their decimal text.
        sb.append(decrypt_string.decrypt(new int[]{32213, 165, 188, 177, 239, 245})).append(errorStateInfo.pid).append(decrypt_string.decrypt(new int[]{45903, 69}));
        sb.append(decrypt_string.decrypt(new int[]{62212, 113, 109, 96, 62, 36})).append(errorStateInfo.uid).append(decrypt_string.decrypt(new int[]{45903, 69}));
        sb.append(decrypt_string.decrypt(new int[]{54899, 7, 18, 20, 73, 83})).append(errorStateInfo.tag).append(decrypt_string.decrypt(new int[]{45903, 69}));
        sb.append(decrypt_string.decrypt(new int[]{19365, 214, 205, 202, 215, 209, 232, 214, 194, 133, 159, 133})).append(errorStateInfo.shortMsg).append(decrypt_string.decrypt(new int[]{45903, 69}));
        sb.append(decrypt_string.decrypt(new int[]{45274, 182, 181, 180, 189, 151, 169, 189, 250, 224, 250})).append(errorStateInfo.longMsg).append(decrypt_string.decrypt(new int[]{45903, 69}));
        sb.append(decrypt_string.decrypt(new int[]{61472, 13, 13, 13, 13, 13, 13,
                13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 69, 78, 68, 13, 13, 13, 13, 13, 13,
                13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13}));
        return sb.toString();
    }

    static boolean isSameErrorState(ActivityManager.ProcessErrorStateInfo lastErrorState, ActivityManager.ProcessErrorStateInfo errorStateInfo
    ) {
        // Compares each field as text through String.valueOf, so two null strings match (both
        // become "null") and the ints pid and uid compare by their decimal text, e.g. 1234 and
        // 1234 give "1234" and "1234". Both arguments must be non-null because their fields are
        // read directly.
        return (String.valueOf(lastErrorState.condition).equals(String.valueOf(errorStateInfo.condition)) &&
                String.valueOf(lastErrorState.processName).equals(String.valueOf(errorStateInfo.processName))) &&
                String.valueOf(lastErrorState.pid).equals(String.valueOf(errorStateInfo.pid)) &&
                String.valueOf(lastErrorState.uid).equals(String.valueOf(errorStateInfo.uid)) &&
                String.valueOf(lastErrorState.tag).equals(String.valueOf(errorStateInfo.tag)) &&
                String.valueOf(lastErrorState.shortMsg).equals(String.valueOf(errorStateInfo.shortMsg)) &&
                String.valueOf(lastErrorState.longMsg).equals(String.valueOf(errorStateInfo.longMsg));
    }
}
