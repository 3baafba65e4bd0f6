package com.qq.e.comm.plugin.ad.loader.chain;

/** The ad load as the loaders name it: the chain's listener. */
public interface AdLoadCallback<T> extends AdLoadListener<T> {
}
