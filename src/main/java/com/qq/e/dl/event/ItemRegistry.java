package com.qq.e.dl.event;

/**
 * Keeps the events of a component that fire on a later change.
 */
interface ItemRegistry {

    void register(ValuesBuilder item);
}
