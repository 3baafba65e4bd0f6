/*
 * A horizontal pill-shaped bar holding an optional leading icon and an InfoRowView label. Its
 * background is one GradientDrawable set up in init(). The color, stroke and radius setters change
 * that drawable in place, and setBackgroundColor is overridden to do the same instead of replacing
 * the view background.
 */
package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class IconLabelBar extends LinearLayout {

  private InfoRowView label;
  /**
   * Field initializers run after super(context), so getContext() is available here. Width and
   * color are both kept so that changing either one can re-apply the full stroke.
   */
  private int strokeWidth = DensityUtil2.dpToPx(getContext(), 2);
  private int strokeColor = Color.parseColor(decrypt_string.decrypt(new int[]{23050, 41, 62, 50, 76, 76, 76, 76, 76, 76}));
  private final GradientDrawable background = new GradientDrawable();
  private ImageView icon;

  public IconLabelBar(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(DensityUtil2.dpToPx(context, 10), 0, DensityUtil2.dpToPx(context, 10), 0);
    background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{64316, 31, 4, 12, 12, 12, 12, 12, 12, 12})));
    // Fixed radius of 0x36 (54) pixels, not converted from dp.
    background.setCornerRadius(0x36);
    background.setStroke(strokeWidth, strokeColor);
    setBackgroundDrawable(background);

    label = new InfoRowView(context);
    addView(label);

  }

  public InfoRowView getLabel() {
    return label;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    background.setStroke(strokeWidth, strokeColor);
  }

  public void setLabelStyle(int sp, int color) {
    label.setTextSize(sp, color);
  }

  /**
   * A null bitmap leaves any existing icon unchanged. The ImageView is created once, 16dp square
   * with a 4dp right margin, and inserted at index 0 so it sits before the label.
   */
  public void setIcon(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    if (icon == null) {
      icon = new ImageView(getContext());
      int size = DensityUtil2.dpToPx(getContext(), 16);
      LayoutParams iconLp = new LayoutParams(size, size);
      iconLp.rightMargin = DensityUtil2.dpToPx(getContext(), 4);
      icon.setLayoutParams(iconLp);
      addView(icon, 0);
    }
    icon.setImageBitmap(bitmap);
  }

  /**
   * The CharSequence overload sets the center text. A String argument instead selects the overload
   * below, which calls setCenterOnly.
   */
  public void setText(CharSequence text) {
    label.setCenterText(text);
  }

  public void setTextParts(CharSequence left, CharSequence center, CharSequence right) {
    label.setTexts(left, center, right);
  }

  public void setText(String text) {
    label.setCenterOnly(text);
  }

  public ImageView getIcon() {
    return icon;
  }

  public void setCornerRadius(int cornerRadius) {
    background.setCornerRadius(cornerRadius);
  }

  public void setStrokeWidth(int strokeWidth) {
    this.strokeWidth = strokeWidth;
    background.setStroke(strokeWidth, strokeColor);
  }

  public void setLabelSize(int labelSize) {
    label.setTextColor(labelSize);
  }

  @Override
  public void setBackgroundColor(int color) {
    background.setColor(color);
  }

  /**
   * Requires layout params to be assigned already, for example after the bar has been added to a
   * parent.
   */
  public void setWidth(int width) {
    ViewGroup.LayoutParams lp = getLayoutParams();
    lp.width = width;
    setLayoutParams(lp);
  }
}
