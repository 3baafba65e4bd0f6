/*
 * Decides whether a URL may receive cookies. isTrustedUrl requires one of two scheme prefixes and
 * checks the host against two fixed suffixes through isHostAllowed. isHostAllowed requires its own
 * prefix and replaces characters that java.net.URI does not accept raw, using escapeMap. It then
 * parses the host and matches it against each suffix on a dot boundary. escapeMap is filled once
 * in the static block and only read after that.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlValidator {

    /**
     * Maps each listed character to the replacement string put in its place before URI parsing;
     * characters not in the map pass through unchanged.
     */
    private static final HashMap<Character, String> escapeMap = new HashMap<>();

    static {
        escapeMap.put('|', decrypt_string.decrypt(new int[]{16958, 27, 9, 125}));
        escapeMap.put('>', decrypt_string.decrypt(new int[]{2425, 92, 74, 60}));
        escapeMap.put('<', decrypt_string.decrypt(new int[]{52347, 94, 72, 56}));
        escapeMap.put('%', decrypt_string.decrypt(new int[]{51360, 133, 146, 149}));
        escapeMap.put('{', decrypt_string.decrypt(new int[]{54428, 185, 171, 222}));
        escapeMap.put('}', decrypt_string.decrypt(new int[]{62172, 249, 235, 152}));
        escapeMap.put('^', decrypt_string.decrypt(new int[]{56520, 237, 253, 141}));
        escapeMap.put('`', decrypt_string.decrypt(new int[]{41909, 144, 131, 133}));
        escapeMap.put(' ', decrypt_string.decrypt(new int[]{61291, 78, 89, 91}));
        escapeMap.put('"', decrypt_string.decrypt(new int[]{2580, 49, 38, 38}));
    }

    /**
     * Both the host and each allowed entry get a leading dot, so an entry such as example.com
     * matches a.example.com and example.com but not badexample.com. The length check stops an
     * empty entry, which becomes a bare dot, from matching every host. A null URL or null list
     * throws, and that is rethrown through sneakyThrow.
     */
    public static boolean isHostAllowed(String url, ArrayList<String> allowedHosts) {
        try {
            if (!url.startsWith(decrypt_string.decrypt(new int[]{26423, 95, 67, 67, 71, 68, 13, 24, 24}))) {
                return false;
            }
            String escaped = escapeSpecialChars(url);
            // A URISyntaxException from the constructor is rethrown unchecked; isTrustedUrl
            // catches it and returns false.
            String host = new URI(escaped).getHost();

            if (TextUtils.isEmpty(host)) {
                return false;
            }

            String dot = decrypt_string.decrypt(new int[]{36747, 165});
            String dottedHost = dot + host;

            for (String allowed : allowedHosts) {
                if (!allowed.startsWith(dot)) {
                    allowed = dot + allowed;
                }

                if (dottedHost.endsWith(allowed) && allowed.length() >= 2) {
                    return true;
                }
            }

            return false;
        } catch (Throwable e) {
            // sneakyThrow never returns; declaring a RuntimeException return type only lets this
            // line use throw.
            throw sneakyThrow(e);
        }
    }

    private static String escapeSpecialChars(String url) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < url.length(); ++i) {
            char c = url.charAt(i);
            if (escapeMap.containsKey(c)) {
                builder.append(escapeMap.get(c));
            } else {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * A null or empty URL, or one without either prefix, is rejected before any parsing. The list
     * of allowed hosts is rebuilt on each call.
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(decrypt_string.decrypt(new int[]{59200, 40, 52, 52, 48, 122, 111, 111}))
                && !url.startsWith(decrypt_string.decrypt(new int[]{54384, 24, 4, 4, 0, 3, 74, 95, 95}))) {
            return false;
        }
        ArrayList<String> allowedHosts = new ArrayList<>();
        allowedHosts.add(decrypt_string.decrypt(new int[]{23542, 216, 128, 159, 128, 153, 216, 149, 153, 155, 216, 149, 152}));
        allowedHosts.add(decrypt_string.decrypt(new int[]{44626, 124, 36, 59, 36, 61, 124, 49, 61, 63}));

        try {
            return isHostAllowed(url, allowedHosts);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{30277, 1, 42, 40, 36, 44, 43, 6, 45, 32, 38, 46, 32, 55}), decrypt_string.decrypt(new int[]{37234, 27, 1, 38, 0, 7, 1, 6, 23, 22, 54, 29, 31, 19, 27, 28}), e);
            return false;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original throwable propagates unchanged
        // and unwrapped.
        throw (T) thrown;
    }
}
