/*
 * Checks that a TLS peer certificate names the requested host. verify takes the first peer
 * certificate and calls verifyHost. Hosts matching an encoded pattern get an exact,
 * case-insensitive check against iPAddress subject alternative names, and all others go to
 * verifyDnsNames. That path requires printable ASCII, lowercases the host and tries each dNSName
 * entry through matchHostname, which handles exact names and one leading wildcard label. Only
 * subject alternative names are consulted, so a certificate without them never matches.
 */
package com.vivo.unionsdk.ssl;

import com.common.decrypt_string;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class StrictHostnameVerifier implements HostnameVerifier {
    private static final Pattern HOSTNAME_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{32975, 231, 148, 255, 226, 246, 174, 226, 169, 142, 226, 137, 146, 229, 245, 148, 255, 226, 246, 174, 226, 169, 142, 226, 137, 245, 225, 146, 229, 230, 179, 231, 148, 147, 171, 225, 146, 228, 230}));
    /**
     * Fixed at construction; when true, matchHostname refuses wildcards that sit directly over a
     * single-label suffix.
     */
    private final boolean strict;

    public StrictHostnameVerifier(boolean strict) {
        this.strict = strict;
    }

    static boolean matchesHostnamePattern(String host) {
        return HOSTNAME_PATTERN.matcher(host).matches();
    }

    /**
     * Returns true on the first entry equal to host ignoring case; an empty list gives false.
     */
    private boolean verifyIpAddress(String host, X509Certificate certificate) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        int size = subjectAltNames.size();
        int i = 0;
        while (i < size) {
            if (!host.equalsIgnoreCase(subjectAltNames.get(i))) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHost(String host, X509Certificate certificate) {
        if (matchesHostnamePattern(host)) {
            return verifyIpAddress(host, certificate);
        }
        return verifyDnsNames(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Any SSLException, including one thrown when the peer is unverified, becomes false
            // instead of propagating.
            return verifyHost(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsNames(String host, X509Certificate certificate) {
        if (!isAsciiPrintable(host)) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device's default locale rules.
        String lowerHost = host.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(certificate, 2);
        int size = subjectAltNames.size();
        int i = 0;
        while (i < size) {
            if (!matchHostname(lowerHost, subjectAltNames.get(i))) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list whose first item is the Integer name type and whose second is the
     * value. Entries that are short, of another type or with a null value are skipped. A missing
     * extension or a parse error yields an empty list, so the caller returns false.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int nameType) {
        String name;
        ArrayList names = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAlternativeNames) {
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType != null && entryType.intValue() == nameType && (name = (String) entry.get(1)) != null) {
                        names.add(name);
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Both names are rejected when empty, when they start with one encoded marker, or when they
     * end with an encoded two-character string. A "." is then appended to either name not ending
     * in that marker, so the two compare in the same terminated form.
     */
    private boolean matchHostname(String hostName, String pattern) {
        String host = hostName;
        String altName = pattern;
        if (host == null || host.length() == 0) {
            return false;
        }
        String edgeMark = decrypt_string.decrypt(new int[]{29751, 25});
        if (host.startsWith(edgeMark) || host.endsWith(decrypt_string.decrypt(new int[]{3473, 191, 191})) || altName == null || pattern.length() == 0 || altName.startsWith(edgeMark) || altName.endsWith(decrypt_string.decrypt(new int[]{3473, 191, 191}))) {
            return false;
        }
        if (!hostName.endsWith(edgeMark)) {
            host = host + ".";
        }
        if (!pattern.endsWith(edgeMark)) {
            altName = altName + ".";
        }
        if (!isAsciiPrintable(altName)) {
            return false;
        }
        String lowerAltName = altName.toLowerCase(Locale.US);
        String patternMark = decrypt_string.decrypt(new int[]{27954, 24});
        // Without the encoded wildcard marker, the check is plain equality against the lowercased
        // alt name.
        if (!lowerAltName.contains(patternMark)) {
            return host.equals(lowerAltName);
        }
        String patternPrefix = decrypt_string.decrypt(new int[]{30147, 233, 237});
        // 42 = '*', 46 = '.'
        if (!lowerAltName.startsWith(patternPrefix) || lowerAltName.indexOf(42, 1) != -1) {
            // Reached when the alt name lacks the two-character prefix or has a '*' anywhere after
            // its first position.
            return false;
        }
        // A host shorter than the pattern cannot match it, and a pattern that is only the prefix
        // matches nothing.
        if (host.length() < lowerAltName.length()) {
            return false;
        }
        if (patternPrefix.equals(lowerAltName)) {
            return false;
        }
        // With strict on, the text between the prefix and the final character must contain a '.'.
        if (this.strict && lowerAltName.substring(2, lowerAltName.length() - 1).indexOf(46) < 0) {
            return false;
        }
        String suffix = lowerAltName.substring(1);
        if (!host.endsWith(suffix)) {
            return false;
        }
        // The wildcard must cover exactly one label: the characters before the suffix may not
        // contain a '.'. For example, a host 3 characters longer than the suffix matches when
        // those 3 characters hold no dot, and fails when any of them is a dot.
        int prefixLength = host.length() - suffix.length();
        if (prefixLength <= 0 || host.lastIndexOf(46, prefixLength - 1) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Rejects null and any character at or below space or at or above 127, so spaces, control
     * characters and non-ASCII fail; an empty string passes.
     */
    static boolean isAsciiPrintable(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
