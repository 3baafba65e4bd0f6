package com.zk.adengine.bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads image files whole and keeps their bytes by path until released, so a preload's read is not
 * repeated by the decode that follows. A file that cannot be read gives null.
 */
class AssetLoader {

    private final HashMap<String, byte[]> data = new HashMap<>();

    public synchronized byte[] load(String path) {
        byte[] bytes = data.get(path);
        if (bytes != null) {
            return bytes;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            return null;
        }
        data.put(path, bytes);
        return bytes;
    }

    public synchronized void release() {
        data.clear();
    }
}
