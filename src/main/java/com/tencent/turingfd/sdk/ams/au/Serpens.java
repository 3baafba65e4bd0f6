package com.tencent.turingfd.sdk.ams.au;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Serpens {
    /**
     * Reads the signer certificates from the APK's signature block files under META-INF and
     * returns each one's encoding in hex, in the order they are found.
     */
    public static List<String> readSignatures(File apk) throws Exception {
        ArrayList<String> result = new ArrayList<>();
        JarFile jar = new JarFile(apk);
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName().toUpperCase();
                if (!name.startsWith("META-INF/")
                        || !(name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                    continue;
                }
                InputStream in = jar.getInputStream(entry);
                try {
                    for (Certificate certificate : factory.generateCertificates(in)) {
                        result.add(Chestnut.encode(certificate.getEncoded()));
                    }
                } finally {
                    Ara.closeQuietly(in);
                }
            }
        } finally {
            jar.close();
        }
        return result;
    }
}
