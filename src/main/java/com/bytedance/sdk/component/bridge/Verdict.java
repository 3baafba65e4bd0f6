package com.bytedance.sdk.component.bridge;

/**
 * The access a page has to bridge methods, lowest first: NONE reaches no method that needs
 * access, PASS reaches all.
 */
public enum Verdict {
  NONE,
  PASS;

  /**
   * Reads a rule's action by name, in any case; an unknown name gives NONE.
   */
  static Verdict parse(String name) {
    for (Verdict verdict : values()) {
      if (verdict.name().equalsIgnoreCase(name)) {
        return verdict;
      }
    }
    return NONE;
  }
}
