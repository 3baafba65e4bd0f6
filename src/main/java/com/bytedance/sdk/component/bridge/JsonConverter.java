/*
 * Converts between JSON text and Java values for the bridge. JSONObject targets and JSONObject or
 * JSONArray values are handled directly with org.json, and every other type is delegated to the
 * Source2 serializer passed to of. Both directions run the same validate check on the text, which
 * throws only when Logger2 logging is enabled.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonConverter {

  private Source2 serializer;

  static JsonConverter of(Source2 serializer) {
    return new JsonConverter(serializer);
  }

  private JsonConverter(Source2 serializer) {
    this.serializer = serializer;
  }

  <T> T fromJson(String value, Type getter) throws JSONException {
    validate(value);
    T result;
    // Any Class that is JSONObject or a subclass of it is parsed here without the serializer,
    // while any other Type goes to the serializer.
    if (getter.equals(JSONObject.class) || getter instanceof Class && JSONObject.class.isAssignableFrom((Class<?>) getter)) {
      result = (T) new JSONObject(value);
    } else {
      result = serializer.fromJson(value, getter);
    }
    return result;
  }

  <T> String toJson(T setter) {
    // Null input returns a fixed string and skips validate.
    if (setter == null) {
      return decrypt_string.decrypt(new int[]{8100, 223, 217});
    }
    String json;
    if (setter instanceof JSONObject || setter instanceof JSONArray) {
      json = setter.toString();
    } else {
      json = serializer.toJson(setter);
    }
    validate(json);
    return json;
  }

  private static void validate(String result) {
    if (!result.startsWith(decrypt_string.decrypt(new int[]{41, 82})) || !result.endsWith(decrypt_string.decrypt(new int[]{38346, 183}))) {
      Logger2.rethrowIfEnabled(new IllegalArgumentException(decrypt_string.decrypt(new int[]{10636, 220, 237, 254, 237, 225, 172, 229, 255, 172, 226, 227, 248, 172, 237, 224, 224, 227, 251, 233, 232, 172, 248, 227, 172, 238, 233, 172, 192, 229, 255, 248, 172, 227, 254, 172, 198, 223, 195, 194, 205, 254, 254, 237, 245, 160, 172, 254, 237, 251, 223, 248, 254, 229, 226, 235, 182, 134, 172}) + result));
    }
  }
}
