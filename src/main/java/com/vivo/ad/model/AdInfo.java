/*
 * Turns one ad JSON object into a model: it keeps the raw JSON text, reads scalar fields with
 * defaults, picks a top and a bottom BaseAdInfo by group index, and groups MaterialAdInfo entries
 * under integer keys. While grouping, it also collects the names of the materials whose isSizeFit
 * is true. The optional slot config only supplies a play mode, which is copied onto every parsed
 * ad and material. After construction, type (1 unless setType changes it) decides whether
 * getTargetUrl and getDeepLinkForType return the primary or the secondary value, while
 * setRenderSuccess, setOrientation, setEnabled and markShown only update state.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.JsonArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfo implements Serializable {
   private int shownFlag;
   private String subtitle;
   private boolean ready = false;
   private int orientation;
   private int limit;
   private BaseAdInfo ad;
   private String primaryDeepLink;
   private String rawJson;
   private String pkgName;
   private String secondaryUrl;
   private BaseAdInfo topAd;
   private ArrayList<String> pendingIds;
   private int type;
   private boolean enabled;
   private BaseAdInfo bottomAd;
   private LinkedHashMap<Integer, LinkedList<MaterialAdInfo>> groupedActions;
   private String cacheKey;
   private long timestamp;
   private List<Integer> tagIds;
   private String title;
   private String primaryUrl;
   private String secondaryDeepLink;

   public AdInfo(JSONObject object, AdSlotConfig slotConfig) {
      this.cacheKey = decrypt_string.decrypt(new int[]{34165});
      // Starting at 1 means a freshly parsed object resolves to the primary URL and deep link
      // until setType is called.
      this.type = 1;
      this.enabled = true;
      // The raw text is captured here, before the material loop below reassigns the object
      // parameter to each array element, so rawJson always holds the whole input.
      this.rawJson = object.toString();
      this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{13872, 67, 68, 73, 92, 85, 121, 84}), object);
      this.subtitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{66, 54, 39, 47, 50, 46, 35, 54, 39, 11, 38}), object);
      this.primaryUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{60177, 97, 68, 99, 125}), object);
      this.secondaryUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{37103, 131, 186, 157, 131}), object);
      // A missing value gives 0, so callers cannot tell an absent timestamp from a real zero.
      this.timestamp = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{55491, 180, 162, 170, 183, 144, 183, 186, 175, 166, 151, 170, 174, 166}), object, 0L);
      this.secondaryDeepLink = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{30353, 253, 199, 248, 244, 230, 197, 232, 225, 244}), object);
      this.primaryDeepLink = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18719, 111, 73, 118, 122, 104, 75, 102, 111, 122}), object);
      this.cacheKey = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{60678, 98, 127, 104, 103, 107, 111, 101, 69, 105, 104, 96, 111, 97, 80, 103, 106, 115, 99}), object);
      // The flag defaults to 0 when absent; markShown later forces it to 1.
      this.shownFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{10821, 54, 45, 42, 50, 22, 49, 60, 41, 32, 17, 60, 53, 32}), object, 0);
      this.pkgName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{43961, 209, 140, 238, 208, 221, 222, 220, 205, 236, 203, 213}), object);
      // Unlike the other integers, this one falls back to 5 rather than 0 when the key is missing.
      this.limit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39218, 69, 91, 86, 85, 87, 70, 115, 66, 66, 87, 83, 64, 102, 91, 95, 87}), object, 5);
      JSONArray array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{34021, 132, 151, 128, 132, 168, 132, 149, 149, 140, 139, 130}), object);
      // When the array is absent, tagIds stays null rather than becoming an empty list, so callers
      // of getTagIds must check for null.
      if(array != null) {
         this.tagIds = JsonArrayUtils.toIntegerList(array);
      }

      array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{40097, 192, 194, 213, 200, 215, 196, 227, 212, 213, 213, 206, 207, 232, 207, 199, 206, 210}), object);
      int i;
      JSONObject itemObject;
      if(array != null && array.length() > 0) {
         for(i = 0; i < array.length(); ++i) {
            itemObject = array.optJSONObject(i);
            if(itemObject != null) {
               BaseAdInfo adInfo = new BaseAdInfo(itemObject);
               // Group index 0 or 1 fills topAd, 2 fills bottomAd, and any other index is kept in
               // neither slot. When two entries share a slot the later one wins, so the input [idx
               // 0, idx 1] leaves the second entry as topAd.
               if(adInfo.getGroupIndex() != 0 && adInfo.getGroupIndex() != 1) {
                  if(adInfo.getGroupIndex() == 2) {
                     this.bottomAd = adInfo;
                  } else {
                     adInfo.getGroupIndex();
                  }
               } else {
                  this.topAd = adInfo;
               }

               // The play mode is applied to every parsed entry, including those with an index
               // that was not stored.
               if(slotConfig != null) {
                  adInfo.setExtraIndex(slotConfig.getPlayMode());
               }
            }
         }
      }

      // This still reads from the original object, because the reassignment at the loop below has
      // not happened yet.
      array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{9839, 9, 3, 0, 14, 27, 35, 14, 22, 10, 29, 38, 1, 9, 0, 28}), object);
      if(array != null) {
         // The map and the list are only created when the array is non-empty, so getGroupedActions
         // and getPendingIds return null for a missing or empty array.
         if(array.length() > 0) {
            this.groupedActions = new LinkedHashMap<>();
            this.pendingIds = new ArrayList<>();

            for(i = 0; i < array.length(); ++i) {
               object = array.optJSONObject(i);
               int groupKey = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39199, 124, 112, 113, 121, 118, 120, 76, 124, 122, 113, 122}), object);
               JSONArray materialArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{44972, 202, 192, 195, 205, 216, 224, 205, 213, 201, 222, 239, 195, 194, 202, 197, 203, 229, 194, 202, 195, 223}), object);
               LinkedList<MaterialAdInfo> materials = new LinkedList<>();
               // A group without a material array is never put in the map. A repeated key replaces
               // the earlier list but keeps its first position, because LinkedHashMap order
               // follows the first insertion.
               if(materialArray != null) {
                  for(int j = 0; j < materialArray.length(); ++j) {
                     itemObject = materialArray.optJSONObject(j);
                     MaterialAdInfo material = new MaterialAdInfo(itemObject);
                     String pendingId = material.getName();
                     // Every material goes into its group list, but only those that report a size
                     // fit add their name to pendingIds, so the list can be shorter than the total
                     // material count.
                     if(material.isSizeFit()) {
                        this.pendingIds.add(pendingId);
                     }

                     materials.add(material);
                     if(slotConfig != null) {
                        material.setPlayMode(slotConfig.getPlayMode());
                     }
                  }

                  this.groupedActions.put(groupKey, materials);
               }
            }
         }
      }

   }

   public void setType(int type) {
      this.type = type;
   }

   /**
    * Whether the share info's dynamic view was built; isReady reads it.
    */
   public void setRenderSuccess(boolean ready) {
      this.ready = ready;
   }

   /**
    * The screen orientation the share info's view is built for: 1 portrait, 2 landscape.
    */
   public void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   public String getCacheKey() {
      return this.cacheKey;
   }

   public ArrayList<String> getPendingIds() {
      return this.pendingIds;
   }

   public String getPkgName() {
      return this.pkgName;
   }

   public LinkedHashMap<Integer, LinkedList<MaterialAdInfo>> getGroupedActions() {
      return this.groupedActions;
   }

   public String getSecondaryUrl() {
      return this.secondaryUrl;
   }

   public String getPrimaryUrl() {
      return this.primaryUrl;
   }

   public BaseAdInfo getBottomAd() {
      return this.bottomAd;
   }

   /**
    * Always returns 1 and sets the flag to match, so the result carries no information beyond
    * confirming the call.
    */
   public int markShown() {
      this.shownFlag = 1;
      return 1;
   }

   public String getRawJson() {
      return this.rawJson;
   }

   public int getType() {
      return this.type;
   }

   public String getTitle() {
      return this.title;
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   /**
    * Type 1 picks the primary URL, type 2 the secondary one, and any other type returns a fixed
    * constant string instead of either field.
    */
   public String getTargetUrl() {
      String url;
      if(this.type == 1) {
         url = this.primaryUrl;
      } else if(this.type == 2) {
         url = this.secondaryUrl;
      } else {
         url = decrypt_string.decrypt(new int[]{25936});
      }

      return url;
   }

   /**
    * Uses the same type switch as getTargetUrl, so both methods always refer to the same side
    * (primary or secondary).
    */
   public String getDeepLinkForType() {
      String deepLink;
      if(this.type == 1) {
         deepLink = this.primaryDeepLink;
      } else if(this.type == 2) {
         deepLink = this.secondaryDeepLink;
      } else {
         deepLink = decrypt_string.decrypt(new int[]{55993});
      }

      return deepLink;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public int getLimit() {
      return this.limit;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public boolean isReady() {
      return this.ready;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public List<Integer> getTagIds() {
      return this.tagIds;
   }

   public BaseAdInfo getTopAd() {
      return this.topAd;
   }
}
