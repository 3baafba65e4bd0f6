/*
 * Builds a JSON summary of an APK file from its signing certificates and its zip entries.
 * summarizeApk drives the work: it first asks readCertificates for certificates from the APK
 * signing block, then walks the zip entries once. Each entry name is sorted by prefix and suffix
 * into lists, and some entry sizes are summed. When the signing block gave no certificates,
 * certificate entries inside the zip are read instead. The lists are written through putStringList
 * and groupBySuffix, and certificates go through certificatesToJson and digestHex. Errors are
 * swallowed, and the caller gets whatever JSON was built so far.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.cert.chain.CertChainParser;
import com.bytedance.sdk.component.panglearmor.buffer.reader.ApkSigningBlockReader;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfoExtractor {
    /**
     * Hashes data with the algorithm named by an encoded literal and returns the digest as
     * uppercase hex byte pairs, each followed by an encoded separator. The final character of the
     * built string is then cut off. Returns null for null input or when the algorithm is
     * unavailable.
     */
    @DungeonFlag
    private static String digestHex(byte[] data) {
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{60159, 172, 183, 190, 206}));
                StringBuilder out = new StringBuilder();
                for (byte typeValue : digest.digest(data)) {
                    // OR-ing with 256 forces three hex digits so substring(1,3) keeps a leading
                    // zero. For example, byte 0x0A gives 10|256=266, which is "10a", then "0a",
                    // then "0A".
                    out.append(Integer.toHexString((typeValue & 255) | 256).substring(1, 3).toUpperCase()).append(decrypt_string.decrypt(new int[]{27121, 203}));
                }
                return out.substring(0, out.length() - 1);
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return null;
    }

    /**
     * Writes the list as a JSON array under key, and optionally its size under key plus an encoded
     * suffix. Nothing is written when json or list is null, when the list is empty, or when the
     * JSONObject rejects the put.
     */
    public static void putStringList(JSONObject json, String key, List<String> list, boolean count) {
        if (json != null && list != null && !list.isEmpty()) {
            try {
                if (count) {
                    json.put(key + decrypt_string.decrypt(new int[]{1743, 156, 166, 181, 170}), list.size());
                }
                json.put(key, JsonListUtil.toJsonArray(list));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Splits names into three lists: stems of names ending with one encoded suffix, stems of names
     * ending with a second suffix, and all other names unchanged. Each list goes under its own key
     * with a count. Returns null for a null or empty list, and an empty object is never possible
     * for non-empty input.
     */
    private static JSONObject groupBySuffix(List<String> names) {
        if (names == null || names.isEmpty()) {
            return null;
        }
        JSONObject out = new JSONObject();
        List<String> secondSuffixStems = new ArrayList<>();
        List<String> firstSuffixStems = new ArrayList<>();
        List<String> other = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(decrypt_string.decrypt(new int[]{54625, 79, 17, 15, 6}))) {
                String d = decrypt_string.decrypt(new int[]{54625, 79, 17, 15, 6});
                // Since the name ends with the suffix, lastIndexOf finds exactly where that suffix
                // starts, so the stem is the name with the suffix removed.
                firstSuffixStems.add(name.substring(0, name.lastIndexOf(d)));
            } else if (name.endsWith(decrypt_string.decrypt(new int[]{20098, 172, 250, 239, 238}))) {
                String s = decrypt_string.decrypt(new int[]{20098, 172, 250, 239, 238});
                secondSuffixStems.add(name.substring(0, name.lastIndexOf(s)));
            } else {
                other.add(name);
            }
        }
        putStringList(out, decrypt_string.decrypt(new int[]{5114, 130, 151, 150}), secondSuffixStems, true);
        putStringList(out, decrypt_string.decrypt(new int[]{62728, 120, 102, 111}), firstSuffixStems, true);
        putStringList(out, decrypt_string.decrypt(new int[]{44156, 19, 8, 20, 25, 14}), other, true);
        return out;
    }

    /**
     * Turns each non-null CertInfo into a hex digest of its encoded form and the string form of
     * its subject, which becomes "null" when the subject is null. Both lists stay index-aligned.
     * Without counts, an empty input yields an empty object.
     */
    private static JSONObject certificatesToJson(List<CertInfo> certs) {
        List<String> digests = new ArrayList<>();
        List<String> subjects = new ArrayList<>();
        JSONObject out = new JSONObject();
        for (CertInfo info : certs) {
            if (info != null) {
                digests.add(digestHex(info.getEncoded()));
                subjects.add(String.valueOf(info.getSubject()));
            }
        }
        putStringList(out, decrypt_string.decrypt(new int[]{26655, 108, 118, 120, 113}), digests, false);
        putStringList(out, decrypt_string.decrypt(new int[]{23238, 181, 179, 164, 172, 163, 165, 178}), subjects, false);
        return out;
    }

    // Returns the declared size, or counts the stream's bytes when the size is unknown (-1).
    public static long countBytes(long declaredSize, InputStream in) throws IOException {
        // -1 is the unknown-size value ZipEntry.getSize returns, so any other value, including 0,
        // is trusted without reading.
        if (declaredSize != -1) {
            return declaredSize;
        }
        long total = 0;
        // Reads in 8 KB chunks and consumes the stream, so the caller cannot reuse it afterwards.
        byte[] buffer = new byte[8192];
        while (true) {
            int read = in.read(buffer);
            if (read == -1) {
                return total;
            }
            total += (long) read;
        }
    }

    /**
     * Parses the signing block across the whole file (offset 0 to its length) and adds the chain's
     * certificates to storage. Because addAll runs only after parsing succeeds, any failure leaves
     * storage untouched and is silently ignored.
     */
    private static void readCertificates(File apk, List<CertInfo> storage) {
        try {
            RandomAccessFile raf = new RandomAccessFile(apk, decrypt_string.decrypt(new int[]{4490, 248}));
            try {
                DataSource ds = SigningBlockReader.read(raf, 0, raf.length());
                List<CertInfo> certInfos = CertChainParser.readCertificates(ds, ApkSigningBlockReader.readSigningBlockHeader(ds));
                storage.addAll(certInfos);
            } finally {
                try {
                    // Closing in finally releases the file handle even when parsing throws.
                    raf.close();
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs certificate reading first, so certInfoList is already filled or empty when the entry
     * loop decides whether to fall back to zip certificate entries.
     */
    @DungeonFlag
    public static JSONObject summarizeApk(File apkFile) {
        JSONObject root = new JSONObject();
        List<String> prefixedSecondSegments = new ArrayList<>();
        List<String> groupedThirdSegments = new ArrayList<>();
        List<String> directChildNames = new ArrayList<>();
        List<String> nestedFirstNames = new ArrayList<>();
        List<String> nestedSecondNames = new ArrayList<>();
        List<String> nestedThirdNames = new ArrayList<>();
        List<CertInfo> certInfoList = new ArrayList<>();
        JSONObject segmentSizes = new JSONObject();
        readCertificates(apkFile, certInfoList);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);
            long matchedEntriesSize = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry != null) {
                    String name = entry.getName();
                    // Empty names and directories are skipped, so only file entries are
                    // classified.
                    if (!TextUtils.isEmpty(name) && !entry.isDirectory()) {
                        String[] parts = name.split(decrypt_string.decrypt(new int[]{24791, 248}));
                        // May be -1 when the zip does not record the size, which countBytes
                        // resolves by reading the entry.
                        long len = entry.getSize();
                        // The branches form an else-if chain, so each entry lands in the first
                        // category its name matches and no other.
                        if (name.startsWith(decrypt_string.decrypt(new int[]{65398, 4, 19, 5, 89, 18, 4, 23, 1, 23, 20, 26, 19, 89})) && name.length() > 13) {
                            groupedThirdSegments.add(parts[2]);
                        } else if (name.startsWith(decrypt_string.decrypt(new int[]{6272, 242, 229, 243, 175})) && parts.length == 2) {
                            directChildNames.add(parts[1]);
                        } else if (name.startsWith(decrypt_string.decrypt(new int[]{36272, 211, 220, 209, 195, 195, 213, 195})) && name.endsWith(decrypt_string.decrypt(new int[]{17471, 17, 91, 90, 71}))) {
                            // try-with-resources closes each entry stream after countBytes, which
                            // reads it only when the size is unknown.
                            try (InputStream in = zipFile.getInputStream(entry)) {
                                matchedEntriesSize += countBytes(len, in);
                            }
                        } else if (name.startsWith(decrypt_string.decrypt(new int[]{30207, 158, 140, 140, 154, 139, 140, 208})) && parts.length >= 2) {
                            prefixedSecondSegments.add(parts[1]);
                            // Per fifth path segment, at most 10 keys, sum the entry sizes.
                            if (name.startsWith(decrypt_string.decrypt(new int[]{14729, 232, 250, 250, 236, 253, 250, 166, 232, 250, 250, 236, 253, 250, 166, 251, 236, 250, 230, 252, 251, 234, 236, 250, 166, 231, 232, 253, 224, 255, 236, 166})) && parts.length >= 6 && segmentSizes.length() < 10) {
                                try (InputStream in = zipFile.getInputStream(entry)) {
                                    // A new non-empty fifth segment starts its total. A repeated
                                    // one adds to it, so sizes 100 then 50 give 150. An empty
                                    // segment that is not yet a key is dropped.
                                    if (!TextUtils.isEmpty(parts[4]) && !segmentSizes.has(parts[4])) {
                                        segmentSizes.put(parts[4], countBytes(len, in));
                                    } else if (segmentSizes.has(parts[4])) {
                                        segmentSizes.put(parts[4], segmentSizes.getLong(parts[4]) + countBytes(len, in));
                                    }
                                }
                            }
                        } else if (name.startsWith(decrypt_string.decrypt(new int[]{4213, 25, 28, 23, 90, 20, 7, 24, 16, 20, 23, 28, 90})) && name.length() > 12) {
                            nestedFirstNames.add(parts[2]);
                        } else if (name.startsWith(decrypt_string.decrypt(new int[]{14589, 145, 148, 159, 210, 156, 143, 144, 152, 156, 159, 148, 208, 139, 202, 156, 210})) && name.length() > 16) {
                            nestedSecondNames.add(parts[2]);
                        } else if (name.startsWith(decrypt_string.decrypt(new int[]{41281, 45, 40, 35, 110, 32, 51, 44, 119, 117, 108, 55, 121, 32, 110})) && name.length() > 14) {
                            nestedThirdNames.add(parts[2]);
                        } else if ((name.startsWith(decrypt_string.decrypt(new int[]{677, 232, 224, 241, 228, 136, 236, 235, 227, 138})) && name.endsWith(decrypt_string.decrypt(new int[]{57223, 169, 213, 212, 198}))) || name.endsWith(decrypt_string.decrypt(new int[]{12896, 78, 36, 51, 33})) || name.endsWith(decrypt_string.decrypt(new int[]{60646, 200, 163, 165}))) {
                            // Fall back to certificate entries when none were read from the signing block.
                            if (certInfoList.isEmpty()) {
                                try {
                                    CertificateFactory cf = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{48151, 79, 57, 34, 39, 46}));
                                    if (cf != null) {
                                        for (Certificate c : cf.generateCertificates(zipFile.getInputStream(entry))) {
                                            if (c instanceof X509Certificate) {
                                                certInfoList.add(new CertInfo(String.valueOf(((X509Certificate) c).getSubjectDN()), ((X509Certificate) c).getEncoded()));
                                            }
                                        }
                                    }
                                } catch (CertificateException e) {
                                }
                            }
                        }
                    }
                }
            }
            // All root keys are written only after the loop, so an exception during the loop
            // returns an empty root.
            root.put(decrypt_string.decrypt(new int[]{53780, 117, 100, 127, 71, 125, 110, 113}), apkFile.length());
            root.put(decrypt_string.decrypt(new int[]{9467, 159, 158, 131, 168, 146, 129, 158}), matchedEntriesSize);
            // Each optional section is added only when it holds data, so absent keys mean nothing
            // matched.
            if (segmentSizes.length() > 0) {
                root.put(decrypt_string.decrypt(new int[]{36433, 50, 62, 50, 62, 34}), segmentSizes);
            }
            putStringList(root, decrypt_string.decrypt(new int[]{3323, 154, 136, 136, 158, 143, 136}), prefixedSecondSegments, false);
            // The three nested lists share one object, which appears only if at least one list is
            // non-empty.
            JSONObject nestedJson = new JSONObject();
            putStringList(nestedJson, decrypt_string.decrypt(new int[]{37815, 210, 214, 213, 222}), nestedFirstNames, false);
            putStringList(nestedJson, decrypt_string.decrypt(new int[]{64836, 50, 115, 37}), nestedSecondNames, false);
            putStringList(nestedJson, decrypt_string.decrypt(new int[]{23880, 62, 112, 41}), nestedThirdNames, false);
            if (nestedJson.length() > 0) {
                root.put(decrypt_string.decrypt(new int[]{64421, 201, 204, 199}), nestedJson);
            }
            // groupBySuffix returns null for an empty list, hence the null check before the size
            // check.
            JSONObject groupedJson = groupBySuffix(groupedThirdSegments);
            if (groupedJson != null && groupedJson.length() > 0) {
                root.put(decrypt_string.decrypt(new int[]{40066, 230, 240, 227, 245, 227, 224, 238, 231}), groupedJson);
            }
            JSONObject directChildJson = groupBySuffix(directChildNames);
            if (directChildJson != null && directChildJson.length() > 0) {
                root.put(decrypt_string.decrypt(new int[]{58350, 156, 139, 157}), directChildJson);
            }
            // certificatesToJson is always given the list, and an empty list produces an empty
            // object that is then skipped.
            JSONObject certsJson = certificatesToJson(certInfoList);
            if (certsJson.length() > 0) {
                root.put(decrypt_string.decrypt(new int[]{61244, 79, 85, 91, 82, 117, 82, 90, 83}), certsJson);
            }
            try {
                // Closed here on the normal path; the catch below closes it when an exception
                // interrupted the work.
                zipFile.close();
            } catch (IOException e2) {
            }
            return root;
        } catch (Throwable ignored) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e3) {
                }
            }
            return root;
        }
    }
}
