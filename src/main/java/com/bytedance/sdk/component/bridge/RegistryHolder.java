package com.bytedance.sdk.component.bridge;

/**
 * Holds the process's rule registry, which UrlFilters listen on; null until one is set.
 */
class RegistryHolder {
  static BridgeRegistry registry;
}
