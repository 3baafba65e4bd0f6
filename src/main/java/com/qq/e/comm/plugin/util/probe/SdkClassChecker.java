/*
 * Feeds ClassProbe the class names split from a separate plugin setting and reports found classes
 * under id 1130003. An empty setting gives no names, so check returns at once.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

class SdkClassChecker extends ClassProbe {
    SdkClassChecker(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getId() {
        return 1130003;
    }

    @Override
    protected String[] getClassNames() {
        String cn = PluginManager.getInstance().getPluginSettings().getOptionalString(decrypt_string.decrypt(new int[]{59770, 23, 25, 57, 22, 27, 52, 27}));
        if (TextUtils.isEmpty(cn)) {
            return new String[0];
        }

        return cn.split(decrypt_string.decrypt(new int[]{39231, 19}));
    }
}
