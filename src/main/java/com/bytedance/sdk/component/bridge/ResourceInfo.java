/*
 * Immutable value holder for a resource's path, name, id, secret, url, extra data, status and tag.
 * Instances come either from create, which sets only url and status, or from the Builder, whose
 * build always yields status 1. isInvalid accepts only instances with status 1 and a non-empty id
 * and secret.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

public class ResourceInfo {
  public final String path;
  public final String name;
  public final String id;
  public final String secret;
  public final String url;
  public final String extra;
  public final int status;
  public final String tag;

  public static ResourceInfo.Builder builder() {
    return new ResourceInfo.Builder();
  }

  /**
   * Instances made here keep id and secret null, so isInvalid is always true for them.
   */
  public static ResourceInfo create(String url, int status) {
    return new ResourceInfo(url, status);
  }

  private ResourceInfo(String url, int status) {
    this.path = null;
    this.name = null;
    this.id = null;
    this.secret = null;
    this.url = url;
    this.extra = null;
    this.status = status;
    this.tag = null;
  }

  /**
   * Status is fixed at 1, the only value isInvalid accepts.
   */
  private ResourceInfo(ResourceInfo.Builder builder) {
    this.path = builder.path;
    this.name = builder.name;
    this.id = builder.url;
    this.secret = builder.id;
    this.url = builder.secret;
    this.extra = builder.extra;
    this.status = 1;
    this.tag = builder.tag;
  }

  /**
   * TextUtils.isEmpty treats null and the empty string alike, so both cause rejection.
   */
  public static boolean isInvalid(ResourceInfo info) {
    return info == null || info.status != 1
            || TextUtils.isEmpty(info.id)
            || TextUtils.isEmpty(info.secret);
  }

  @Override
  public String toString() {
    // Includes id, secret, url, name and path between fixed labels; extra, status and tag are left
    // out.
    return decrypt_string.decrypt(new int[]{11330, 47, 39, 54, 42, 45, 38, 12, 35, 47, 39, 120, 98}) + id
            + decrypt_string.decrypt(new int[]{18683, 215, 219, 139, 154, 137, 154, 150, 136, 193, 219}) + secret
            + decrypt_string.decrypt(new int[]{35136, 108, 96, 35, 33, 44, 44, 34, 33, 35, 43, 9, 36, 122, 96}) + url
            + decrypt_string.decrypt(new int[]{37608, 196, 200, 156, 145, 152, 141, 210, 200}) + name
            + decrypt_string.decrypt(new int[]{34686, 82, 94, 8, 27, 12, 13, 23, 17, 16, 68, 94}) + path
            + decrypt_string.decrypt(new int[]{45099, 7, 11});
  }

  /**
   * Mutable staging object whose setters return the same builder for chaining. Every builder field
   * left unset produces a null field in the built instance.
   */
  public static final class Builder {

    private String path;

    private String name;

    private String url;

    private String id;

    private String secret;

    private String tag;

    private String extra;

    private Builder() {
    }

    public ResourceInfo.Builder setPath(String path) {
      this.path = path;
      return this;
    }

    public ResourceInfo.Builder setName(String name) {
      this.name = name;
      return this;
    }

    public ResourceInfo.Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public ResourceInfo.Builder setId(String id) {
      this.id = id;
      return this;
    }

    public ResourceInfo.Builder setSecret(String secret) {
      this.secret = secret;
      return this;
    }

    public ResourceInfo.Builder setExtra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    /**
     * Each call creates a new instance from the current values, so one builder can produce several
     * instances.
     */
    public ResourceInfo build() {
      return new ResourceInfo(this);
    }
  }
}
