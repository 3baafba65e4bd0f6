package com.syraria;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The reporter's application context, its cache file helpers and the current network type.
 */
public class NetworkProbe {

    /** Set by the entry point; the preference store and the main-process check read it. */
    public static Context appContext;

    /** The whole file as UTF-8, or null when it is missing or unreadable. */
    public static String readFileToString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Throwable t) {
            return null;
        } finally {
            DeviceInfo.closeQuietly(in);
        }
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * The active network's type and subtype names; "unknown" and "" when there is no active
     * network or it cannot be read.
     */
    public static String[] getNetworkTypeInfo(Context context) {
        String[] info = {"unknown", ""};
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            if (active != null && active.isConnected()) {
                info[0] = active.getTypeName();
                info[1] = active.getSubtypeName() == null ? "" : active.getSubtypeName();
            }
        } catch (Throwable ignored) {
        }
        return info;
    }
}
