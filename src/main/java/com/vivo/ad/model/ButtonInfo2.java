/*
 * Reads an action type, a title and a second string from a JSON object, and treats the button as
 * enabled only when the action type equals 1.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ButtonInfo2 implements Serializable {
   private String desc;
   private int actionType;
   private String title;

   /**
    * The action type defaults to 0 when the key is absent, which makes isEnabled return false.
    */
   public ButtonInfo2(JSONObject object) {
      this.actionType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{24689, 24, 2, 62, 7, 20, 3, 23, 29, 30, 6}), object, 0);
      this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{20387, 193, 196, 224, 204, 207, 204, 209}), object);
      this.desc = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{8374, 195, 196, 218}), object);
   }

   public String getTitle() {
      return this.title;
   }

   /**
    * Returns the value stored in desc, so this method and the desc field hold the same string.
    */
   public String getUrl() {
      return this.desc;
   }

   /**
    * Example: action type 1 gives true, while 0 (the default) or 2 gives false.
    */
   public boolean isEnabled() {
      boolean enabled;
      if(this.actionType == 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }
}
