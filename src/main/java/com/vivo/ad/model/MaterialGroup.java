/*
 * Holds a default list of AdRectList materials plus area rules (ConfigGroup), each parsed from its
 * own JSON array. getMaterials uses these to choose a material list for a rectangle. A rule whose
 * config covers the rectangle, or that has no config at all, supplies its own items; otherwise the
 * default list is used. Parse errors are logged through VOpenLog rather than thrown.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialGroup implements Serializable {
   /**
    * Both lists start empty and are never replaced, so they are never null after construction.
    */
   private List<ConfigGroup> areaRules = new ArrayList<>();
   private List<AdRectList> materials = new ArrayList<>();

   public MaterialGroup(JSONObject object) {
      String materialsKey = decrypt_string.decrypt(new int[]{64900, 246, 237, 247, 239, 214, 225, 231, 240, 247});

      try {
         JSONArray array = JsonParserUtil.getJSONArray(materialsKey, object);
         if(array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject itemObject = array.optJSONObject(i);
               if(itemObject != null) {
                  this.materials.add(new AdRectList(itemObject));
               }
            }
         }
      } catch (Throwable e) {
         StringBuilder builder = new StringBuilder();
         builder.append(decrypt_string.decrypt(new int[]{60341, 197, 212, 199, 198, 208, 149, 208, 199, 199, 218, 199, 143, 149}));
         builder.append(e.getMessage());
         String message = builder.toString();
         VOpenLog.e(decrypt_string.decrypt(new int[]{17236, 17, 55, 59, 58, 6, 61, 39, 63, 6, 49, 55, 32, 23, 59, 58, 48, 61, 32, 61, 59, 58}), message);
         // Returning here skips the rule array, which leaves areaRules empty, so getMaterials then
         // always answers with the default list.
         return;
      }

      String rulesKey = decrypt_string.decrypt(new int[]{38609, 176, 181, 131, 180, 191, 181, 180, 163, 131, 184, 162, 186, 131, 180, 178, 165, 162});

      try {
         JSONArray array = JsonParserUtil.getJSONArray(rulesKey, object);
         if(array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject ruleObject = array.optJSONObject(i);
               // Non-object slots are skipped, so the rule order matches the input order minus
               // those gaps.
               if(ruleObject != null) {
                  this.areaRules.add(new ConfigGroup(ruleObject));
               }
            }
         }
      } catch (Throwable e) {
         StringBuilder builder = new StringBuilder();
         builder.append(decrypt_string.decrypt(new int[]{60341, 197, 212, 199, 198, 208, 149, 208, 199, 199, 218, 199, 143, 149}));
         builder.append(e.getMessage());
         String message = builder.toString();
         VOpenLog.e(decrypt_string.decrypt(new int[]{17236, 17, 55, 59, 58, 6, 61, 39, 63, 6, 49, 55, 32, 23, 59, 58, 48, 61, 32, 61, 59, 58}), message);
      }

   }

   /**
    * Rules are tried in list order and the first match wins. A rule is skipped only when it has a
    * config that reports the rectangle out of range; a rule with a null config matches any
    * rectangle. A null element in the list returns null at once. If every rule is skipped, the
    * loop ends and the default materials are returned. Example: rules [A out of range, B with null
    * config] returns B's items.
    */
   public List<AdRectList> getMaterials(int left, int top, int right, int bottom) {
      List<AdRectList> result;
      // An inverted rectangle, such as left 10 with right 5, bypasses the rules and gets the
      // default materials.
      if(right >= left && bottom >= top) {
         search: {
            if(this.areaRules != null && !this.areaRules.isEmpty()) {
               Iterator<ConfigGroup> iterator = this.areaRules.iterator();

               while(iterator.hasNext()) {
                  ConfigGroup rule = iterator.next();
                  // skip rules whose area does not match
                  if(rule != null && rule.getConfig() != null && !rule.getConfig().isInRange(left, top, right, bottom)) {
                     continue;
                  }

                  if(rule != null) {
                     result = rule.getItems();
                     break search;
                  }

                  result = null;
                  break search;
               }
            }

            // Reached both when there are no rules and when every rule was skipped for being out
            // of range.
            result = this.materials;
         }
      } else {
         result = this.materials;
      }

      return result;
   }
}
