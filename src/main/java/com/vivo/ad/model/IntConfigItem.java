/*
 * Adds one integer value to the fields that AdNameVersion parses from the same JSON object.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class IntConfigItem extends AdNameVersion {
   private int value;

   public IntConfigItem(JSONObject object) {
      // The superclass reads its own fields from the object first; then value is read with a
      // fallback of 0.
      super(object);
      this.value = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{51246, 90, 87, 94, 75}), object, 0);
   }

   public int getValue() {
      return this.value;
   }
}
