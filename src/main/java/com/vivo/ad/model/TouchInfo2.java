/*
 * Captures touch settings from a BaseAdInfo and its display config. A click position is set
 * afterwards, and isClickable decides from that position and a mode whether a touch counts. The
 * getters clamp negative coordinates to zero, and toString prints every field for logging.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;

public class TouchInfo2 {
   private double clickX;
   private double clickY;
   private int mode;
   private boolean enabled;
   private String text;
   private double ratio;

   /**
    * If adInfo is null, enabled stays false, so isClickable is always false. If only the config is
    * null, text stays null and ratio and mode stay 0.
    */
   public TouchInfo2(BaseAdInfo adInfo) {
      if(adInfo != null) {
         this.enabled = adInfo.isPreloadType();
         AdDisplayConfig config = adInfo.getExtra();
         if(config != null) {
            String radius = String.valueOf(config.getCornerRadius());
            String text = radius;
            // The text becomes max width, a separator and max height only when neither equals -1.
            // Example: 300.0 and 200.0 are joined with the separator. If either is -1, the corner
            // radius string is kept.
            if(config.getMaxWidth() != -1.0F) {
               if(config.getMaxHeight() != -1.0F) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(config.getMaxWidth());
                  builder.append(decrypt_string.decrypt(new int[]{16933, 89}));
                  builder.append(config.getMaxHeight());
                  text = builder.toString();
               }
            }

            this.text = text;
            this.ratio = config.getBaseWidth();
            this.mode = config.getAdStyle();
         }
      }

   }

   public void setClickX(double clickX) {
      this.clickX = clickX;
   }

   public void setClickY(double clickY) {
      this.clickY = clickY;
   }

   /**
    * Clamping writes back to the field, so a stored -3 is permanently replaced by 0 after the
    * first call.
    */
   public double getClickX() {
      if(this.clickX < 0.0D) {
         this.clickX = 0.0D;
      }

      return this.clickX;
   }

   public double getClickY() {
      if(this.clickY < 0.0D) {
         this.clickY = 0.0D;
      }

      return this.clickY;
   }

   /**
    * The fields are read directly, but negatives never exceed 0, so clamping does not change the
    * outcome. Example: with enabled true, x 5 and y 0, mode 1 gives false while mode 2 gives true.
    */
   public boolean isClickable() {
      boolean clickable = false;
      if(this.mode == 1) {
         // mode 1 needs both coordinates, other modes accept either one
         if(this.enabled && this.clickX > 0.0D && this.clickY > 0.0D) {
            clickable = true;
         }
      } else {
         if(this.enabled && (this.clickX > 0.0D || this.clickY > 0.0D)) {
            clickable = true;
         }
      }

      return clickable;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(decrypt_string.decrypt(new int[]{26566, 149, 174, 167, 173, 163, 148, 163, 182, 169, 180, 178, 130, 167, 178, 167, 189, 175, 181, 149, 174, 167, 173, 163, 146, 191, 182, 163, 251}));
      builder.append(this.enabled);
      builder.append(decrypt_string.decrypt(new int[]{20682, 230, 234, 185, 175, 164, 185, 165, 184, 139, 164, 173, 166, 175, 247}));
      builder.append(this.clickX);
      builder.append(decrypt_string.decrypt(new int[]{25912, 20, 24, 75, 93, 86, 75, 87, 74, 107, 72, 93, 93, 92, 5}));
      builder.append(this.clickY);
      builder.append(decrypt_string.decrypt(new int[]{59338, 230, 234, 169, 172, 173, 139, 164, 173, 166, 175, 247}));
      builder.append(this.text);
      builder.append(decrypt_string.decrypt(new int[]{43005, 209, 221, 158, 155, 154, 174, 141, 152, 152, 153, 192}));
      builder.append(this.ratio);
      builder.append(decrypt_string.decrypt(new int[]{39795, 95, 83, 23, 10, 39, 1, 26, 20, 20, 22, 1, 39, 10, 3, 22, 78}));
      builder.append(this.mode);
      builder.append("}");
      return builder.toString();
   }

   public String getText() {
      return this.text;
   }

   public double getRatio() {
      return this.ratio;
   }
}
