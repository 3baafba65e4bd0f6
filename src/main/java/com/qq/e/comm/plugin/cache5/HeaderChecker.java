package com.qq.e.comm.plugin.cache5;

import android.text.TextUtils;

/** Checks a request's header block before it is parsed: there must be one. */
final class HeaderChecker {
    private HeaderChecker() {
    }

    static void check(String headers) {
        Checks.checkArgument(!TextUtils.isEmpty(headers), "empty request headers");
    }
}
