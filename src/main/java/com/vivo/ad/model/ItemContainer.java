/*
 * Parses an optional main TimeRange and a list of further TimeRanges from JSON. Each of the two
 * steps catches any Throwable and logs its message through VOpenLog instead of throwing, so
 * construction itself never fails.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemContainer implements Serializable {
   private TimeRange mainItem;
   /**
    * Initialized eagerly, so getItems never returns null, even when parsing fails or no list is
    * present.
    */
   private List<TimeRange> items = new ArrayList<>();

   public ItemContainer(JSONObject object) {
      String mainKey = decrypt_string.decrypt(new int[]{23018, 137, 134, 131, 137, 129, 169, 133, 132, 140, 131, 141});

      try {
         JSONObject mainObject = JsonParserUtil.getObject(mainKey, object);
         // mainItem stays null when the nested object is missing.
         if(mainObject != null) {
            this.mainItem = new TimeRange(mainObject);
         }
      } catch (Throwable e) {
         StringBuilder builder = new StringBuilder();
         builder.append(decrypt_string.decrypt(new int[]{31722, 154, 139, 152, 153, 143, 202, 143, 152, 152, 133, 152, 208, 202}));
         builder.append(e.getMessage());
         String message = builder.toString();
         VOpenLog.e(decrypt_string.decrypt(new int[]{17897, 172, 138, 134, 135, 170, 133, 128, 138, 130, 170, 134, 135, 143, 128, 142}), message);
         // A failure while reading the main item returns early, so the list is then never parsed
         // and items stays empty.
         return;
      }

      String listKey = decrypt_string.decrypt(new int[]{49475, 49, 42, 48, 40, 0, 47, 42, 32, 40, 0, 44, 45, 37, 42, 36});

      try {
         JSONArray array = JsonParserUtil.getJSONArray(listKey, object);
         if(array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject itemObject = array.optJSONObject(i);
               // Array slots that are not JSON objects are skipped rather than stored as null.
               if(itemObject != null) {
                  this.items.add(new TimeRange(itemObject));
               }
            }
         }
      } catch (Throwable e) {
         StringBuilder builder = new StringBuilder();
         builder.append(decrypt_string.decrypt(new int[]{31722, 154, 139, 152, 153, 143, 202, 143, 152, 152, 133, 152, 208, 202}));
         builder.append(e.getMessage());
         String message = builder.toString();
         VOpenLog.e(decrypt_string.decrypt(new int[]{17897, 172, 138, 134, 135, 170, 133, 128, 138, 130, 170, 134, 135, 143, 128, 142}), message);
      }

   }

   public TimeRange getMainItem() {
      return this.mainItem;
   }

   public List<TimeRange> getItems() {
      return this.items;
   }
}
