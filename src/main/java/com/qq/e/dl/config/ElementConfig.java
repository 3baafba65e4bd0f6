/*
 * Holds one element's immutable settings; callers set the public fields of the nested builder and
 * then call build, which copies each field into the final fields of a new instance.
 */
package com.qq.e.dl.config;

import com.common.decrypt_string;
import com.qq.e.dl.expr.Expression;

import java.util.Map;

import org.json.JSONObject;

public class ElementConfig {
  public final int type;
  public final String tag;
  private ElementConfig(ElementConfigBuilder builder) {
    this.type = builder.type;
    this.tag = builder.tag;
    this.text = builder.text;
    // An empty or missing attribute map is stored as null, so readers must test for null rather
    // than for emptiness.
    this.attributes = builder.attributes == null || builder.attributes.size() <= 0 ? null : builder.attributes;
    this.source = builder.source;
    this.style = builder.style;
    this.events = builder.events;
  }
  public final String text;
  public final JSONObject style;
  public final String source;
  public final JSONObject events;
  public final Map<String, Expression> attributes;

  public static class ElementConfigBuilder {
    public int type;
    public String tag = decrypt_string.decrypt(new int[] { 31062 });
    public String text = null;
    public Map<String, Expression> attributes;
    public String source;
    public JSONObject style;
    public JSONObject events;

    public ElementConfig build() {
      return new ElementConfig(this);
    }
  }
}
