package com.bytedance.sdk.component.bridge;

import java.lang.reflect.Type;

/**
 * Converts bridge arguments and results that are not org.json objects from and to JSON text.
 */
public interface Source2 {
  <T> T fromJson(String json, Type type);

  <T> String toJson(T value);
}
