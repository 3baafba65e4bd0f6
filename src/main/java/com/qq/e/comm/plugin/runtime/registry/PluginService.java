package com.qq.e.comm.plugin.runtime.registry;

/** A service of the plugin that PluginRegistry makes once per key and keeps until it is removed. */
public class PluginService {
}
