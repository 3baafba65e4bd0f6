/*
 * Turns integer error codes into display messages through a static table that is filled on first
 * use. getMessage falls back to a fixed default text, and getMessageOr falls back to a default
 * given by the caller. The five decode helpers each derive a new code by writing their own prefix
 * in front of the code and parsing the result. If that fails, they return the input unchanged.
 */
package com.vivo.mobilead.unified.base.codes;

import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;

public class ErrorCodes {

    /**
     * Keyed by error code. It stays empty until the first getMessage or getMessageOr call runs
     * initMessages.
     */
    private static SparseArray<String> messages = new SparseArray<>();


    public static String getMessage(int code) {
        // Emptiness is the only signal for initialization. Once initMessages has stored its nine
        // entries, the size stays above zero and the table is never rebuilt.
        if (messages.size() == 0) {
            initMessages();
        }

        String message = messages.get(code);
        // SparseArray.get gives null for an unknown key, and TextUtils.isEmpty treats null and an
        // empty string alike. So a code that is absent from the table, such as 3, gets the fixed
        // default text.
        return TextUtils.isEmpty(message) ? decrypt_string.decrypt(new int[]{18060, 76333, 74117, 71923, 70342, 74748, 75234, 113024, 71798, 118050, 81025, 70274, 120641, 118105}) : message;
    }

    public static String getMessageOr(int code, String defaultMsg) {
        if (messages.size() == 0) {
            initMessages();
        }

        String message = messages.get(code);
        // Same lookup as getMessage, but defaultMsg is returned as given, even when it is null.
        return TextUtils.isEmpty(message) ? defaultMsg : message;
    }

    /**
     * Registers codes 2, 4 and 5, and 20001 to 20007 except 20004. Any other code, for example
     * 20004, gets the caller's fallback.
     */
    private static void initMessages() {
        messages.put(2, decrypt_string.decrypt(new int[]{14020, 113971, 89604, 86305, 96463, 92347, 90766, 96649, 173, 160, 86251, 90850, 93596, 90604}));
        messages.put(4, decrypt_string.decrypt(new int[]{2005, 88490, 86943, 101410, 93079, 91589, 87370, 129241, 84115, 87098, 100136, 90677, 88490, 86943, 90046, 87696, 129241, 88367, 101499, 89807, 87522, 87605, 93428}));
        messages.put(5, decrypt_string.decrypt(new int[]{27283, 79084, 81625, 123236, 67281, 80745, 71971, 79249, 79019, 103839, 78953, 123197, 129886, 123206, 80755, 129758}));
        messages.put(20001, decrypt_string.decrypt(new int[]{24621, 80575, 77694, 68, 73, 67021, 66917}));
        messages.put(20002, decrypt_string.decrypt(new int[]{64074, 106712, 111897, 108879, 110151, 110278, 104098, 109510, 108879, 110151, 111687, 111690, 97214}));
        messages.put(20003, decrypt_string.decrypt(new int[]{5759, 83968, 82485, 88370, 22, 27, 82675, 83968, 82485, 92676, 82420, 88178, 83270, 100146}));
        messages.put(20005, decrypt_string.decrypt(new int[]{50922, 85332, 106477, 103784, 103340, 100583, 107461, 108011, 80358, 85277, 110122, 106767, 107681, 106960, 103784, 103340}));
        messages.put(20006, decrypt_string.decrypt(new int[]{465, 100902, 93587, 101910, 88267, 130781, 100902, 104321, 87015, 92702, 88312, 96085, 100902, 93587, 102430}));


        messages.put(20007, decrypt_string.decrypt(new int[]{42960, 76839, 118544, 114741, 115199, 127990, 114905, 74855, 128006, 185, 189, 181, 185, 114835, 78208, 88284, 117617, 114905, 117940, 114835, 78208, 88284, 115248, 117509, 74855, 128006, 129455, 127898}));
    }

    // The decode methods prepend a fixed prefix to the code; the code is returned unchanged if the result is not a number.
    public static int decodeFirst(int errorcode) {
        // Starting from the input means a failed parse leaves the original code as the result.
        int result = errorcode;
        String prefix = decrypt_string.decrypt(new int[]{2054, 48, 54});
        try {
            // If the prefix and the digits together exceed the int range, parseInt throws
            // NumberFormatException, which is caught. In that case the code comes back unchanged.
            result = Integer.parseInt(new StringBuilder().append(prefix).append(result).toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Same scheme as decodeFirst with a different prefix, and the same holds for the three methods
     * below.
     */
    public static int decodeSecond(int errorcode) {
        int result = errorcode;
        String prefix = decrypt_string.decrypt(new int[]{35556, 211, 212});
        try {
            result = Integer.parseInt(new StringBuilder().append(prefix).append(result).toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int decodeThird(int errorcode) {
        int result = errorcode;
        String prefix = decrypt_string.decrypt(new int[]{25923, 118, 115});
        try {
            result = Integer.parseInt(new StringBuilder().append(prefix).append(result).toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int decodeFourth(int errorcode) {
        int result = errorcode;
        String prefix = decrypt_string.decrypt(new int[]{20522, 30, 26, 27});
        try {
            result = Integer.parseInt(new StringBuilder().append(prefix).append(result).toString());
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int decodeFifth(int errorcode) {
        int result = errorcode;
        String prefix = decrypt_string.decrypt(new int[]{18243, 119, 115, 113, 113});
        try {
            result = Integer.parseInt(new StringBuilder().append(prefix).append(result).toString());
        } catch (Exception ignored) {
        }
        return result;
    }
}
