/*
 * File helpers that create a file after making sure a directory exists, read a whole file into a
 * string, write a string to a file after creating its parent, and collect every regular file under
 * a directory tree. Only createFile depends on another helper (checkAndCreateDir); the rest stand
 * alone. Failures are not thrown; they surface as null, false, an unchanged default result or a
 * printed stack trace.
 */
package com.valtevio.ydtxcore.util;

import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 文件工具类
 *
 */
public class FileUtil {
    /**
     * 创建一个文件，如果该文件的父目录不存在则创建父目录
     * @param dirPath 文件夹路径
     * @param filePath 文件路径
     */
    public static File createFile(String dirPath, String filePath) {
        // Only dirPath is checked and created; filePath is created on its own, and nothing here
        // ties it to dirPath.
        if (dirPath == null) {
            return null;
        }
        if (!checkAndCreateDir(dirPath)) {
            return null;
        }

        File file = new File(filePath);
        try {
            //创建文件
            if (file.createNewFile()) {
                return file;
            }
            LogUtil.info(decrypt_string.decrypt(new int[]{24401, 23, 56, 61, 52, 4, 37, 56, 61, 113, 50, 35, 52, 48, 37, 52, 23, 56, 61, 52, 113, 51, 40, 113, 50, 35, 52, 48, 37, 52, 31, 52, 38, 23, 56, 61, 52, 113, 55, 48, 56, 61, 52, 53, 125, 113, 55, 56, 61, 52, 113, 48, 61, 35, 52, 48, 53, 40, 113, 52, 41, 56, 34, 37, 34}));
            return null;
        } catch (Exception e) {
            LogUtil.warn(e);
            return null;
        }
    }

    /**
     * 检查目录存不存在 不存在就创建，相当于 mkdirs.
     * @param dirPath 文件夹路径
     * @return true表示目录存在
     */
    public static boolean checkAndCreateDir(String dirPath) {
        File dirFile = new File(dirPath);
        try {
            if (!dirFile.exists()) {
                //文件夹不存在 则创建文件夹
                dirFile.mkdirs();
                // The mkdirs result is ignored; success is judged by re-checking that the path now
                // exists and is a directory.
                return dirFile.exists() && dirFile.isDirectory();
            } else {
                // An existing path that is a regular file rather than a directory gives false.
                return dirFile.isDirectory();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 自动关闭输入输出流的读文件方法
     */
    public static String smartReadFile(File file) {
        // This decoded default is returned unchanged when the file is null, absent or fails to
        // read.
        String result = decrypt_string.decrypt(new int[]{25217});
        if (file != null && file.exists()) {
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int temp;
                while ((temp = in.read(buffer)) != -1) {
                    out.write(buffer, 0, temp);
                }
                // Bytes are turned into text with the platform default charset.
                result = out.toString();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CloseUtil.close(in);
                CloseUtil.close(out);
            }
        }
        return result;
    }

    /**
     * @param data 数据
     * @param file 文件
     */
    public static void smartWriteFile(String data, File file) {
        if (file == null) {
            return;
        }

        File parentFile = file.getParentFile();
        // A bare file name with no parent path returns without writing anything.
        if (parentFile == null) {
            return;
        }
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // If the parent still does not exist, nothing is written and no error is reported;
        // otherwise FileWriter replaces any existing content.
        if (parentFile.exists()) {
            try (BufferedWriter fw = new BufferedWriter(new FileWriter(file))) {
                fw.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查找文件列表
     */
    public static void findFileList(File dir, List<File> result) {
        // Depth-first walk that appends to the caller's list without clearing it; every entry that
        // is not a regular file is recursed into, and the guard here drops those that turn out not
        // to be directories.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, which ends this branch quietly.
        if (files == null) {
            return;
        }
        for (File tmpFile : files) {
            if (tmpFile.isFile()) {
                result.add(tmpFile);
            } else {
                findFileList(tmpFile, result);
            }
        }
    }

}
