/*
 * Supplies StackTraceMatcher's table from one delimited setting string, using each listed
 * substring's position in the list as its code.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.HashMap;
import java.util.Map;

class ListStackTraceMatcher extends StackTraceMatcher {

    public ListStackTraceMatcher(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getId() {
        return 1130004;
    }

    @Override
    protected Map<String, Integer> getCodeMap() {
        Map<String, Integer> ret = new HashMap<>();
        String[] list = null;
        String listStr = PluginManager.getInstance().getPluginSettings().getOptionalString(decrypt_string.decrypt(new int[]{5181, 80, 94, 109, 92, 94, 86, 115, 92}));
        if (!TextUtils.isEmpty(listStr)) {
            list = listStr.split(decrypt_string.decrypt(new int[]{25029, 233}));
        }

        if (list != null && list.length > 0) {
            int len = list.length;
            // Codes follow list order from 0, so three items get 0, 1 and 2, and a repeated item
            // keeps its later index. A missing or empty setting leaves the map empty, so nothing
            // ever matches.
            for (int i = 0, code = 0; i < len; i++, code++) {
                ret.put(list[i], code);
            }
        }

        return ret;
    }
}
