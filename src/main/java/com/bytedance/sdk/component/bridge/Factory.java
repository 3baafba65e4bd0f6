package com.bytedance.sdk.component.bridge;

import java.util.concurrent.Executor;

/**
 * Supplies what each namespace's DomainRules is built with: its match cache size, where its rules
 * are kept, and the executor that fetches them.
 */
public interface Factory {
  int getDefaultRules();

  Storage getRuleStorage();

  Executor getRuleFetcher();

  /**
   * Decides for pages outside the rules: matches(url) claims a page, matches(url, method) then
   * refuses one method on it.
   */
  interface Listener {
    boolean matches(String url);

    boolean matches(String url, String method);
  }

  /**
   * Keeps each namespace's rules as JSON text under a key; a namespace without rules registers
   * its key with a DefaultValue.
   */
  interface Storage {
    void put(String key, String value);

    void put(String key, DefaultValue value);

    interface DefaultValue {
    }
  }
}
