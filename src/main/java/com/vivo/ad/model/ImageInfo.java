/*
 * Describes an image by its URL, an MD5 string and pixel dimensions read from a JSON object.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageInfo implements Serializable {
   private int height;
   private String md5;
   private String url;
   private int width;

   /**
    * Width and height fall back to -1 rather than 0, so callers can tell a missing dimension apart
    * from a zero one. The two strings have no default and come back from getString as that method
    * returns them.
    */
   public ImageInfo(JSONObject object) {
      this.url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{40780, 41, 34, 56, 62, 53}), object);
      this.width = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{16291, 194, 192, 215, 202, 213, 198, 247, 202, 206, 198}), object, -1);
      this.md5 = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{31829, 48, 52, 38, 44, 5, 57, 52, 44, 52, 55, 57, 48}), object);
      this.height = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{2001, 190, 163, 184, 180, 191, 165, 176, 165, 184, 190, 191, 133, 168, 161, 180}), object, -1);
   }

   public int getWidth() {
      return this.width;
   }

   public String getMd5() {
      return this.md5;
   }

   public String getUrl() {
      return this.url;
   }

   public int getHeight() {
      return this.height;
   }
}
