package com.qq.e.comm.plugin.runtime.registry;

/** One of the three service kinds that PluginRegistry files under their own key prefix. */
public class TertiaryService extends PluginService {
}
