package com.qq.e.comm.plugin.registry;

/**
 * A component that ComponentRegistry makes by name and keeps one of per module; each kind of
 * component extends it.
 */
public abstract class ComponentBase {
}
