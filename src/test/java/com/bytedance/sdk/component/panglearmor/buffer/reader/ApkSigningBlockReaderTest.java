package com.bytedance.sdk.component.panglearmor.buffer.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.sdk.component.panglearmor.apk.signing.common.ApkSectionInfo;
import com.bytedance.sdk.component.panglearmor.apkinfo.CertInfo;
import com.bytedance.sdk.component.panglearmor.apkinfo.DataSource;
import com.bytedance.sdk.component.panglearmor.apkinfo.SigningBlockReader;
import com.bytedance.sdk.component.panglearmor.cert.chain.CertChainParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkSigningBlockReaderTest {

    private static final int SIGNERS_ID = 0x7109871a;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] lengthPrefixed(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        byte[] body = out.toByteArray();
        return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array();
    }

    /** A signer whose signed data holds a skipped entry and then the certificate bytes. */
    private static byte[] signer(String certificate) {
        byte[] certificates = lengthPrefixed(lengthPrefixed(new byte[]{1}), lengthPrefixed(certificate.getBytes()));
        return lengthPrefixed(certificates);
    }

    /** Entries, then a signing block holding (id, value) pairs, a central directory and its EOCD. */
    private File apk(String magic, int id, byte[] value) throws Exception {
        ByteBuffer pair = ByteBuffer.allocate(8 + 4 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        pair.putLong(4 + value.length).putInt(id).put(value);
        long size = pair.capacity() + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).put(pair.array()).putLong(size).put(magic.getBytes());
        byte[] entries = new byte[40];
        byte[] centralDirectory = new byte[12];
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        eocd.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 3).putShort((short) 3)
                .putInt(centralDirectory.length).putInt(entries.length + block.capacity()).putShort((short) 0);
        File file = folder.newFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(entries);
        out.write(block.array());
        out.write(centralDirectory);
        out.write(eocd.array());
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private static List<CertInfo> read(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            DataSource source = SigningBlockReader.read(file, 0, file.length());
            ApkSectionInfo sections = ApkSigningBlockReader.readSigningBlockHeader(source);
            assertEquals(3, sections.getCentralDirectoryEntryCount());
            return CertChainParser.readCertificates(source, sections);
        }
    }

    @Test
    public void theSignersOfTheSigningBlockAreFoundBeforeTheCentralDirectory() throws Exception {
        byte[] signers = lengthPrefixed(signer("first"), signer("second"));
        File apk = apk("APK Sig Block 42", SIGNERS_ID, signers);
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            DataSource source = SigningBlockReader.read(file, 0, file.length());
            ApkSigningBlockReader.Section section =
                    ApkSigningBlockReader.readSection(source, ApkSigningBlockReader.readSigningBlockHeader(source));
            assertEquals(40, section.getOffset());
            assertEquals(8 + 12 + signers.length + 8 + 16, section.getDataSource().size());
        }
        // The certificate type's name is hidden, so each signer's certificate decodes to null here.
        List<CertInfo> certificates = read(apk);
        assertEquals(2, certificates.size());
        assertNull(certificates.get(0));
    }

    @Test
    public void aBadMagicAMissingBlockOrAMalformedSignerIsRefused() throws Exception {
        try {
            read(apk("APK Sig Block 41", SIGNERS_ID, lengthPrefixed(signer("a"))));
            fail("bad magic read");
        } catch (Exception expected) {
        }
        try {
            read(apk("APK Sig Block 42", 1, lengthPrefixed(signer("a"))));
            fail("other id read");
        } catch (Exception expected) {
        }
        byte[] truncated = lengthPrefixed(signer("a"), new byte[]{9, 0, 0, 0});
        assertNull(read(apk("APK Sig Block 42", SIGNERS_ID, truncated)));
    }
}
