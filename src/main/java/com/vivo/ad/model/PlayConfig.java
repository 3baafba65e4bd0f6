/*
 * Reads three public integers from JSON in a fixed order, using a JsonParserUtil from the webview
 * package whose getInt takes no default.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.webview.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayConfig implements Serializable {
   public int maxDuration;
   public int minDuration;
   public int retryCount;

   /**
    * Each read that throws makes the constructor return, so the fields after it keep Java's
    * default of 0. For example, a failed min read leaves max and retry at 0 even if their keys are
    * valid.
    */
   public PlayConfig(JSONObject object) {
      String minKey = decrypt_string.decrypt(new int[]{58126, 109, 97, 96, 104, 103, 105, 93, 109, 107, 96, 107});
      try {
         this.minDuration = JsonParserUtil.getInt(minKey, object);
      } catch (Exception e) {
         return;
      }

      String maxKey = decrypt_string.decrypt(new int[]{60056, 235, 240, 247, 239, 204, 247, 232, 251, 249, 234, 252, 204, 241, 245, 253, 235});
      try {
         this.maxDuration = JsonParserUtil.getInt(maxKey, object);
      } catch (Exception e) {
         return;
      }

      String retryKey = decrypt_string.decrypt(new int[]{62897, 213, 212, 193, 208, 195, 197, 196, 195, 212, 229, 216, 220, 212, 194});
      try {
         this.retryCount = JsonParserUtil.getInt(retryKey, object);
      } catch (Exception e) {
         // the default stays when the value can't be read
      }
   }
}
