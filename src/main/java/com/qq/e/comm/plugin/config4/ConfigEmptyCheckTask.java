/*
 * A Runnable that reads the loader's string through access$13400 and, only when it is null or
 * empty, sets a fixed string through access$12100 and then calls access$13800.
 */
package com.qq.e.comm.plugin.config4;

import android.text.TextUtils;

import com.common.decrypt_string;

class ConfigEmptyCheckTask implements Runnable
{
    final ConfigLoader loader;
    
    ConfigEmptyCheckTask(final ConfigLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public void run() {
        if (TextUtils.isEmpty(ConfigLoader.access$13400(this.loader))) {
            ConfigLoader.access$12100(this.loader, decrypt_string.decrypt(new int[] { 29199, 103, 123, 123, 127, 124, 53, 32, 32, 124,
                    104, 33, 118, 99, 103, 104, 99, 96, 109, 110, 99, 33, 108, 96, 98 }));
            ConfigLoader.access$13800(this.loader);
        }
    }
}
