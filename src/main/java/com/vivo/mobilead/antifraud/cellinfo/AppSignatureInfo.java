/*
 * Gathers identity and signing details about the host app from the static
 * AppContextHolder.context, and each method returns a default or empty result when that context is
 * null. getAppInfoMap builds a map that holds the installed APK path and a check that the path
 * starts with a decoded prefix plus the package name. It then adds a hash of the first certificate
 * read from the APK signing block and, on API 28 and above, the hashes of the installed content
 * signers. All map keys and literals pass through decrypt_string.decrypt and then decodeString.
 * The remaining getters read single values through PackageManager, ApplicationInfo or reflection.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.zip.archive.ApkSigningBlock;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppSignatureInfo {

    /**
     * Each key is decoded once, at class initialization. errorKey is shared by every failure path,
     * so within one map a later error replaces an earlier message.
     */
    private static final String errorKey = decodeString(
            decrypt_string.decrypt(new int[]{40206, 55, 111, 54, 57, 54, 104})
    );

    private static final String signatureHashKey = decodeString(
            decrypt_string.decrypt(new int[]{60774, 95, 3, 94, 0, 95, 82, 7, 5, 95, 80, 95, 94, 95, 87, 4, 81, 95, 3, 94, 5, 95, 81, 4, 5, 95, 86, 95, 4, 95, 7})
    );

    private static final String pathKey = decodeString(
            decrypt_string.decrypt(new int[]{27906, 59, 103, 58, 100, 59, 54, 99, 100, 59, 103, 58, 96, 59, 53})
    );

    private static final String signaturesKey = decodeString(
            decrypt_string.decrypt(new int[]{64398, 182, 237, 183, 184, 183, 182, 183, 191, 183, 184, 183, 191, 183, 182, 236, 184, 183, 191, 183, 183, 183, 190})
    );

    /**
     * Returns 0 when no context is set. Otherwise it returns the manifest's target SDK as recorded
     * in ApplicationInfo.
     */
    public static int getTargetSdkVersion() {
        if (AppContextHolder.context == null) return 0;
        return AppContextHolder.context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * A value holder. status and debugFlags start at 0, and the list and the map start as null.
     */
    public static final class SigningData {
        private String packageName;
        private List<String> signatures;
        private int status = 0;
        private int debugFlags = 0;
        private Map<String, Object> extras;
    }

    /**
     * Fetches the encoded bytes through a reflective call on the signature and parses them with
     * CertificateFactory as an X509Certificate, then returns the subject DN text. A null argument,
     * a failed reflective call, a bad cast or a parse error all return the decoded default string.
     */
    public static String getCertSubject(java.lang.Object signature) {
        String def = decrypt_string.decrypt(new int[]{159});
        if (signature == null) {
            return def;
        }
        try {
            byte[] encoded = (byte[]) ReflectUtil.invokeMethod(signature, decodeString(
                    decrypt_string.decrypt(new int[]{24065, 57, 99, 56, 49, 99, 101, 57, 55, 57, 99, 56, 96, 99, 100, 57, 101, 57, 101, 56, 100, 57, 55})
            ));
            return ((X509Certificate) CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{47359, 167, 209, 202, 207, 198})).generateCertificate(new ByteArrayInputStream(encoded))).getSubjectDN().toString();
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Does nothing below API 28, because signingInfo and GET_SIGNING_CERTIFICATES exist only from
     * Android P. Stores a list holding each content signer's Signature.hashCode, in the order the
     * platform returns them.
     */
    private static void putSigningHashes(Map<String, Object> map) {
        if (AppContextHolder.context == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = AppContextHolder.context.getPackageManager().getPackageInfo(AppContextHolder.context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] contentSigners = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> signings = new ArrayList<>();
                for (Signature item : contentSigners) {
                    signings.add(item.hashCode());
                }
                map.put(signaturesKey, signings);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same path-check and signing-block steps that getAppInfoMap takes inline, but for a
     * caller-supplied path, and writes into the given map.
     */
    private static void putFileSignature(Map<String, Object> map, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            map.put(errorKey, decodeString(decrypt_string.decrypt(new int[]{962, 251, 167, 250, 164, 251, 246, 163, 164, 251, 167, 250, 160, 251, 245, 166, 164, 251, 244, 250, 161, 166, 164, 251, 243, 250, 163, 251, 241, 251, 241})));
            return;
        }
        map.put(pathKey, filePath);

        // A mismatch only records an error. Parsing still runs afterwards, and a parse failure
        // then overwrites this message under the same errorKey.
        if (!filePath.startsWith(decodeString(decrypt_string.decrypt(new int[]{20774, 66, 22, 31, 68, 31, 67, 30, 68, 31, 67, 66, 22, 31, 67, 30, 64, 30, 64, 66, 22})) + getPackageName())) {
            map.put(errorKey, (decodeString(decrypt_string.decrypt(new int[]{31695, 246, 170, 247, 169, 246, 251, 174, 169, 246, 170, 247, 173, 246, 248, 171, 169, 246, 249, 247, 172, 171, 169, 246, 254, 246, 255, 247, 173, 171, 169, 247, 172, 247, 173, 246, 170, 247, 171, 247, 173, 171, 169, 247, 247, 246, 249, 247, 173, 246, 248, 171, 169, 171, 247, 171, 255, 246, 173, 246, 170, 247, 173, 246, 170, 171, 255, 246, 170, 247, 169, 247, 169, 171, 255})) + getPackageName() + decrypt_string.decrypt(new int[]{17682, 53})));
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, decrypt_string.decrypt(new int[]{35379, 65}));
            // Locates the APK signing block, verifies its signers, and encodes only the first
            // certificate of the first chain. If either array is empty, an index exception is
            // thrown and caught below, and its message is stored as the error.
            byte[] certificates = ApkSigningBlock.verifySigners(raf, ApkSigningBlock.findSigningBlock(raf)).certificateChains[0][0].getEncoded();
            Signature signature = new Signature(certificates);
            // The hash comes from an android Signature built from the certificate bytes, the same
            // Signature.hashCode that putSigningHashes computes for each installed signer.
            map.put(signatureHashKey, signature.hashCode());
        } catch (Throwable t) {
            map.put(errorKey, t.getMessage());
        } finally {
            // A close failure is swallowed so that it cannot replace the hash or error already
            // stored.
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Calls a PackageManager method reflectively with (String, int) and the GET_SIGNATURES flag,
     * then reads a field of the result reflectively. Returns null when there is no context, when
     * either reflective step fails, or when the array is null or empty, so callers see only a
     * non-empty array or null.
     */
    private static Object[] getPackageSigners(String packageName) {
        if (AppContextHolder.context == null) return null;
        try {
            PackageManager pm = AppContextHolder.context.getPackageManager();
            Object packageInfo = ReflectUtil.invokeMethod(pm, decodeString(
                    decrypt_string.decrypt(new int[]{27190, 15, 14, 15, 87, 14, 84, 87, 80, 15, 83, 15, 85, 15, 2, 15, 83, 15, 14, 15, 87, 84, 0, 15, 7, 15, 15, 15, 6})
            ), new Class[]{String.class, int.class}, new Object[]{packageName, PackageManager.GET_SIGNATURES});
            if (packageInfo != null) {
                Object[] signatures = (Object[]) ReflectUtil.getFieldValue(packageInfo, decodeString(
                        decrypt_string.decrypt(new int[]{61111, 143, 212, 142, 129, 142, 143, 142, 134, 142, 210, 143, 213, 143, 214, 143, 211, 142, 214, 143, 212})
                ));
                if (signatures != null && signatures.length > 0) {
                    return signatures;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Starts from a decoded default and replaces it with the result of a reflective call on the
     * context. A null from that call is returned as null, while an exception keeps the default.
     */
    public static String getPackageName() {
        String defaultPackageName = decrypt_string.decrypt(new int[]{40791});
        if (AppContextHolder.context == null) {
            return defaultPackageName;
        }
        try {
            defaultPackageName = (String) ReflectUtil.invokeMethod(AppContextHolder.context, decodeString(
                    decrypt_string.decrypt(new int[]{18136, 225, 224, 225, 185, 224, 186, 185, 190, 225, 189, 225, 187, 225, 236, 225, 189, 225, 224, 225, 185, 186, 233, 225, 189, 225, 234, 225, 185})
            ));
        } catch (Exception e) {
        }
        return defaultPackageName;
    }

    /**
     * Looks the package up by Context.getPackageName directly rather than through the reflective
     * getPackageName above. Since getPackageSigners never returns an empty array, a non-null
     * result always has an element 0.
     */
    public static Object getFirstSignature() {
        if (AppContextHolder.context == null) {
            return null;
        }
        Object[] signatures = getPackageSigners(AppContextHolder.context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }
        return null;
    }

    /**
     * Keeps the decoded default when the lookup throws or when versionName is null. The lookup
     * uses the package name returned by getPackageName.
     */
    public static String getVersionName() {
        String defaultVersionName = decrypt_string.decrypt(new int[]{17898});
        if (AppContextHolder.context == null) {
            return defaultVersionName;
        }
        try {
            String versionName = AppContextHolder.context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (versionName != null) {
                defaultVersionName = versionName;
            }
        } catch (Exception e) {
        }
        return defaultVersionName;
    }

    // Digests the signature bytes through reflection and returns the digest as lowercase hex
    private static String getSignatureHex(Object signature) {
        String def = decrypt_string.decrypt(new int[]{24128});
        if (signature == null) return def;
        try {
            StringBuilder sb = new StringBuilder();
            Object sigBytes = ReflectUtil.invokeMethod(signature, decodeString(
                    decrypt_string.decrypt(new int[]{30031, 119, 45, 118, 127, 45, 43, 119, 121, 119, 45, 118, 46, 45, 42, 119, 43, 119, 43, 118, 42, 119, 121})
            ));
            // Invokes a static method, chosen by a decoded class and method name, with one decoded
            // String argument to obtain the digest object used below.
            Object digest = ReflectUtil.invokeMethod(decodeString(decrypt_string.decrypt(new int[]{10298, 3, 15, 3, 95, 2, 3, 3, 95, 94, 11, 2, 89, 3, 91, 3, 89, 2, 91, 2, 94, 3, 12, 2, 88, 2, 12, 94, 11, 88, 8, 3, 91, 2, 89, 2, 89, 3, 95, 3, 2, 3, 91, 88, 88, 3, 12, 3, 2, 3, 91, 2, 89, 2, 88})), decodeString(decrypt_string.decrypt(new int[]{25881, 32, 33, 32, 120, 33, 123, 123, 47, 32, 40, 33, 122, 33, 123, 32, 124, 32, 40, 32, 122, 32, 120})), new Class[]{String.class}, new String[]{decodeString(decrypt_string.decrypt(new int[]{45906, 48, 96, 48, 48, 49, 51}))});
            // Called with no arguments before any bytes are fed in, then the signature bytes are
            // passed in a single call.
            ReflectUtil.invokeMethod(digest, decodeString(decrypt_string.decrypt(new int[]{51583, 71, 27, 70, 30, 71, 28, 70, 30, 71, 29})));
            ReflectUtil.invokeMethod(digest, decodeString(decrypt_string.decrypt(new int[]{25860, 60, 101, 60, 98, 61, 102, 61, 97, 60, 102, 61, 101})), new Class[]{byte[].class}, new Object[]{sigBytes});

            byte[] digestBytes = (byte[]) ReflectUtil.invokeMethod(digest, decodeString(decrypt_string.decrypt(new int[]{32480, 217, 130, 217, 214, 217, 216, 217, 129, 216, 131, 216, 130})));
            for (int i = 0, len = digestBytes.length; i < len; i++) {
                // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints
                // as "ff" instead of a sign-extended "ffffffff".
                int b1 = digestBytes[i] & 0xff;
                // Integer.toHexString gives one digit for values below 16, for example 10 gives
                // "a", so those bytes get the decoded prefix string appended before the digit.
                if (Integer.toHexString(b1).length() == 1) sb.append(decrypt_string.decrypt(new int[]{28512, 80}));
                sb.append(Integer.toHexString(b1));
            }
            return sb.toString();
        } catch (Throwable e) {
            return def;
        }
    }

    private static String decodeString(String hexString) {
        return StringUtils.decodeHexString(hexString);
    }

    /**
     * Always returns a new HashMap. With no context it holds only the error entry. Otherwise it
     * holds the path, any path or parse error, the signing-block hash, and the platform signer
     * hashes.
     */
    public static Map<String, Object> getAppInfoMap() {
        Map<String, Object> map = new HashMap<>();
        if (AppContextHolder.context == null) {
            map.put(errorKey, decodeString(decrypt_string.decrypt(new int[]{29521, 104, 50, 105, 51, 105, 102, 53, 55, 104, 103, 105, 50, 53, 55, 104, 96, 105, 48, 104, 98, 104, 98})));
            return map;
        }
        // sourceDir is the path of the installed base APK, and it is opened below as a
        // random-access file to read the signing block.
        String applicationInfoSourceDir = AppContextHolder.context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(applicationInfoSourceDir)) {
            map.put(errorKey, decodeString(decrypt_string.decrypt(new int[]{58225, 72, 20, 73, 23, 72, 69, 16, 23, 72, 20, 73, 19, 72, 70, 21, 23, 72, 71, 73, 18, 21, 23, 72, 64, 73, 16, 72, 66, 72, 66})));
        } else {
            map.put(pathKey, applicationInfoSourceDir);

            // The expected location is the decoded prefix followed by the current package name, so
            // an APK found elsewhere is flagged, but it is still parsed.
            if (!applicationInfoSourceDir.startsWith(decodeString(decrypt_string.decrypt(new int[]{58542, 202, 158, 151, 204, 151, 203, 150, 204, 151, 203, 202, 158, 151, 203, 150, 200, 150, 200, 202, 158})) + getPackageName())) {
                map.put(errorKey, (decodeString(decrypt_string.decrypt(new int[]{41927, 254, 162, 255, 161, 254, 243, 166, 161, 254, 162, 255, 165, 254, 240, 163, 161, 254, 241, 255, 164, 163, 161, 254, 246, 254, 247, 255, 165, 163, 161, 255, 164, 255, 165, 254, 162, 255, 163, 255, 165, 163, 161, 255, 255, 254, 241, 255, 165, 254, 240, 163, 161, 163, 255, 163, 247, 254, 165, 254, 162, 255, 165, 254, 162, 163, 247, 254, 162, 255, 161, 255, 161, 163, 247})) + getPackageName() + decrypt_string.decrypt(new int[]{6723, 100})));
            }

            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(applicationInfoSourceDir, decrypt_string.decrypt(new int[]{54411, 249}));
                // Only the first certificate of the first signer chain is used. An empty chain
                // throws and lands in the catch as an error message.
                byte[] certificates = ApkSigningBlock.verifySigners(raf, ApkSigningBlock.findSigningBlock(raf)).certificateChains[0][0].getEncoded();
                Signature signature = new Signature(certificates);
                map.put(signatureHashKey, signature.hashCode());
            } catch (Throwable t) {
                map.put(errorKey, t.getMessage());
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Runs even when sourceDir was empty or parsing failed, so the platform signer hashes can
        // still be present next to an error.
        putSigningHashes(map);
        return map;
    }

    /**
     * Returns an int rather than a boolean: 1 when FLAG_DEBUGGABLE is set in ApplicationInfo.flags
     * and 0 otherwise, including when there is no context. The flag is a single positive bit, so
     * the > 0 test is enough.
     */
    public static int isDebuggable() {
        int debuggable = 0;
        if (AppContextHolder.context == null) return debuggable;
        ApplicationInfo info = AppContextHolder.context.getApplicationInfo();
        if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            debuggable = 1;
        }
        return debuggable;
    }
}
