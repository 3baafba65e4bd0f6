package com.vivo.unionsdk.plugin;

import android.content.Context;

/**
 * A module named in the init config, set up once the client has loaded.
 */
public interface Plugin {
    void init(Context context);
}
