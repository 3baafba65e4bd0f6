/*
 * Reads and writes small files in a framed format, and makes gzip-compressed copies of files. A
 * frame is the content XORed byte by byte with an 8-entry key, followed by two check bytes derived
 * from the XOR of all plain bytes; encodeXor builds the frame and decodeXor checks and strips it.
 * readXorFile and writeXorFile(String, String) both use xorKey, so a file written by one can be
 * read by the other. writeXorFile(String, String, boolean) is separate: it gzips a file of at most
 * 3 MiB into a new file whose name is the original with a suffix appended.
 */
package com.uc.crashsdk.net;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

public final class FileCodec {

    /**
     * Key shared by readXorFile and writeXorFile(String, String); changing it makes files written
     * earlier unreadable, because decodeXor then fails on the check bytes.
     */
    private static final int[] xorKey = { 0, 0, 0, 0, 0, 0, 0, 0 }; //xor 异或加密
    private static final int[] altKey = { 0, 0, 0, 0, 0, 0, 0, 0 }; //xor 异或加密
    private static final int[] tailKey = { 0, 0, 0, 0, 0, 0, 0, 0 }; //xor 异或加密

    public static String readXorFile(String filename) {
        File file = new File(filename);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from the file length, so the whole file is decoded in one piece.
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            // decodeXor returns null for a short or corrupted file, which falls through to the
            // final return null.
            buffer = decodeXor(buffer, xorKey); //根据加密算法进行解密
            if (null != buffer && buffer.length > 0) {
                // One trailing newline is removed: a decoded "abc\n" becomes "abc".
                if (buffer[buffer.length - 1] == '\n') {
                    return new String(buffer, 0, buffer.length - 1);
                }
                return new String(buffer);
            }
        } catch (Exception e) {
            CrashFileUtils.handleException(e);
        } finally {
            CrashFileUtils.closeQuietly(fis);
        }
        return null;
    }

    /**
     * 对文件内容进行gzip压缩，并写入以原文件名加后缀命名的新文件
     *
     * @param filename 原文件路径
     * @param suffix 新文件名后缀
     * @param compress 是否压缩
     * @return 成功时返回新文件名，否则返回原文件名
     */
    public static String writeXorFile(String filename, String suffix, boolean compress) {
        if (!compress) {
            return filename;
        }
        if (CrashFileUtils.isEmpty(filename)) {
            return filename;
        }
        File file = new File(filename);
        // Missing files and files over 3145728 bytes (3 MiB) are left alone, and the original name
        // is returned.
        if (!file.exists() || file.length() > 3145728L) {
            return filename;
        }
        byte[] content = CrashFileUtils.readFileBytes(file);
        if (null == content || content.length <= 0) {
            return filename;
        }
        String outName;
        /* 先进行gzip压缩 */
        if (compress) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            GZIPOutputStream gzipOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(content);
                byteArrayOutputStream.flush();
            } catch (Throwable t) {
                CrashFileUtils.handleException(t);
            } finally {
                CrashFileUtils.closeQuietly(byteArrayOutputStream);
                CrashFileUtils.closeQuietly(gzipOutputStream);
            }
            try {
                // The bytes are taken after both streams are closed, so they include the gzip
                // trailer written on close; any failure here returns the original name.
                content = byteArrayOutputStream.toByteArray();
            } catch (Throwable t) {
                CrashFileUtils.handleException(t);
                content = null;
            }
            if (null == content || content.length <= 0) {
                return filename;
            }
            // For example, "a.log" with suffix ".gz" gives "a.log.gz".
            outName = filename + suffix;
        } else {
            return filename;
        }
        /* 写入目标文件，与原文件同名时先写入另一个文件再改名 */
        String dstName = outName;
        boolean sameAsSourceName = false;
        // If the suffix leaves the name unchanged, the data is first written to a side file; the
        // source is then deleted and the side file renamed over it, so a failed write leaves the
        // source intact.
        if (outName.equals(filename)) {
            dstName = outName + decrypt_string.decrypt(new int[]{51971,45,119,110,115});
            sameAsSourceName = true;
        }
        File dstFile = new File(dstName);
        if (!CrashFileUtils.writeFileBytes(dstFile, content)) {
            return filename;
        }
        if (sameAsSourceName) {
            file.delete();
            dstFile.renameTo(file);
        }
        // Returns the output name; the source file is kept unless it was replaced in the same-name
        // case.
        return outName;
    }

    private static byte[] decodeXor(byte[] src, int[] key) {
        // The input must hold at least the two check bytes; exactly 2 bytes decodes to an empty
        // array.
        if (src.length - 0 < 2 || null == key || key.length != 8) { //数据由内容+2字节的异或校验组成
            return null;
        }
        // Example: a 10-byte input gives 8 content bytes at indices 0 to 7, with check bytes at 8
        // and 9.
        int length = src.length - 2 - 0;
        byte[] dst = null;
        try {
            dst = new byte[length];
        } catch (Exception e) {
            CrashFileUtils.handleException(e);
            return null;
        }
        // checksum is the XOR of all decoded bytes, which matches what encodeXor computed from the
        // plain bytes.
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            byte value = (byte) (src[i + 0] ^ key[i % 8]);//取字符相异或
            dst[i] = value;
            checksum ^= value;// 将解码后的内容，全部异或一下值为checksum
        }
        // Both check bytes must match; any mismatch returns null instead of partly decoded data.
        byte firstMark = (byte) ((key[0] ^ checksum) & 0xff); //与异或标记的第一个字节相异或
        if (src[length + 0] != firstMark) {
            return null;
        }
        byte secondMark = (byte) ((checksum ^ key[1]) & 0xff);//异或标记的第二个字节相异或
        if (src[1 + length + 0] != secondMark) {
            return null;
        }
        return dst;
    }

    /**
     * Output is src.length + 2 bytes: 5 input bytes give 7, and the last two are checksum ^ key[0]
     * and checksum ^ key[1].
     */
    private static byte[] encodeXor(byte[] src, int[] key) {
        if (null == src || null == key || key.length != 8) { //数据由内容+2字节的异或校验组成
            return null;
        }
        byte[] dst = null;
        int length = src.length;
        try {
            dst = new byte[length + 2];//长度+2,
        } catch (Exception e) {
            CrashFileUtils.handleException(e);
            return null;
        }
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            byte value = src[i];
            dst[i] = (byte) (value ^ key[i % 8]);
            // The checksum covers the plain bytes, not the encoded ones, because decodeXor
            // recomputes it after decoding.
            checksum ^= value;
        }
        dst[length] = (byte) (checksum ^ key[0]);
        dst[1 + length] = (byte) (checksum ^ key[1]);
        return dst;
    }

    /*
    * 写加密后的文件
    * */
    public static boolean writeXorFile(String filename, String content) {
        FileOutputStream fos = null;
        try {
            File file = new File(filename);
            // Any existing file is deleted and replaced, not appended to.
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
        } catch (Throwable e) {
            CrashFileUtils.handleException(e);
        }
        if (null == fos) {
            return false;
        }
        // getBytes() uses the platform default charset, and readXorFile decodes with the same
        // default.
        byte[] data = encodeXor(content.getBytes(), xorKey);
        if (null == data) {
            CrashFileUtils.closeQuietly(fos);
            return false;
        }
        boolean writeEncryptFileResult = false;
        try {
            // Returns true only after the whole frame is written; once opened, fos is closed on
            // every path.
            fos.write(data);
            writeEncryptFileResult = true;
        } catch (Throwable t) {
            CrashFileUtils.handleException(t);
        } finally {
            CrashFileUtils.closeQuietly(fos);
        }
        return writeEncryptFileResult;
    }
}
