/*
 * Extends DexClassLoader so that class lookups can fall back to a second loader. When a fallback
 * is set, names with one fixed prefix go straight to it. Every other name tries the normal dex
 * lookup first and reaches the fallback only if that fails. Errors from either path are rethrown
 * unchanged through rethrow, so callers see the original exception type.
 */
package com.vivo.unionsdk.client;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class DexLoader extends DexClassLoader {
    /**
     * Stays null until setFallbackLoader is called, and while it is null lookups behave like a
     * plain DexClassLoader.
     */
    private ClassLoader fallbackLoader;

    public DexLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) {
        try {
            if (fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(decrypt_string.decrypt(new int[]{24606,125,113,115,48,104,119,104,113,48,107,112,119,113,112,109,122,117,48,113,110,123,112}))) {
                return fallbackLoader.loadClass(name);
            }
            try {
                return super.loadClass(name, resolve);
            } catch (Throwable throwable) {
                LOG.d(decrypt_string.decrypt(new int[]{23170,209,234,227,240,231,230,193,238,227,241,241,206,237,227,230,231,240}), decrypt_string.decrypt(new int[]{49585,221,222,208,213,242,221,208,194,194,157,145,223,222,197,145,215,222,196,223,213,145,196,194,212,145,222,195,216,214,216,223,145,210,221,208,194,194,145,221,222,208,213,212,195,157,145,210,221,208,194,194,145,140,145}) + name);
                if (fallbackLoader == null) {
                    throw rethrow(throwable);
                }
                return fallbackLoader.loadClass(name);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
