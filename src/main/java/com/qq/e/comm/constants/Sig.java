package com.qq.e.comm.constants;

/** The signatures the shell knows. This build bundles no signed plugin in its assets: none. */
public final class Sig {
    public static final String ASSET_PLUGIN_SIG = null;

    private Sig() {
    }
}
