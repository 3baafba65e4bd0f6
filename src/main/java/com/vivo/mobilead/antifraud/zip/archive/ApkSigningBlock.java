/*
 * Finds the signing block stored between a ZIP archive's entries and its central directory. It
 * checks each signer's signature against that signer's public key, then collects the certificates
 * and a digest. findSigningBlock must run first: it validates the EOCD record and the block
 * footer, reads the whole block, and returns an instance holding the block's value and offsets.
 * verifySigners then walks that value one signer at a time through verifySigner, which fills a
 * shared map of digests keyed by a small algorithm id, and finally checks the 40-byte digest under
 * id 3 against the file length. Layout problems surface as IOException, failed checks as
 * SecurityException, and unlisted algorithm ids as IllegalArgumentException.
 */
package com.vivo.mobilead.antifraud.zip.archive;

import android.util.Pair;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkSigningBlock {
    /**
     * Holds the value findSigningBlock found under SIGNATURE_V2_BLOCK_ID, which is the sequence of
     * signer records that verifySigners walks, not EOCD bytes.
     */
    private ByteBuffer eocdBuffer;
    /**
     * Holds the EOCD record buffer that findSigningBlock passes as its last constructor argument.
     */
    private ByteBuffer centralDirectoryBuffer;
    private long eocdFileOffset;
    /**
     * findSigningBlock sets this to the file offset where the signing block starts, at its leading
     * size field; verifySigners subtracts it from centralDirectoryOffset to get the block's size.
     */
    public long eocdOffset;
    /**
     * File offset where the central directory starts, which is also where the signing block ends.
     */
    public long centralDirectoryOffset;
    /**
     * ID of the entry whose value findSigningBlock extracts; findSigningBlock passes the same
     * number as a literal rather than through this constant.
     */
    private static final int SIGNATURE_V2_BLOCK_ID = 1896449818;
    /**
     * ID that skipIdValuePairs checks for, also written there as a literal.
     */
    private static final int PADDING_BLOCK_ID = -1091571699;

    /**
     * Leaves the buffers null and the offsets zero; only instances built by findSigningBlock carry
     * data that verifySigners can read.
     */
    public ApkSigningBlock() {

    }

    ApkSigningBlock(final ByteBuffer value, final long eoc, final long centralDirectoryStart, final long eocdFileOffset, final ByteBuffer centralDirectory) {
        this.eocdBuffer = value;
        this.eocdOffset = eoc;
        this.centralDirectoryOffset = centralDirectoryStart;
        this.eocdFileOffset = eocdFileOffset;
        this.centralDirectoryBuffer = centralDirectory;
    }

    /**
     * Verifies every signer in the block value and returns their certificate arrays, plus the
     * first 32 bytes of the digest recorded under id 3 (or null when no signer produced id 3).
     */
    public static SignerInfo verifySigners(final RandomAccessFile apkFile, ApkSigningBlock signingBlock) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException, InvalidKeySpecException {
        byte[] digestInfo = null;
        final Map<Integer, byte[]> digests = new HashMap<>();
        final List<X509Certificate[]> verifiedChains = new ArrayList<>();
        // One factory serves all signers; verifySigner casts each certificate it generates to
        // X509Certificate.
        final CertificateFactory certFactory = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{2637, 21, 99, 120, 125, 116}));
        // The outer section of the value holds one nested section per signer, and the loop runs
        // until that outer buffer is used up.
        final ByteBuffer idValuePairs = ByteBufferReader.getLengthPrefixed(signingBlock.eocdBuffer);
        while (idValuePairs.hasRemaining()) {
            // Each call adds its digest to the shared map, so when two signers give the same
            // digest id, the later one replaces the earlier one.
            final X509Certificate[] signer = verifySigner(ByteBufferReader.getLengthPrefixed(idValuePairs), digests, certFactory);
            verifiedChains.add(signer);
        }
        // An empty signer sequence is rejected here, after the loop, so a block with no signers
        // never yields a SignerInfo.
        if (verifiedChains.isEmpty()) {
            throw new SecurityException("No signers found");
        }
        // 摘要算法 3 的摘要需为 40 字节，末 8 字节记录的数据长度需与文件一致
        if (digests.containsKey(3)) {
            digestInfo = digests.get(3);
            final long fileHeaderSize = apkFile.length();
            if (digestInfo.length != 40) {
                final StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{3448, 46, 29, 10, 17, 12, 1, 88, 28, 17, 31, 29, 11, 12, 88, 11, 17, 2, 29, 88, 17, 11, 88, 15, 10, 23, 22, 31, 66, 88}));
                sb.append(digestInfo.length);
                throw new SecurityException(sb.toString());
            }
            // Bytes 32 to 39 of the digest are read as a little-endian long.
            final ByteBuffer source = ByteBuffer.wrap(digestInfo).order(ByteOrder.LITTLE_ENDIAN);
            source.position(32);
            final long centralDirectoryOffsetInFile = source.getLong();
            // The expected value is the file length minus the signing block's size; for example, a
            // file of 10000 bytes with the block at 8000 and the central directory at 9000 gives
            // 10000 - 1000 = 9000.
            final long corSize = fileHeaderSize - (signingBlock.centralDirectoryOffset - signingBlock.eocdOffset);
            if (centralDirectoryOffsetInFile != corSize) {
                throw new SecurityException(decrypt_string.decrypt(new int[]{27958, 119, 102, 125, 22, 85, 89, 88, 66, 83, 88, 66, 22, 69, 95, 76, 83, 22, 82, 95, 82, 22, 88, 89, 66, 22, 64, 83, 68, 95, 80, 79}));
            }
            // Only the first 32 bytes go into SignerInfo; the trailing length field has done its
            // job once it matches.
            digestInfo = Arrays.copyOfRange(digestInfo, 0, 32);
        }
        return new SignerInfo(verifiedChains.toArray(new X509Certificate[verifiedChains.size()][]), digestInfo);
    }

    // 读取数据
    public static ApkSigningBlock findSigningBlock(final RandomAccessFile apkFile) throws IOException {
        // Steps: locate the EOCD, refuse the ZIP64 layout, check the central directory bounds,
        // read the 24-byte footer just before the central directory, then read the whole block it
        // describes and extract one entry.
        final Pair<ByteBuffer, Long> eocdAndOffsetInFile = EocdLocator.findEocd(apkFile);
        if (eocdAndOffsetInFile == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{45287, 169, 136, 147, 199, 134, 137, 199, 166, 183, 172, 199, 129, 142, 139, 130, 221, 199, 189, 174, 183, 199, 162, 137, 131, 199, 136, 129, 199, 164, 130, 137, 147, 149, 134, 139, 199, 163, 142, 149, 130, 132, 147, 136, 149, 158, 199, 149, 130, 132, 136, 149, 131, 199, 137, 136, 147, 199, 129, 136, 146, 137, 131}));
        }
        // 检查 EOCD 之前是否有 ZIP64 定位记录
        final ByteBuffer eocdBuf = eocdAndOffsetInFile.first;
        final long eocdOffsetInFile = (long)eocdAndOffsetInFile.second;
        // The locator would sit 20 bytes before the EOCD; when the EOCD starts earlier than byte
        // 20, there is no room for one, so the check is skipped.
        final long zipEocd64LocatorOffset = eocdOffsetInFile - 20L;
        boolean useZip64Format;
        if (zipEocd64LocatorOffset >= 0L) {
            apkFile.seek(zipEocd64LocatorOffset);
            // RandomAccessFile.readInt reads big-endian, and a match with the fixed marker sets
            // the flag that makes the next step throw.
            useZip64Format = (apkFile.readInt() == 1347094023);
        }
        else {
            useZip64Format = false;
        }

        if (useZip64Format) {
            throw new IOException(decrypt_string.decrypt(new int[]{50773, 15, 28, 5, 99, 97, 117, 20, 5, 30, 117, 59, 58, 33, 117, 38, 32, 37, 37, 58, 39, 33, 48, 49}));
        }
        final long cdStartOffset = EocdLocator.readCentralDirOffset(eocdBuf);

        // The central directory must start no later than the EOCD.
        if (cdStartOffset > eocdOffsetInFile) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{5059, 153, 138, 147, 227, 128, 166, 173, 183, 177, 162, 175, 227, 135, 170, 177, 166, 160, 183, 172, 177, 186, 227, 172, 165, 165, 176, 166, 183, 227, 172, 182, 183, 227, 172, 165, 227, 177, 162, 173, 164, 166, 249, 227}));
            sb.append(cdStartOffset);
            sb.append(decrypt_string.decrypt(new int[]{48078, 224, 238, 148, 135, 158, 238, 139, 160, 170, 238, 161, 168, 238, 141, 171, 160, 186, 188, 175, 162, 238, 138, 167, 188, 171, 173, 186, 161, 188, 183, 238, 161, 168, 168, 189, 171, 186, 244, 238}));
            sb.append(eocdOffsetInFile);
            throw new IOException(sb.toString());
        }

        final long centralDirectorySize = EocdLocator.readCentralDirSize(eocdBuf);
        // The central directory must end exactly where the EOCD begins, with no gap; otherwise no
        // signing block location can be trusted from these offsets.
        if (cdStartOffset + centralDirectorySize != eocdOffsetInFile) {
            throw new IOException(decrypt_string.decrypt(new int[]{26560, 154, 137, 144, 224, 131, 165, 174, 180, 178, 161, 172, 224, 132, 169, 178, 165, 163, 180, 175, 178, 185, 224, 169, 179, 224, 174, 175, 180, 224, 169, 173, 173, 165, 164, 169, 161, 180, 165, 172, 185, 224, 166, 175, 172, 172, 175, 183, 165, 164, 224, 162, 185, 224, 133, 174, 164, 224, 175, 166, 224, 131, 165, 174, 180, 178, 161, 172, 224, 132, 169, 178, 165, 163, 180, 175, 178, 185}));
        }

        // Thirty-two bytes is room for the 24-byte footer read next plus the block's 8-byte
        // leading size field, so the seek below never goes negative.
        if (cdStartOffset < 32L) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{24247, 246, 231, 252, 151, 195, 216, 216, 151, 196, 218, 214, 219, 219, 151, 209, 216, 197, 151, 246, 231, 252, 151, 228, 222, 208, 217, 222, 217, 208, 151, 245, 219, 216, 212, 220, 153, 151, 237, 254, 231, 151, 244, 210, 217, 195, 197, 214, 219, 151, 243, 222, 197, 210, 212, 195, 216, 197, 206, 151, 216, 209, 209, 196, 210, 195, 141, 151}));
            sb.append(cdStartOffset);
            throw new IOException(sb.toString());
        }
        // Footer layout read here: a little-endian size at byte 0, then two fixed longs at bytes 8
        // and 16 that must both match.
        final ByteBuffer footer = ByteBuffer.allocate(24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        apkFile.seek(cdStartOffset - footer.capacity());
        apkFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
        if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
            throw new IOException(decrypt_string.decrypt(new int[]{2396, 18, 51, 124, 29, 12, 23, 124, 15, 53, 59, 50, 53, 50, 59, 124, 30, 48, 51, 63, 55, 124, 62, 57, 58, 51, 46, 57, 124, 6, 21, 12, 124, 31, 57, 50, 40, 46, 61, 48, 124, 24, 53, 46, 57, 63, 40, 51, 46, 37}));
        }
        final long apkSigBlock2ndSize = footer.getLong(0);
        // The size must be at least the footer's 24 bytes, and its upper limit keeps size + 8
        // within an int so the allocation below is possible.
        if (apkSigBlock2ndSize < footer.capacity() || apkSigBlock2ndSize > 2147483639L) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{40194, 67, 82, 73, 34, 81, 107, 101, 108, 107, 108, 101, 34, 64, 110, 109, 97, 105, 34, 113, 107, 120, 103, 34, 109, 119, 118, 34, 109, 100, 34, 112, 99, 108, 101, 103, 56, 34}));
            sb.append(apkSigBlock2ndSize);
            throw new IOException(sb.toString());
        }
        // The stored size excludes the leading 8-byte size field; for example, a stored size of
        // 4088 gives 4096 bytes, and a central directory at 100000 puts the block at 95904.
        final int totalSize = (int)(apkSigBlock2ndSize + 8L);
        final long apkSigBlockOffset = cdStartOffset - totalSize;
        // A negative offset means the claimed size reaches past the start of the file.
        if (apkSigBlockOffset < 0L) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{14337, 64, 81, 74, 33, 82, 104, 102, 111, 104, 111, 102, 33, 67, 109, 110, 98, 106, 33, 110, 103, 103, 114, 100, 117, 33, 110, 116, 117, 33, 110, 103, 33, 115, 96, 111, 102, 100, 59, 33}));
            sb.append(apkSigBlockOffset);
            throw new IOException(sb.toString());
        }

        final ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
        apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
        apkFile.seek(apkSigBlockOffset);
        // The whole block, leading size field through footer, is loaded into memory at once.
        apkFile.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(), apkSigBlock.capacity());
        final long apkSigBlock2ndSize2 = apkSigBlock.getLong(0);
        // The size at the block's start must equal the copy in the footer, so a truncated or
        // spliced block is rejected.
        if (apkSigBlock2ndSize2 != apkSigBlock2ndSize) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{39976, 105, 120, 99, 8, 123, 65, 79, 70, 65, 70, 79, 8, 106, 68, 71, 75, 67, 8, 91, 65, 82, 77, 91, 8, 65, 70, 8, 64, 77, 73, 76, 77, 90, 8, 73, 70, 76, 8, 78, 71, 71, 92, 77, 90, 8, 76, 71, 8, 70, 71, 92, 8, 69, 73, 92, 75, 64, 18, 8}));
            sb.append(apkSigBlock2ndSize2);
            sb.append(decrypt_string.decrypt(new int[]{13672, 72, 30, 27, 72}));
            sb.append(apkSigBlock2ndSize);
            throw new IOException(sb.toString());
        }
        final Pair<ByteBuffer, Long> idPairApi = Pair.create(apkSigBlock, apkSigBlockOffset);
        final ByteBuffer blockBuffer = idPairApi.first;
        final long blockOffset = (long)idPairApi.second;
        // Only the value stored under the block-ID constant is kept; the rest of the block is
        // discarded.
        final ByteBuffer idValuePairs = ByteBufferReader.findBlockValue(blockBuffer, 1896449818);
        // Argument order maps to the fields as: entry value, block start, central directory start,
        // EOCD offset, EOCD buffer.
        return new ApkSigningBlock(idValuePairs, blockOffset, cdStartOffset, eocdOffsetInFile, eocdBuf);
    }

    /**
     * Walks the attributes section one pair at a time, reading each pair's int ID and one extra
     * int when the ID matches PADDING_BLOCK_ID; nothing is stored or returned, and only exceptions
     * from ByteBufferReader can escape.
     */
    private static void skipIdValuePairs(final ByteBuffer encodedPubKey) throws IOException {
        while (encodedPubKey.hasRemaining()) {
            final ByteBuffer idValuePair = ByteBufferReader.getLengthPrefixed(encodedPubKey);
            if (idValuePair.getInt() == -1091571699) {
                idValuePair.getInt();
            }
        }
    }

    /**
     * Checks one signer record and returns its certificates, writing the signer's digest into
     * readDigests under an id derived from the signature algorithm.
     */
    private static X509Certificate[] verifySigner(final ByteBuffer signerBlock, final Map<Integer, byte[]> readDigests, final CertificateFactory certFactory) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException, InvalidKeySpecException {
        // The record holds three sections in this order: signed data, signatures, and the encoded
        // public key.
        final ByteBuffer signedData = ByteBufferReader.getLengthPrefixed(signerBlock);
        final ByteBuffer signatures = ByteBufferReader.getLengthPrefixed(signerBlock);
        final byte[] publicKey = ByteBufferReader.readLengthPrefixedBytes(signerBlock);
        int signatureAlgorithmsId = 0;
        String neededKeyAlgo = null;
        String neededSigAlgo = null;
        // Only the first entry of the signatures section is read; its int algorithm id drives
        // every choice below.
        final ByteBuffer signature = ByteBufferReader.getLengthPrefixed(signatures);
        final int sigAlgorithm = signature.getInt();
        final byte[] sigBytes = ByteBufferReader.readLengthPrefixedBytes(signature);

        // Message prefix for unlisted ids; the id is appended in hex.
        final String unknownAlg = decrypt_string.decrypt(new int[]{26172, 105, 82, 87, 82, 83, 75, 82, 28, 79, 85, 91, 82, 93, 72, 73, 78, 89, 28, 93, 80, 91, 83, 78, 85, 72, 84, 81, 6, 28, 12, 68});
        // Three chains keyed on the same id pick the key algorithm, the signature algorithm with
        // optional PSS parameters, and the digest id; the first chain throws on any id outside its
        // ten cases, so the later chains see only accepted ids.
        if (sigAlgorithm == 513) {
            neededKeyAlgo = decrypt_string.decrypt(new int[]{48969, 12, 10});
        }
        else if (sigAlgorithm == 514) {
            neededKeyAlgo = decrypt_string.decrypt(new int[]{48969, 12, 10});
        }
        else if (sigAlgorithm == 769) {
            neededKeyAlgo = decrypt_string.decrypt(new int[]{25503, 219, 204, 222});
        }
        else if (sigAlgorithm == 1057) {
            neededKeyAlgo = decrypt_string.decrypt(new int[]{55614, 108, 109, 127});
        }
        else if (sigAlgorithm == 1059) {
            neededKeyAlgo = decrypt_string.decrypt(new int[]{48969, 12, 10});
        }
        else if (sigAlgorithm == 1061) {
            neededKeyAlgo = decrypt_string.decrypt(new int[]{25503, 219, 204, 222});
        }
        else {
            switch (sigAlgorithm) {
                case 257: {
                    neededKeyAlgo = decrypt_string.decrypt(new int[]{55614, 108, 109, 127});
                    break;
                }
                case 258: {
                    neededKeyAlgo = decrypt_string.decrypt(new int[]{55614, 108, 109, 127});
                    break;
                }
                case 259: {
                    neededKeyAlgo = decrypt_string.decrypt(new int[]{55614, 108, 109, 127});
                    break;
                }
                case 260: {
                    neededKeyAlgo = decrypt_string.decrypt(new int[]{55614, 108, 109, 127});
                    break;
                }
                default: {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(unknownAlg);
                    sb.append(Long.toHexString(sigAlgorithm));
                    throw new IllegalArgumentException(sb.toString());
                }
            }
        }

        // Stays null except for ids 257 and 258, the two cases that build PSS parameters.
        PSSParameterSpec pssParams = null;
        if (sigAlgorithm == 513) {
            neededSigAlgo = decrypt_string.decrypt(new int[]{3961, 42, 49, 56, 75, 76, 79, 14, 16, 13, 17, 60, 58, 61, 42, 56});
        }
        else if (sigAlgorithm == 514) {
            neededSigAlgo = decrypt_string.decrypt(new int[]{41041, 2, 25, 16, 100, 96, 99, 38, 56, 37, 57, 20, 18, 21, 2, 16});
        }
        else if (sigAlgorithm == 769) {
            neededSigAlgo = decrypt_string.decrypt(new int[]{63106, 209, 202, 195, 176, 183, 180, 245, 235, 246, 234, 198, 209, 195});
        }
        else if (sigAlgorithm == 1057) {
            neededSigAlgo = decrypt_string.decrypt(new int[]{54285, 94, 69, 76, 63, 56, 59, 122, 100, 121, 101, 95, 94, 76});
        }
        else if (sigAlgorithm == 1059) {
            neededSigAlgo = decrypt_string.decrypt(new int[]{3961, 42, 49, 56, 75, 76, 79, 14, 16, 13, 17, 60, 58, 61, 42, 56});
        }
        else if (sigAlgorithm == 1061) {
            neededSigAlgo = decrypt_string.decrypt(new int[]{63106, 209, 202, 195, 176, 183, 180, 245, 235, 246, 234, 198, 209, 195});
        }
        else {
            switch (sigAlgorithm) {
                case 257: {
                    final MGF1ParameterSpec mgf1Parameters = MGF1ParameterSpec.SHA256;
                    final String mdName = decrypt_string.decrypt(new int[]{721, 130, 153, 144, 252, 227, 228, 231});
                    final int saltLength = 32;
                    final String mgfName = decrypt_string.decrypt(new int[]{34696, 197, 207, 206, 185});
                    // Salt length 32 with trailer field 1, paired with the SHA-256 MGF1
                    // parameters.
                    final PSSParameterSpec signatureParams = new PSSParameterSpec(mdName, mgfName, mgf1Parameters, saltLength, 1);
                    neededSigAlgo = decrypt_string.decrypt(new int[]{20710, 181, 174, 167, 212, 211, 208, 145, 143, 146, 142, 180, 181, 167, 201, 182, 181, 181});
                    pssParams = signatureParams;
                    break;
                }
                case 258: {
                    final MGF1ParameterSpec mgf1Parameters = MGF1ParameterSpec.SHA512;
                    final String mdName = decrypt_string.decrypt(new int[]{38449, 98, 121, 112, 28, 4, 0, 3});
                    final int saltLength = 64;
                    final String mgfName = decrypt_string.decrypt(new int[]{13680, 61, 55, 54, 65});
                    // Same shape as case 257 but with the SHA-512 MGF1 parameters and a 64-byte
                    // salt.
                    final PSSParameterSpec signatureParams = new PSSParameterSpec(mdName, mgfName, mgf1Parameters, saltLength, 1);
                    neededSigAlgo = decrypt_string.decrypt(new int[]{52561, 2, 25, 16, 100, 96, 99, 38, 56, 37, 57, 3, 2, 16, 126, 1, 2, 2});
                    pssParams = signatureParams;
                    break;
                }
                case 259: {
                    neededSigAlgo = decrypt_string.decrypt(new int[]{54285, 94, 69, 76, 63, 56, 59, 122, 100, 121, 101, 95, 94, 76});
                    break;
                }
                case 260: {
                    neededSigAlgo = decrypt_string.decrypt(new int[]{26395, 72, 83, 90, 46, 42, 41, 108, 114, 111, 115, 73, 72, 90});
                    break;
                }
                default: {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(unknownAlg);
                    sb.append(Long.toHexString(sigAlgorithm));
                    throw new IllegalArgumentException(sb.toString());
                }
            }
        }
        final Pair<String, AlgorithmParameterSpec> pair = Pair.create(neededSigAlgo, (AlgorithmParameterSpec)pssParams);
        final String sigAlgorithm2 = (String)pair.first;
        final AlgorithmParameterSpec sigAlgorithmParams = (AlgorithmParameterSpec)pair.second;
        // The key bytes are parsed as an X.509-encoded public key, and bytes that do not fit the
        // chosen key algorithm raise InvalidKeySpecException.
        final PublicKey pub = KeyFactory.getInstance(neededKeyAlgo).generatePublic(new X509EncodedKeySpec(publicKey));
        final Signature sig2 = Signature.getInstance(sigAlgorithm2);
        sig2.initVerify(pub);
        // Parameters are set after initVerify and only for the PSS cases.
        if (sigAlgorithmParams != null) {
            sig2.setParameter(sigAlgorithmParams);
        }
        // Passing the ByteBuffer to update consumes it, leaving its position at its limit.
        sig2.update(signedData);
        if (!sig2.verify(sigBytes)) {
            throw new SecurityException(sigAlgorithm2 + " signature did not verify");
        }
        // clear resets the position to 0 so the signed data can be parsed from its start; without
        // it the next read would find the buffer empty.
        signedData.clear();
        // First section of the signed data: the digests. Only the first digest entry is read, as
        // an int id followed by the digest bytes.
        final ByteBuffer signedData2 = ByteBufferReader.getLengthPrefixed(signedData);
        final List<Integer> digestAlgorithms = new ArrayList<Integer>();
        ByteBuffer digest = null;
        digest = ByteBufferReader.getLengthPrefixed(signedData2);
        digestAlgorithms.add(digest.getInt());
        final byte[] digestBytes = ByteBufferReader.readLengthPrefixedBytes(digest);
        // Maps the signature id to a digest id; for example, 257 and 259 give 1, 258 and 260 give
        // 2, and 1057, 1059 and 1061 give 3.
        if (sigAlgorithm == 513) {
            signatureAlgorithmsId = 1;
        }
        else if (sigAlgorithm == 514) {
            signatureAlgorithmsId = 2;
        }
        else if (sigAlgorithm == 769) {
            signatureAlgorithmsId = 1;
        }
        else if (sigAlgorithm == 1057) {
            signatureAlgorithmsId = 3;
        }
        else if (sigAlgorithm == 1059) {
            signatureAlgorithmsId = 3;
        }
        else if (sigAlgorithm == 1061) {
            signatureAlgorithmsId = 3;
        }
        else {
            switch (sigAlgorithm) {
                case 257: {
                    signatureAlgorithmsId = 1;
                    break;
                }
                case 258: {
                    signatureAlgorithmsId = 2;
                    break;
                }
                case 259: {
                    signatureAlgorithmsId = 1;
                    break;
                }
                case 260: {
                    signatureAlgorithmsId = 2;
                    break;
                }
                default: {
                    final StringBuilder sb = new StringBuilder();
                    sb.append(unknownAlg);
                    sb.append(Long.toHexString(sigAlgorithm));
                    throw new IllegalArgumentException(sb.toString());
                }
            }
        }
        final int digestAlgorithmId = signatureAlgorithmsId;
        readDigests.put(digestAlgorithmId, digestBytes);
        final List<SignerCertificate> signerCertificates = new ArrayList<SignerCertificate>();
        // Second section of the signed data: the encoded certificates, each itself
        // length-prefixed.
        final ByteBuffer encodedCerts = ByteBufferReader.getLengthPrefixed(signedData);
        while (encodedCerts.hasRemaining()) {
            final byte[] encodedCert = ByteBufferReader.readLengthPrefixedBytes(encodedCerts);
            final CertificateFactory cf = certFactory;
            final InputStream in = new ByteArrayInputStream(encodedCert);
            final X509Certificate certificate = (X509Certificate)cf.generateCertificate(in);
            // Only the first certificate's public key must match the key bytes from the signer
            // record; later certificates are not compared.
            if (signerCertificates.isEmpty() && !Arrays.equals(publicKey, certificate.getPublicKey().getEncoded())) {
                throw new SecurityException("Public key mismatch between certificate and signature record");
            }
            signerCertificates.add(new SignerCertificate(certificate, encodedCert));
        }
        // A signer whose certificate section is empty is rejected.
        if (signerCertificates.isEmpty()) {
            throw new SecurityException("No certificates listed");
        }
        // Third section: attributes, which are walked but not kept.
        final ByteBuffer attributes = ByteBufferReader.getLengthPrefixed(signedData);
        skipIdValuePairs(attributes);
        return signerCertificates.toArray(new X509Certificate[signerCertificates.size()]);
    }

    /**
     * Result of verifySigners: one certificate array per signer, and the digest bytes
     * verifySigners returns or null.
     */
    public static class SignerInfo
    {
        public X509Certificate[][] certificateChains;
        /**
         * Holds the 32-byte digest from verifySigners, or null when no signer produced digest id
         * 3.
         */
        private byte[] signatureBlock;

        public SignerInfo() {
        }

        public SignerInfo(final X509Certificate[][] certificateChains, final byte[] signatureBlock) {
            this.certificateChains = certificateChains;
            this.signatureBlock = signatureBlock;
        }

        // 通过反射读取类的静态字段，返回名称在允许列表中的字段值
        public static HashMap<String, String> getBuildInfo(boolean isFull) {
            // Starts empty and is returned as-is on any failure, so callers get an empty map
            // rather than null.
            final HashMap<String, String> buildMap = new HashMap<>();
            // The class name is stored as hex text inside the decrypted string and is turned into
            // a name by decodeHexString.
            final String encodedClassName = decrypt_string.decrypt(new int[]{29276, 101, 57, 101, 109, 101, 62, 100, 56, 101, 108, 101, 106, 101, 62, 56, 109, 101, 108, 100, 63, 56, 109, 62, 56, 100, 61, 101, 106, 101, 111, 101, 62});
            try {
                final String className = com.vivo.mobilead.antifraud.util.StringUtils.decodeHexString(encodedClassName);
                Field[] fields = com.vivo.mobilead.antifraud.util.ReflectUtil.getDeclaredFields(className);
                String encodedFieldNames;
                // Full mode adds one extra entry, read by field name and stored under a separately
                // decoded key. Its own catch swallows any Throwable, so a failure there does not
                // skip the main loop.
                if (isFull) {
                    String encodedFieldName = decrypt_string.decrypt(new int[]{31120, 169, 168, 169, 241, 168, 242, 241, 243, 169, 241, 168, 244, 169, 166, 169, 245, 169, 163});
                    try {
                        Object fieldValue = com.vivo.mobilead.antifraud.util.ReflectUtil.getStaticFieldValue(className, com.vivo.mobilead.antifraud.util.StringUtils.decodeHexString(encodedFieldName));
                        if (fieldValue != null) {
                            String encodedKey = decrypt_string.decrypt(new int[]{62234, 34, 121, 35, 123, 34, 126, 35, 44, 35, 127, 35, 41, 123, 42, 123, 124});
                            buildMap.put(com.vivo.mobilead.antifraud.util.StringUtils.decodeHexString(encodedKey), fieldValue.toString());
                        }
                    } catch (Throwable e) {
                    }
                    // The list of accepted names differs between full and short mode.
                    encodedFieldNames = decrypt_string.decrypt(new int[]{4706, 91, 6, 91, 82, 91, 7, 90, 6, 91, 0, 6, 81, 91, 80, 91, 82, 91, 0, 91, 3, 91, 81, 6, 81, 90, 1, 91, 3, 90, 6, 91, 84, 91, 7, 91, 81, 6, 81, 91, 6, 90, 6, 91, 7, 91, 83, 91, 0, 6, 81, 91, 80, 91, 7, 91, 83, 90, 3, 91, 91, 91, 7, 91, 1, 90, 0, 90, 3, 90, 6, 91, 3, 90, 6, 6, 81, 91, 91, 91, 84, 91, 83, 91, 90, 91, 3, 90, 6, 90, 4, 90, 6, 91, 84, 91, 83, 90, 0, 6, 81, 91, 1, 90, 4, 90, 3, 3, 82, 91, 7, 91, 6, 91, 84, 6, 81, 91, 1, 90, 4, 90, 3, 3, 82, 91, 7, 91, 6, 91, 84, 1, 6});
                } else {
                    encodedFieldNames = decrypt_string.decrypt(new int[]{17393, 200, 149, 200, 193, 200, 148, 201, 149, 200, 147, 149, 194, 200, 195, 200, 193, 200, 147, 200, 144, 200, 194, 149, 194, 200, 149, 201, 149, 200, 148, 200, 192, 200, 147, 149, 194, 200, 195, 200, 148, 200, 192, 201, 144, 200, 200, 200, 148, 200, 146, 201, 147, 201, 144, 201, 149, 200, 144, 201, 149, 149, 194, 200, 200, 200, 199, 200, 192, 200, 201, 200, 144, 201, 149, 201, 151, 201, 149, 200, 199, 200, 192, 201, 147, 149, 194, 200, 146, 201, 151, 201, 144, 144, 193, 200, 148, 200, 149, 200, 199, 149, 194, 200, 146, 201, 151, 201, 144, 144, 193, 200, 148, 200, 149, 200, 199, 146, 149});
                }
                final String allowedFieldNames = com.vivo.mobilead.antifraud.util.StringUtils.decodeHexString(encodedFieldNames);
                for (Field f : fields) {
                    // Needed so that non-public fields can be read.
                    f.setAccessible(true);
                    final String name = f.getName().toLowerCase();
                    // contains tests against the whole decoded string, so any lowercased field
                    // name that occurs anywhere in it is accepted, not only exact list entries.
                    if (allowedFieldNames.contains(name)) {
                        // get(null) reads a static value. An instance field or a null value
                        // throws, the outer catch ends the loop, and the map keeps only the
                        // entries added before that point.
                        Object val = f.get(null);
                        buildMap.put(name, val.toString());
                    }
                }
            } catch (Exception e2) {
            }
            return buildMap;
        }
    }
}
