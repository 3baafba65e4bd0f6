/*
 * Holds three integers read from a JSON object: a start, an end and an interval.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeRange implements Serializable {
   private int endSecond;
   private int interval;
   private int startSecond;

   /**
    * These reads pass no default, so a missing key yields whatever that getInt overload returns
    * for absence.
    */
   public TimeRange(JSONObject object) {
      this.startSecond = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{18840, 236, 225, 232, 253}), object);
      this.endSecond = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61362, 194, 192, 219, 221, 192, 219, 198, 203}), object);
      this.interval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9537, 32, 34, 53, 40, 46, 47}), object);
      JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50228, 80, 88, 117, 87, 64, 93, 91, 90}), object, -1);
   }

   public int getInterval() {
      return this.interval;
   }

   public int getEndSecond() {
      return this.endSecond;
   }

   public int getStartSecond() {
      return this.startSecond;
   }
}
