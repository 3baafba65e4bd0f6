/*
 * Stores a configuration string as a text file in a private app directory and reads it back.
 * getConfigFile finds or creates both the directory and the file, and returns null on any failure;
 * each load or save path then stops quietly. loadConfig reads the file's lines, joins them with no
 * separators, and passes the result through CryptoUtil.decryptString. saveEncrypted and savePlain
 * overwrite a file through writeFile, and only the first one encrypts. I/O failures are logged or
 * printed instead of being thrown to callers.
 */
package com.qq.e.comm.plugin.adloader;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.CryptoUtil;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class ConfigStore {

    /**
     * An existing file is reused unchanged. A missing directory or file is created first, and null
     * means either creation step failed.
     */
    private static File getConfigFile(Context ctx, String file) {
        // Built once because both the false-return path and the IOException path log the same
        // message.
        String fileErrorMessage = decrypt_string.decrypt(new int[] {1952, 227, 210, 197, 193, 212, 197, 128, 205, 197, 196, 201, 193, 212, 201, 207, 206, 128, 195, 207, 206, 198, 201, 199, 128, 198, 201, 204, 197, 128, 198, 193, 201, 204, 197, 196, 129});
        File configDir = ctx.getDir(decrypt_string.decrypt(new int[] {2560, 101, 95, 113, 113, 95, 99, 111, 109, 95, 109, 101, 100, 105, 97, 116, 105, 111, 110}), Context.MODE_PRIVATE);
        if (!configDir.exists()) {
            if (!configDir.mkdirs()) {
                Logger2.log(decrypt_string.decrypt(new int[] {52992, 67, 114, 101, 97, 116, 101, 32, 109, 101, 100, 105, 97, 116, 105, 111, 110, 32, 99, 111, 110, 102, 105, 103, 32, 100, 105, 114, 32, 102, 97, 105, 108, 101, 100, 33}));
                return null;
            }
        }

        File configFile = new File(configDir, file);
        try {
            if (!configFile.exists()) {
                // createNewFile also returns false if the file appeared after the exists check,
                // and that case is treated as a failure here too.
                if (!configFile.createNewFile()) {
                    Logger2.log(fileErrorMessage);
                    return null;
                }
            }
        } catch (IOException e) {
            Logger2.log(fileErrorMessage, e);
            return null;
        }

        return configFile;
    }

    public static String loadConfig(Context ctx) {
        // A freshly created file is empty, so readFile returns "" rather than null, and "" is
        // still handed to decryptString.
        File configFile = getConfigFile(ctx, decrypt_string.decrypt(new int[] {36283, 216, 212, 213, 221, 210, 220}));
        if (configFile == null) {
            return null;
        }

        try {
            String content = readFile(configFile);
            return content != null ? CryptoUtil.decryptString(content) : null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * readLine strips line terminators, so a file holding "ab\ncd" comes back as "abcd". A null or
     * missing file gives null, not an empty string.
     */
    private static String readFile(File configFile) throws IOException {// 从本地加载配置文件
        String tag = decrypt_string.decrypt(new int[] {46613, 80, 109, 118, 112, 101, 97, 124, 122, 123, 53, 98, 125, 124, 121, 112, 53, 118, 121, 122, 102, 112, 53, 119, 96, 115, 115, 112, 103, 103, 112, 116, 113, 112, 103});
        if (configFile == null || !configFile.exists()) {
            return null;
        }

        FileInputStream i = null;
        BufferedReader reader = null;
        try {
            i = new FileInputStream(configFile);
            reader = new BufferedReader(new InputStreamReader(i, decrypt_string.decrypt(new int[] {15990, 35, 34, 48, 91, 78})));
            StringBuilder buffer = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            return buffer.toString();
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                // Closing the reader also closes the InputStreamReader and FileInputStream it
                // wraps.
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Logger2.log(tag, e);
            }
        }
    }

    /**
     * FileOutputStream truncates an existing file, so each call replaces the whole content. The
     * encrypt flag picks whether CryptoUtil.encryptString runs before the write.
     */
    private static void writeFile(Context ctx, File configFile, String content, boolean encrypt) {// 将配置文件保存到本地
        String tag = decrypt_string.decrypt(new int[] {30058, 9, 6, 5, 25, 15, 74, 9, 5, 4, 12, 3, 13, 74, 29, 24, 3, 30, 15, 24, 74, 12, 11, 3, 6, 15, 14});
        if (configFile == null) {
            return;
        }

        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(configFile), decrypt_string.decrypt(new int[] {26629, 80, 81, 67, 40, 61}));
            writer.write(encrypt ? CryptoUtil.encryptString(content) : content);
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[] {19586, 245, 240, 235, 246, 231, 162, 239, 231, 230, 235, 227, 246, 235, 237, 236, 162, 225, 237, 236, 228, 235, 229, 162, 246, 237, 162, 228, 235, 238, 231, 162, 228, 227, 235, 238}), new Object[0]);

        } finally {
            try {
                if (writer != null) {
                    // Closing flushes the writer's buffer. Without this, the written characters
                    // may never reach the file.
                    writer.close();
                }
            } catch (Exception e) {
                Logger2.log(tag, new Object[0]);
            }
        }
    }

    /**
     * Uses its own file name from decrypt_string, separate from the one savePlain passes.
     */
    static void saveEncrypted(Context ctx, String configContent) {
        File configFile = getConfigFile(ctx, decrypt_string.decrypt(new int[] {27252, 23, 27, 26, 18, 29, 19}));
        writeFile(ctx, configFile, configContent, true);
    }

    /**
     * Writes the content as given, with no encryption step.
     */
    static void savePlain(Context ctx, String configContent) {
        File configFile = getConfigFile(ctx, decrypt_string.decrypt(new int[] {9685, 161, 176, 166, 161}));
        writeFile(ctx, configFile, configContent, false);
    }

}
