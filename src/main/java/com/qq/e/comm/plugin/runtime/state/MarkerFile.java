/*
 * Creates or deletes a single empty file in a private app directory, so its presence acts as a
 * persisted boolean. The directory name is computed in the static initializer, which reads the app
 * context from PluginManager. The class must therefore first load after PluginManager.initialize.
 */
package com.qq.e.comm.plugin.runtime.state;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.File;

public class MarkerFile {
    private static final String DIR_NAME;

    static {
        String base = decrypt_string.decrypt(new int[]{18337, 196, 254, 208, 208, 254, 194, 206, 204, 254, 209, 205, 212, 198, 200, 207});
        DIR_NAME = FileUtils2.getPathWithDefaultHost(base);
        String packageName = PluginManager.getInstance().getAppContext().getPackageName();
        FileUtils2.appendHostSuffix(base, packageName);
    }

    private static File getMarkerDir(Context context) {
        return context.getDir(DIR_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The file is touched only when its current presence differs from exists. I/O errors are
     * logged and not thrown to the caller.
     */
    public static void setMarker(Context context, boolean exists) {
        File marker = new File(getMarkerDir(context), decrypt_string.decrypt(new int[]{45785, 189, 176, 170, 189, 182, 184, 173}));
        try {
            if (exists && !marker.exists()) {
                marker.createNewFile();
            } else if (!exists && marker.exists()) {
                marker.delete();
            }
        } catch (Exception ex) {
            Logger2.log(ex.getMessage(), ex);
        }

    }
}
