package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f;

/**
 * Answer of a plugin update query: the plugin on offer, or why there is none.
 */
public interface c {
    void a(f info);

    void onFailure(String message, int code);
}
