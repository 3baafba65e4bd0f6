/*
 * Computes a fingerprint of a file or a ReadableSource by feeding a few fixed-size blocks, or the
 * whole content, into a message digest, and checks an expected fingerprint against a freshly
 * computed one. getFileMd5 and getSampledFileMd5 go through hashFileSamples, which wraps the file
 * in a FileSource and hands it to hashReadableSamples. verifyWithSource parses the expected string
 * with parseHeader, reuses its sample count and size, rehashes, and compares. Sampled results
 * carry a header from buildSampleTag, whose numbers are written by encodeHexLong and read back by
 * decodeHexLong.
 */
package com.ss.android.filehash;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;

public class FileHasher {

    /**
     * Lowercase digits used by hashBytesToMD5String to turn each byte into two characters.
     */
    private final static char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'};

    /**
     * Fields parsed out of an expected fingerprint by parseHeader; when mode is above 1, only mode
     * is filled in.
     */
    private static class HashHeader {
        private int mode;
        private int flag;
        private int sampleCount;
        private long sampleSize;
        private String md5;

    }

    /**
     * Defaults to 9 blocks of 8192 bytes; for a 1,000,000-byte file 9 * 8192 = 73728 is under
     * 800000, so the result is sampled.
     */
    public static String getFileMd5(File file) {
        return getSampledFileMd5(file, 9, 8192);
    }

