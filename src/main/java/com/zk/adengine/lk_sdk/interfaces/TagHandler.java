package com.zk.adengine.lk_sdk.interfaces;

/**
 * One handler of a lookup table keyed by name: a layout tag's parser, a property's setter or an
 * animation's factory.
 */
public interface TagHandler<I, O> {
    O handle(I input);
}
