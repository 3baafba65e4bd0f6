package com.qq.e.comm.plugin.source;

/** A source of the values an ad reports about itself, as JSON text by group flags. */
public interface AdSourceApi {
    String getValue(int type);
}