    public static String getSampledFileMd5(File file, int sampleCount, long sampleSize) {
        // Returned unchanged when the file is null or missing, or when hashing throws.
        String fileMd5 = decrypt_string.decrypt(new int[]{46893});
        try {
            if (file != null) {
                if (file.exists()) {
                    fileMd5 = hashFileSamples(file, sampleCount, sampleSize);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fileMd5;
    }

    /**
     * Passes no source, so the given file is read instead.
     */
    public static int verifyFileMd5(String md5, File file) {
        return verifyWithSource(md5, file, null);
    }

    /**
     * Returns 0 on match, 1 on mismatch, 2 for an empty md5, 3 for an unsupported mode,
     * 4 when the md5 can't be parsed, 5 when there is nothing to read, 6 when hashing failed
     * and 99 on any other error.
     */
    public static int verifyWithSource(String md5, File file, ReadableSource source) {
        // Checked before any source is touched, so an empty expectation never opens or closes
        // anything.
        if (md5 == null || md5.length() == 0) {
            return 2;
        }

        try {
            boolean hasSource = false;
            // A zero-length source never reaches hashReadableSamples, which is what closes
            // sources, so it is closed here.
            if (source != null) {
                hasSource = source.getLength() > 0;
                if (!hasSource) {
                    try {
                        source.close();
                    } catch (Throwable ignored) {
                        // nothing to do
                    }
                }
            } else if (file != null) {
                hasSource = file.exists();
            }

            if (!hasSource) {
                return 5;
            }

            // The -1 defaults stay when md5 has no header, which makes hashReadableSamples hash
            // the whole content.
            int sampleCount = -1;
            long sampleSize = -1L;

            byte fileHashStatus;
            HashHeader fileHasher;
            try {
                // Bad numbers or missing header fields throw, and are reported as 4.
                fileHasher = parseHeader(md5);
            } catch (Throwable throwable) {
                fileHashStatus = 4;
                return fileHashStatus;
            }

            try {
                if (fileHasher != null) {
                    // Modes above 1 are rejected; parseHeader stops reading after the mode for
                    // them.
                    if (fileHasher.mode > 1) {
                        fileHashStatus = 3;
                        return fileHashStatus;
                    }

                    sampleCount = fileHasher.sampleCount;
                    sampleSize = fileHasher.sampleSize;
                }

                String fileMd5 = null;

                // A hashing failure is printed and leaves fileMd5 null, which yields 6 below.
                try {
                    if (source != null) {
                        fileMd5 = hashReadableSamples(source, sampleCount, sampleSize);
                    } else {
                        fileMd5 = hashFileSamples(file, sampleCount, sampleSize);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (fileMd5 != null && fileMd5.length() != 0) {
                    // A headered expectation, other than mode 1 with flag 1, is compared field by
                    // field: sample count, sample size and digest must all match. Without a
                    // header, or for mode 1 with flag 1, the two strings are compared whole.
                    if (fileHasher != null && (fileHasher.mode != 1 || fileHasher.flag != 1)) {
                        if (fileHasher.md5 != null) {
                            HashHeader fileParser = null;

                            try {
                                // A computed result without a header, as from the whole-content
                                // fallback, parses to null and counts as a mismatch.
                                fileParser = parseHeader(fileMd5);
                            } catch (Throwable throwable) {
                                // treated as a mismatch
                            }

                            if (fileParser != null && fileHasher.sampleCount == fileParser.sampleCount && fileHasher.sampleSize == fileParser.sampleSize && fileHasher.md5.equals(fileParser.md5))
                                return 0;
                        }

                        return 1;
                    } else {
                        return fileMd5.equals(md5) ? 0 : 1;
                    }
                } else {
                    return 6;
                }
            } catch (Throwable throwable) {
                // Any other failure during comparison is reported as 99.
                fileHashStatus = 99;
            }

            return fileHashStatus;
        } catch (Throwable throwable) {
            return 99;
        }
    }

    /**
     * Opening errors propagate to the caller; the opened source is closed by hashReadableSamples.
     */
    private static String hashFileSamples(File file, int sampleCount, long sampleSize) throws Exception {
        FileSource source = new FileSource(file);
        return hashReadableSamples(source, sampleCount, sampleSize);
    }

    // Hashes the first block, evenly spaced middle blocks and the last block; the whole source when sampling doesn't fit.
    private static String hashReadableSamples(ReadableSource source, int sampleCount, long sampleSize) throws Exception {
        String digest = null;
        MessageDigest messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{36528,253,244,133}));
        if (messageDigest == null) {
            return decrypt_string.decrypt(new int[]{21227});
        }
        boolean sampledHash = true;

        try {
            long fileLength = source.getLength();
            // Falls back to one whole-content block when sampling is not requested or the blocks
            // would cover more than 80% of the length; a 50000-byte file with 9 * 8192 = 73728
            // gets a single 50000-byte block.
            if (sampleCount <= 0 || sampleSize <= 0L || ((long) sampleCount * sampleSize) > 8 * fileLength / 10) {
                sampledHash = false;
                sampleCount = 1;
                sampleSize = fileLength;
            }
            byte[] buffer = new byte[8192];

            int blockIndex = 0;

            {
                // The first block always starts at offset 0.
                long left = 0L;
                readSample(source, messageDigest, buffer, left, sampleSize);
            }

            // Middle blocks are spaced evenly. For length 1,000,000, count 9 and size 8192: right
            // = 926272, interval = 115784, and the blocks start at 123976, 247952, up to 867832.
            // That is seven middle blocks, because the loop stops when blockIndex reaches 8.
            if (sampleCount > 2) {
                long left = 0L;
                long right = fileLength - (long) sampleCount * sampleSize;
                long interval = right / (sampleCount - 1);
                while (true) {
                    long sampleEnd = left + sampleSize;
                    blockIndex++;
                    if (blockIndex >= sampleCount - 1)
                        break;
                    left = sampleEnd + interval;
                    readSample(source, messageDigest, buffer, left, sampleSize);
                }
            }

            // The last block ends exactly at the end of the content, here 991808 to 1,000,000,
            // leaving the same 115784 gap before it.
            long left = fileLength - sampleSize;

            // Skipped when the count is 1, including the fallback, because the first block already
            // covered that range.
            if (sampleCount > 1) {
                readSample(source, messageDigest, buffer, left, sampleSize);
            }
            digest = hashBytesToMD5String(messageDigest.digest());


            // A sampled result is the header, a separator and the hex digest; the fallback returns
            // the bare hex digest.
            return sampledHash ? buildSampleTag(sampleCount, sampleSize) + decrypt_string.decrypt(new int[]{41487,52}) + digest : digest;
        } finally {
            try {
                source.close();
            } catch (Throwable ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Seeks, then reads in chunks no larger than the buffer until blockSize bytes have gone into
     * the digest. A 20000-byte block reads 8192, 8192 and 3616. A read of 0 or -1 before the block
     * is complete throws IOException.
     */
    private static void readSample(ReadableSource source, MessageDigest messageDigest, byte[] buffer, long left, long blockSize) throws IOException {
        source.seekTo(left, blockSize);
        long itemIndex = 0L;
        int blockIndex = 0;
        while (itemIndex < blockSize) {
            // The min with buffer.length keeps the value within int range before the cast.
            int readSize = (int) Math.min(blockSize - itemIndex, buffer.length);
            blockIndex = source.read(buffer, 0, readSize);
            if (blockIndex <= 0) {
                throw new IOException(decrypt_string.decrypt(new int[]{44421,240,245,225,228,241,224,214,228,232,245,233,224,165,240,235,224,253,245,224,230,241,224,225,165,247,224,228,225,198,234,240,235,241,165,185,184,165,181,169,165,247,224,228,225,198,234,240,235,241,165,184,165}) + blockIndex + decrypt_string.decrypt(new int[]{4143,3,15,93,74,78,75,123,64,91,78,67,108,64,90,65,91,15,18,15}) + itemIndex + decrypt_string.decrypt(new int[]{11203,239,227,176,162,174,179,175,166,144,170,185,166,227,254,227}) + blockSize);
            }
            itemIndex += blockIndex;
            messageDigest.update(buffer, 0, blockIndex);
        }
    }

    /**
     * Each byte becomes two characters, high nibble first, e.g. 0x3C gives "3c". Masking with 0xFF
     * keeps a negative byte such as (byte) 0xF0 as "f0" instead of indexing with a negative value.
     */
    private static String hashBytesToMD5String(byte[] bytes) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{36155,89,66,79,94,72,27,82,72,27,85,78,87,87}));
        int len = bytes.length;
        int arrayLen = (len << 1);
        char[] hexContent = new char[arrayLen];
        for (int k = 0; k < len; k++) {
            byte value = bytes[k + 0];
            int itemValue = value & 0xFF;
            int varHashContent = k + k;
            hexContent[varHashContent] = HEX_DIGITS[itemValue >> 4];
            hexContent[varHashContent + 1] = HEX_DIGITS[itemValue & 0xF];
        }
        return new String(hexContent, 0, arrayLen);
    }

    /**
     * Builds a fixed prefix, the encoded count, a separator and the encoded size.
     */
    private static String buildSampleTag(int sampleCount, long sampleSize) {
        return decrypt_string.decrypt(new int[]{6410,126,126,103,110,63,48,59,48,59,48}) + encodeHexLong(sampleCount) + decrypt_string.decrypt(new int[]{23218,213}) + encodeHexLong(sampleSize);
    }

    /**
     * Returns null when the prefix is absent, which makes callers compare whole strings. Otherwise
     * it splits off the digest, then reads mode, flag and the count/size pair from fields 1 to 3.
     * Missing parts throw, which verifyWithSource reports as 4.
     */
    private static HashHeader parseHeader(String md5) throws Exception {
        if (!md5.startsWith(decrypt_string.decrypt(new int[]{34130,38,38,63,54,103,104}))) {
            return null;
        }

        String[] headerBlock = md5.split(decrypt_string.decrypt(new int[]{34007,236}));
        String[] headerItems = headerBlock[0].split(decrypt_string.decrypt(new int[]{33658,64}));
        HashHeader hashHeader = new HashHeader();

        hashHeader.mode = Integer.parseInt(headerItems[1]);
        if (hashHeader.mode > 1) {
            return hashHeader;
        }

        hashHeader.flag = Integer.parseInt(headerItems[2]);

        String[] sample = headerItems[3].split(decrypt_string.decrypt(new int[]{14125,74}));
        hashHeader.sampleCount = (int) decodeHexLong(sample[0]);
        hashHeader.sampleSize = decodeHexLong(sample[1]);
        hashHeader.md5 = headerBlock[1];
        return hashHeader;
    }

    /**
     * Stores value * 16 + 31 in hex: 9 gives 175, "af"; 8192 gives 131103, "2001f".
     */
    private static String encodeHexLong(long count) {
        return Long.toHexString((count << 4) + 31);
    }

    private static long decodeHexLong(String value) throws RuntimeException {
        long result = 0;
        try {
            result = Long.parseLong(value, 16);
        } catch (Throwable throwable) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{36101,113,113,104,97,48,37,97,96,102,119,124,117,113,75,112,104,37,96,119,119,106,119,41,37,107,112,104,37,56,37}) + value);
        }
        // Inverts encodeHexLong: "af" is 175, and (175 - 31) >> 4 = 9. Parse errors are rethrown
        // as RuntimeException.
        return (result - 31) >> 4;
    }

}
