/*
 * Holds a width and a height read from JSON, and each stays 0 when its key is missing.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class DimensionInfo implements Serializable {
   private int width = 0;
   private int height = 0;

   /**
    * Both reads pass 0 as the fallback, so an absent key looks the same as a real zero size.
    */
   public DimensionInfo(JSONObject object) {
      this.width = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25954, 6, 11, 17, 18, 14, 3, 27, 38, 23, 16, 3, 22, 11, 13, 12}), object, 0);
      this.height = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{51898, 201, 210, 213, 205, 239, 202, 238, 211, 215, 223}), object, 0);
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }
}
