package com.qq.e.comm.managers.plugin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/** File work of the shell's loader: the plugin directory, the info file and the plugin copy. */
class PluginFiles {
    private static final String PLUGIN_DIR = "e_qq_plugin";
    private static volatile File pluginDir;

    /** Makes the plugin directory of this process under the app's files, once a context is known. */
    static void prepare(Context context) {
        pluginDir = new File(context.getFilesDir(), PluginUtils.buildDigestName(PLUGIN_DIR));
        prepare();
    }

    /** Makes sure the plugin directory, once known, exists. */
    static void prepare() {
        File dir = pluginDir;
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    static File getPluginDir() {
        return pluginDir;
    }

    static String readFile(File file) throws IOException {
        return new String(readBytes(file), StandardCharsets.UTF_8);
    }

    static void writeFile(String content, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Copies the stream into the file and closes it; false when the copy fails. */
    static boolean copyStream(InputStream in, File file) {
        if (!file.canWrite()) {
            file.setWritable(true);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A copied plugin is usable when it is a readable, non-empty file. */
    static boolean checkPlugin(File pluginFile, Context context) {
        return pluginFile.isFile() && pluginFile.canRead() && pluginFile.length() > 0;
    }

    /**
     * Two files hold the same thing: a plugin file when their digests match, an info file when
     * their text matches. Missing or unreadable files never match.
     */
    static boolean sameFile(File file, File other, Context context, boolean isPlugin) {
        try {
            if (!file.isFile() || !other.isFile()) {
                return false;
            }
            if (isPlugin) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] first = digest.digest(readBytes(file));
                return Arrays.equals(first, digest.digest(readBytes(other)));
            }
            return readFile(file).equals(readFile(other));
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
