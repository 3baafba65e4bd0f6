/*
 * Detects the process's CPU architecture in two independent ways and reports when they disagree.
 * One way reads a line printed by a shell command and matches it against fixed ABI strings. The
 * other reads the ELF e_machine byte of a file whose path is built from the current thread id.
 * checkAbiConsistency combines both ways by API level and sends mismatches to StatReporter. Each
 * result is cached in static fields without locking, so a repeat call only reads the cache.
 * loadNativeLibrary separately calls a hidden method, looked up reflectively, to load a library
 * path.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CpuAbiDetector {
    private static final String TAG = "u1";
    /**
     * These three values are decoded at class initialisation by base64-decoding decrypted
     * literals, so any failure there fails loading of this class.
     */
    public static final String primaryAbi = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{33361,
            8, 9, 27, 37, 31, 59, 0, 37, 53, 59, 57, 57}));
    private static final String secondaryAbi = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{47017,
            240, 241, 227, 221, 243, 254, 239, 192, 200, 250, 152, 155, 231, 155, 236}));
    // 读取失败或无法匹配时使用的值
    public static final String unknownAbi = TextHelper.base64Decode(decrypt_string.decrypt(new int[]{44751,
            150, 151, 133, 187, 149, 152, 137, 166, 174, 158}));
    /**
     * Once readAbiFromShell runs, this holds a non-null value that is the marker, primaryAbi,
     * secondaryAbi or unknownAbi.
     */
    private static String cachedAbi;
    private static Boolean cachedAbiCheck;
    /**
     * cachedArch and archCode are set together by getCpuArch. archCode stays 0 until then and is
     * used as the report value.
     */
    private static String cachedArch;
    private static int archCode = 0;

    /**
     * 执行 shell 命令读取一行输出，根据其中包含的标识确定当前的 ABI，结果会被缓存。
     *
     * @return 匹配到的 ABI，读取失败或无法匹配时返回 unknownAbi
     */
    private static String readAbiFromShell() {
        // The marker is tested first, so a line containing both the marker and an ABI string
        // resolves to the marker, which then never equals primaryAbi in the later comparisons.
        if (cachedAbi == null) {
            try {
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(decrypt_string.decrypt(new int[]{34515, 180, 182, 167, 163, 161,
                        188, 163, 243, 161, 188, 253, 163, 161, 188, 183, 166, 176, 167, 253, 176, 163, 166, 253, 178,
                        177, 186}));
                BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = br.readLine();
                boolean lineIsEmpty = TextUtils.isEmpty(line);
                String marker = decrypt_string.decrypt(new int[]{3817, 145, 209, 223});
                if (!lineIsEmpty) {
                    if (line.contains(marker)) {
                        line = marker;
                    } else {
                        if (line.contains(primaryAbi)) {
                            line = primaryAbi;
                        } else if (line.contains(secondaryAbi)) {
                            line = secondaryAbi;
                        } else {
                            line = unknownAbi;
                        }
                    }
                } else {
                    // A null or empty first line is treated like an unmatched one.
                    line = unknownAbi;
                }
                cachedAbi = line;
            } catch (Exception e) {
                String msg = e.toString();
                Logger2.log(decrypt_string.decrypt(new int[]{26258,
                        124197, 79172, 209, 194, 199, 211, 208, 219, 81827, 125879, 104862, 79117, 77938, 104840, 183, 225}), msg);
                // Any failure, such as exec or reading throwing, caches unknownAbi, so the command
                // is never retried.
                cachedAbi = unknownAbi;
            }
        }
        Logger2.log(decrypt_string.decrypt(new int[]{5545,
                84730, 83940, 234, 249, 252, 232, 235, 224, 125619, 140, 218}), cachedAbi);
        return cachedAbi;
    }

    /**
     * Returns true on success. Failures inside the invoked method are logged and give false, while
     * lookup and access errors propagate through the declared throws.
     */
    public static boolean loadNativeLibrary(String fullPath)
        throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
        IllegalArgumentException {
        boolean res = false;
        Runtime runtime = Runtime.getRuntime();
        Class cls = Class.forName(decrypt_string.decrypt(new int[]{10979,
                137, 130, 149, 130, 205, 143, 130, 141, 132, 205, 177, 150, 141, 151, 138, 142, 134}));
        Method method;
        // The method name is chosen in three bands: above O_MR1 (API 28 and up), above N but not
        // above O_MR1 (API 25 to 27), and API 24 or below.
        String methodName = Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 ? decrypt_string.decrypt(new int[]{
                17127, 137, 134, 147, 142, 145, 130, 171, 136, 134, 131}) :
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? decrypt_string.decrypt(new int[]{
                        30433, 133, 142, 173, 142, 128, 133}) : decrypt_string.decrypt(new int[]{
                        25228, 224, 227, 237, 232}));
        method = cls.getDeclaredMethod(
                methodName,
                String.class, ClassLoader.class
        );
        method.setAccessible(true);
        ClassLoader classLoader = CpuAbiDetector.class.getClassLoader();
        try {
            // On API 25 and up the invoked method returns a String, and null counts as success. On
            // older levels the result is ignored and only the absence of an exception counts.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                String ret = (String) method.invoke(runtime, fullPath, classLoader);
                res = ret == null;
            } else {
                method.invoke(runtime, fullPath, classLoader);
                res = true;
            }
        } catch (InvocationTargetException e) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{57523,
                    111123, 94158, 192, 220, 114208, 113026, 93590, 73663, 111404, 112211, 73641}) + e);
        }

        return res;
    }

    /**
     * 读取文件偏移 18 处的一个字节。
     *
     * @param fullPath 文件路径
     * @return 读取到的字节，失败时返回 0
     */
    private static int readElfMachine(String fullPath) {
        // Offset 18 follows the existing e_machine note, and only the one byte there is read.
        // read() returns -1 at end of file, and any error leaves 0. Both values fall to the
        // default case in getCpuArch.
        int flag = 0;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(fullPath, decrypt_string.decrypt(new int[]{40380, 206}));
            // 读取 elf_header 的e_machine
            raf.seek(18);
            flag = raf.read();
        } catch (Exception e) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{
                    20476, 142, 153, 157, 152, 220, 185, 176, 186, 220, 153, 132, 159, 153, 140, 136, 149,
                    147, 146, 220}) + e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignore) {
                }
            }
        }

        return flag;
    }

    public static String getCpuArch() {
        if (cachedArch == null) {
            // Byte 62 and byte 183 map to primaryAbi with codes 4 and 2. Byte 3 and byte 40 map to
            // unknownAbi with codes 3 and 1. Any other byte gives code 999 and a fixed string. For
            // example, byte 40 sets cachedArch to unknownAbi and archCode to 1.
            int flag = readElfMachine(decrypt_string.decrypt(new int[]{42910,
                    177, 238, 236, 241, 253, 177}) + android.os.Process.myTid() + decrypt_string.decrypt(new int[]{22351, 96, 42, 55, 42}));
            switch (flag) {
                case 62:
                    cachedArch = primaryAbi;
                    archCode = 4;
                    break;
                case 183: // 183 64位arm架构
                    cachedArch = primaryAbi;
                    archCode = 2;
                    break;
                case 3: // 3:intel x86 cpu 架构
                    cachedArch = unknownAbi;
                    archCode = 3;
                    break;
                case 40: // 32位arm架构
                    cachedArch = unknownAbi;
                    archCode = 1;
                    break;
                default:
                    archCode = 999;
                    cachedArch = decrypt_string.decrypt(new int[]{27502, 27, 0, 5, 0, 1, 25, 0});
                    break;
            }
        }
        return cachedArch;
    }

    /**
     * API 23 及以上以 Process.is64Bit() 为准，否则判断 ELF 头得到的架构是否为 primaryAbi；
     * 不同方式获取的结果不一致时上报。结果会被缓存。
     *
     * @return boolean
     */
    public static boolean checkAbiConsistency() {
        // Later calls return the cached answer without running either detector or reporting again.
        if (cachedAbiCheck != null) {
            return cachedAbiCheck;
        }

        // On API 23 and up in a 64-bit process, either detector giving something other than
        // primaryAbi is reported under code 9130032. The shell mismatch sends value 5 and the ELF
        // mismatch sends archCode, and the method then returns true whatever the detectors said.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Process.is64Bit()) {

            String abi64 = readAbiFromShell();
            String systemAbi = primaryAbi;
            if (!TextUtils.equals(abi64, systemAbi)) {
                StatReporter.report(9130032, null, 5, null, null);
            }
            // getCpuArch must run before archCode is read on the next lines; otherwise the report
            // would carry the initial 0.
            String arch = getCpuArch();
            if (!TextUtils.equals(arch, systemAbi)) {
                StatReporter.report(9130032, null, archCode, null, null);
            }
            cachedAbiCheck = true;

            return true;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // On API 23 and up in a 32-bit process, the answer is false without reading either
            // source.
            cachedAbiCheck = false;

            return false;
        } else {

            String shell64 = readAbiFromShell();

            // Below API 23, the shell and ELF results are compared with each other. The getCpuArch
            // call in the condition sets archCode before the report uses it, and the returned
            // value comes from the ELF result alone.
            if (!TextUtils.equals(shell64, getCpuArch())) {
                StatReporter.report(9130033, null, archCode, null, null);
            }

            return cachedAbiCheck = TextUtils.equals(getCpuArch(), primaryAbi);
        }
    }
}
