/*
 * Feeds ClassProbe the class names split from one plugin setting and reports found classes under
 * id 1130011. An empty or missing setting yields an empty array, so check does nothing.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

class PluginClassChecker extends ClassProbe {

    PluginClassChecker(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getId() {
        return 1130011;
    }

    @Override
    protected String[] getClassNames() {
        String cn = PluginManager.getInstance().getPluginSettings().getOptionalString(decrypt_string.decrypt(new int[]{19697, 156, 146, 184, 156, 129, 178, 157, 144, 191, 144}));
        if (TextUtils.isEmpty(cn)) {
            return new String[0];
        }

        return cn.split(decrypt_string.decrypt(new int[]{12968, 132}));
    }
}
