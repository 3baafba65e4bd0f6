/*
 * Turns a parameter map into a signature string built from the map's values alone; keys play no
 * part. signRequest gathers the values through collectParamValues, which URL-decodes each one and
 * replaces null with a default. sortAndJoinParams then sorts them lexically. signAndEncode joins
 * them with a separator prefix, passes the result through stripFourByteChars, hashes it with
 * Wave.waveStringNet, adds a prefix and URL-encodes the result. Because the values are sorted,
 * HashMap iteration order never changes the output.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSigner {
    /**
     * A null map is logged with a fresh Throwable for its stack trace, and a decrypted fallback
     * string is returned in place of a signature.
     */
    public static String signRequest(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable trace = new Throwable();
            LOG.e(decrypt_string.decrypt(new int[]{1360, 7, 49, 38, 53, 22, 63, 34, 19, 63, 63, 59, 57, 53, 35}), decrypt_string.decrypt(new int[]{15407, 76, 64, 64, 68, 70, 74, 92, 127, 78, 93, 78, 66, 92, 15, 70, 92, 15, 65, 90, 67, 67}), trace);
            return decrypt_string.decrypt(new int[]{41450});
        }

        return sortAndJoinParams(context, collectParamValues(params, true));
    }

    /**
     * Null values become a decrypted default before decoding. An UnsupportedEncodingException
     * keeps the undecoded value. A malformed percent escape makes URLDecoder throw
     * IllegalArgumentException, which is not caught here and so leaves signRequest.
     */
    private static ArrayList<String> collectParamValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = decrypt_string.decrypt(new int[]{57993});
                }

                if (decode) {
                    String charset = decrypt_string.decrypt(new int[]{36856, 173, 172, 190, 213, 192});

                    try {
                        value = URLDecoder.decode(value, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                values.add(value);
            }
        }
        return values;
    }

    private static String sortAndJoinParams(Context context, ArrayList<String> values) {
        if (values != null && values.size() > 0) {
            // Sorting in place fixes the order, so equal sets of values give equal signatures
            // whatever order they were stored in.
            Collections.sort(values);
            // The list is copied into an array so it can be passed to the varargs signAndEncode.
            Object[] sorted = new String[values.size()];

            for (int i = 0; i < values.size(); ++i) {
                sorted[i] = values.get(i);
            }

            return signAndEncode(context, sorted);
        } else {
            // An empty or null list gives a decrypted fallback and is never hashed.
            return decrypt_string.decrypt(new int[]{26573});
        }
    }

    /**
     * Every element gets the separator before it, the first one included. For example, the values
     * a and b give separator, a, separator, b. A null context is logged and gives the fallback,
     * and so does any exception thrown while hashing or encoding.
     */
    private static String signAndEncode(Context context, Object... values) {
        String fallback = decrypt_string.decrypt(new int[]{13722});

        if (context != null && values != null) {
            try {
                StringBuffer buffer = new StringBuffer();
                if (values != null) {
                    int length = values.length;

                    for (int i = 0; i < length; ++i) {
                        Object value = values[i];
                        if (value == null) {
                            value = fallback;
                        }

                        String separator = decrypt_string.decrypt(new int[]{27721, 115});
                        buffer.append(separator).append(value.toString());
                    }
                }

                // The joined text passes through stripFourByteChars before hashing, so four-byte
                // sequences never reach the hash.
                long hash = Wave.waveStringNet(stripFourByteChars(buffer.toString()));
                String signed = decrypt_string.decrypt(new int[]{54970, 136, 198}) + hash;
                String charset = decrypt_string.decrypt(new int[]{2035, 134, 135, 149, 222, 203});
                return URLEncoder.encode(signed, charset);
            } catch (Throwable e) {
                e.printStackTrace();
                return fallback;
            }
        }
        LOG.e(decrypt_string.decrypt(new int[]{14063, 184, 142, 153, 138, 169, 128, 157, 172, 128, 128, 132, 134, 138, 156}), decrypt_string.decrypt(new int[]{21217, 134, 132, 149, 178, 136, 134, 143, 193, 193, 145, 128, 147, 128, 140, 146, 193, 130, 142, 143, 149, 128, 136, 143, 146, 193, 143, 148, 141, 141, 192}));
        return fallback;
    }

    // Drops every four-byte sequence whose lead byte matches 11110xxx before hashing.
    private static String stripFourByteChars(String text) {
        String charset = decrypt_string.decrypt(new int[]{52489, 124, 125, 111, 36, 49});

        try {
            List<Byte> kept = new ArrayList<>();
            byte[] bytes = text.getBytes(charset);
            int length = bytes.length;

            // A lead byte counts only when at least four bytes remain, itself included. i += 3
            // plus the loop's i++ skips the lead byte and the next three bytes without checking
            // that they are continuation bytes. For example, bytes 41 F0 9F 98 80 keep only 41,
            // while F0 among the last three bytes is kept. An encoding failure is logged and
            // returns a decrypted fallback.
            for (int i = 0; i < length; i++) {
                byte b = bytes[i];
                if ((b & 0xf8) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    kept.add(Byte.valueOf(b));
                }
            }

            int size = kept.size();
            byte[] result = new byte[size];

            for (int i = 0; i < size; ++i) {
                result[i] = kept.get(i);
            }

            return new String(result, charset);
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(decrypt_string.decrypt(new int[]{61238, 97, 87, 64, 83, 112, 89, 68, 117, 89, 89, 93, 95, 83, 69}), message, e);
            return decrypt_string.decrypt(new int[]{30183});
        }
    }
}
