package com.bytedance.sdk.component.bridge;

/**
 * A bridge method: the name it is registered and called under, and the access it needs. P and R
 * are its argument and result types, read from the subclass's generic superclass.
 */
public abstract class AsyncTask2<P, R> {
  private String name;

  /**
   * A method needs full access (PASS) from the page unless a subclass asks for less.
   */
  protected Verdict getVerdict() {
    return Verdict.PASS;
  }

  void setName(String name) {
    this.name = name;
  }

  void setId(String id) {
    this.name = id;
  }

  public String getName() {
    return name;
  }

  String getKey() {
    return name;
  }
}
