/*
 * Reads a code, a type and a label from JSON. Only when the type is 2 does it also read a string
 * array and convert each entry with ColorUtils2.parseColor into the int array that getTargetIds
 * returns.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils2;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TargetConfig implements Serializable {
   private int[] targetIds;
   private int type;
   private int code;
   private String label;

   public TargetConfig(JSONObject object) {
      this.code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39001, 45, 32, 41, 60}), object);
      this.type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61723, 111, 122, 105, 124, 126, 111, 79, 98, 107, 126}), object);
      this.label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{6573, 216, 223, 193}), object);
      // For any other type, targetIds stays null unless setTargetIds assigns it later.
      if(this.type == 2) {
         List<String> values = JsonParserUtil.getStringArray(decrypt_string.decrypt(new int[]{64217, 190, 171, 184, 189, 176, 188, 183, 173, 170}), object);
         // A missing or empty list leaves targetIds null rather than an empty array.
         if(values != null && !values.isEmpty()) {
            // The array size equals the list size, and the iterator fills it in list order. For
            // example, three strings produce three parsed ints at indexes 0, 1 and 2.
            this.targetIds = new int[values.size()];
            int index = 0;
            Iterator<String> iterator = values.iterator();

            while(iterator.hasNext()) {
               this.targetIds[index] = ColorUtils2.parseColor(iterator.next());
               ++index;
            }
         }
      }

   }

   public int[] getTargetIds() {
      return this.targetIds;
   }

   public int getType() {
      return this.type;
   }

   public int getCode() {
      return this.code;
   }

   public String getLabel() {
      return this.label;
   }

   public void setTargetIds(int[] targetIds) {
      this.targetIds = targetIds;
   }
}
