package com.bytedance.sdk.component.panglearmor.apkinfo;

/**
 * One signer certificate: its subject name as text and its encoded (DER) bytes.
 */
public class CertInfo {
    private final String subject;
    private final byte[] encoded;

    public CertInfo(String subject, byte[] encoded) {
        this.subject = subject;
        this.encoded = encoded;
    }

    public String getSubject() {
        return subject;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
