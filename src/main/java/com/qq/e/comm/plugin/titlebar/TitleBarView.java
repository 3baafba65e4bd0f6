/*
 * Builds a title bar whose look comes entirely from a HybridADSetting: the background, separator
 * and title colors, the title text and size, the separator length, and the back and close images.
 * The constructor creates each child, sizes it, and adds it with RelativeLayout rules that chain
 * from left to right. The back button sits at the parent's left, a 1dp separator sits right of it,
 * and the close button sits right of the separator. The title is centered on its own, and a 1dp
 * line spans the bottom. Each button image comes from a named resource when it loads as a bitmap,
 * and otherwise from a built-in bitmap decoded from the string that ds1 or ds2 returns.
 */
package com.qq.e.comm.plugin.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ResourceUtil;
import com.tz.yjh.vivo.R;

class TitleBarView extends RelativeLayout {

	private final ImageView backButton; // 后退按钮

	private final View leftSeparator; // 后退按钮右侧的分割线

	private final ImageView closeButton; // 关闭按钮

	private final TextView titleView; // 标题

	private final View bottomSeparator; // 当前TitleBarView底部的分割线

	/**
	 * The setting must be non-null, because its getters are called directly from the first
	 * statement on.
	 */
	public TitleBarView(Context context, HybridADSetting hybridADSetting) {
		super(context);
		setBackgroundColor(hybridADSetting.getTitleBarColor());

		backButton = new ImageView(context);
		backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The separator's RIGHT_OF rule below anchors on this id, so the two must stay equal, or
		// the separator loses its anchor.
		backButton.setId(R.string.APKTOOL_DUMMY_140);

		int backButtonWidth = 0;
		int backButtonHeight = 0;
		// Half the screen density scales only the built-in bitmaps. For example, at density 3.0
		// the scale is 1.5, so a 40x40 built-in bitmap is laid out at 60x60 px, while a supplied
		// drawable keeps its intrinsic size.
		float scale = context.getResources().getDisplayMetrics().density / 2;
		String buttonImageName = hybridADSetting.getBackButtonImage();
		Drawable backButtonImageDrawable;
		// An empty name short-circuits before any lookup. A lookup that yields null or a drawable
		// that is not a bitmap also fails the instanceof test and falls through to the built-in
		// image.
		if (!TextUtils.isEmpty(buttonImageName)
				&& (backButtonImageDrawable = ResourceUtil.getDrawableByName(context, buttonImageName)) instanceof BitmapDrawable) {
			// 用户提供了backbutton的图片，且可以正常加载
			backButtonWidth = backButtonImageDrawable.getIntrinsicWidth();
			backButtonHeight = backButtonImageDrawable.getIntrinsicHeight();
			backButton.setImageDrawable(backButtonImageDrawable);
		} else {
			// 没有可用的backbuttonImage，使用内置图片
			Bitmap bitmap = ResourceUtil.decodeBitmap(ds2());
			// The int cast truncates, so a fractional scaled size is rounded down, for example 1.5
			// * 25 = 37.5 becomes 37.
			backButtonWidth = (int) (scale * bitmap.getWidth());
			backButtonHeight = (int) (scale * bitmap.getHeight());
			backButton.setImageBitmap(bitmap);
		}

		LayoutParams layoutParams = new LayoutParams(backButtonWidth, backButtonHeight);
		// RelativeLayout.TRUE turns on a rule that takes no anchor.
		layoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		addView(backButton, layoutParams);

		leftSeparator = new View(context);
		leftSeparator.setId(R.string.APKTOOL_DUMMY_141);
		leftSeparator.setBackgroundColor(hybridADSetting.getSeparatorColor());
		layoutParams = new LayoutParams(DensityUtil2.dp2px(context, 1), DensityUtil2.dp2px(context, hybridADSetting.getBackSeparatorLength()));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.string.APKTOOL_DUMMY_140);
		addView(leftSeparator, layoutParams);

		closeButton = new ImageView(context);
		// The close button's own id is not referenced by any rule here, so it only matters to code
		// that looks the view up by id.
		closeButton.setId(R.string.CronetProviderClassName);
		closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

		int closeButtonWidth = 0;
		int closeButtonHeight = 0;
		String closeImageName = hybridADSetting.getCloseButtonImage();
		Drawable closeButtonImageDrawable;
		// Uses the same fallback rule as the back button: the image must have a non-empty name and
		// must load as a BitmapDrawable, or the built-in image is used.
		if (!TextUtils.isEmpty(closeImageName)
				&& (closeButtonImageDrawable = ResourceUtil.getDrawableByName(context, closeImageName)) instanceof BitmapDrawable) {
			// 用户提供了closebutton的图片，且可以正常加载
			closeButtonWidth = closeButtonImageDrawable.getIntrinsicWidth();
			closeButtonHeight = closeButtonImageDrawable.getIntrinsicHeight();
			closeButton.setImageDrawable(closeButtonImageDrawable);
		} else {
			// 没有可用的closebuttonImage，使用内置图片
			Bitmap bitmap = ResourceUtil.decodeBitmap(ds1());
			closeButtonWidth = (int) (scale * bitmap.getWidth());
			closeButtonHeight = (int) (scale * bitmap.getHeight());
			closeButton.setImageBitmap(bitmap);
		}

		layoutParams = new LayoutParams(closeButtonWidth, closeButtonHeight);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The close button anchors on the separator's id, not on the back button's, so it always
		// follows the separator in the chain, even while the separator is invisible.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.string.APKTOOL_DUMMY_141);
		addView(closeButton, layoutParams);

		titleView = new TextView(context);
		// The single-float setTextSize interprets the value in scaled pixels.
		titleView.setTextSize(hybridADSetting.getTitleSize());
		titleView.setTextColor(hybridADSetting.getTitleColor());
		titleView.setText(hybridADSetting.getTitle());
		titleView.setGravity(Gravity.CENTER);
		// With single-line mode and end ellipsizing, a title wider than 160dp is cut off with an
		// ellipsis instead of wrapping.
		titleView.setMaxWidth(DensityUtil2.dp2px(context, 160));
		titleView.setSingleLine(true);
		titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title is centered in the whole bar, independently of the left-side chain of back
		// button, separator and close button.
		layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(titleView, layoutParams);

		//设置底部分割线
		bottomSeparator = new View(context);
		bottomSeparator.setBackgroundColor(hybridADSetting.getSeparatorColor());
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 1));
		layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(bottomSeparator, layoutParams);

		// 初始时隐藏后退按钮右侧的分割线和关闭按钮
		leftSeparator.setVisibility(INVISIBLE);
		// Like the separator, the close button is made INVISIBLE rather than GONE, so both keep
		// their space in the layout and the chained positions stay put when they are shown later.
		closeButton.setVisibility(INVISIBLE);
	}

	/**
	 * Returns the string that decrypt_string.decrypt derives from this fixed int array. The
	 * constructor passes it to ResourceUtil.decodeBitmap to get the built-in close-button image.
	 */
	private String ds1(){
		return decrypt_string.decrypt(new int[]{25557,188,131,151,154,135,162,229,158,146,178,186,148,148,148,148,155,134,128,189,144,128,
				178,148,148,148,147,178,148,148,148,151,140,151,148,152,148,148,148,150,145,160,172,229,157,148,148,148,148,
				158,185,151,152,131,144,128,148,148,148,148,164,153,129,132,166,152,191,152,167,153,175,152,167,153,191,152,
				167,153,191,132,164,153,191,152,167,153,129,132,160,153,191,152,173,152,129,231,148,178,156,148,166,153,191,
				152,164,153,191,132,164,153,129,152,229,164,162,228,182,148,148,148,148,145,141,135,134,129,185,152,148,187,
				134,155,151,236,176,154,164,182,129,182,131,148,186,180,147,151,154,175,141,228,178,148,148,148,153,147,159,
				135,144,147,128,134,152,179,161,229,167,144,155,162,185,148,152,135,131,147,145,146,164,145,227,150,172,145,
				236,190,178,146,172,135,165,165,152,162,148,159,156,131,150,175,150,148,164,175,148,151,164,172,132,156,164,
				131,230,148,180,164,183,172,166,237,145,254,157,143,160,191,185,162,237,164,227,164,164,164,160,156,160,231,
				254,133,224,166,164,188,236,155,225,224,189,254,185,191,128,162,135,176,154,229,143,160,147,187,183,229,151,
				167,236,230,150,177,161,150,191,175,229,140,173,145,180,173,165,140,144,229,145,180,173,165,140,229,237,148,
				165,146,185,191,129,162,148,190,180,154,144,144,226,166,158,180,151,143,140,133,226,228,183,158,155,226,190,
				166,180,187,161,180,183,161,175,132,237,152,175,225,155,177,237,180,187,140,182,180,141,178,132,228,180,162,
				236,148,143,146,147,167,145,229,151,164,146,228,187,150,134,133,178,153,250,227,141,163,237,151,179,150,133,
				147,187,152,227,163,183,163,135,186,228,161,131,131,131,128,131,236,132,130,237,133,190,173,230,183,131,158,
				160,160,162,148,148,148,148,151,159,135,128,224,144,167,190,159,178,178,178,232,232});
	}

	/**
	 * Returns the string that decrypt_string.decrypt derives from this fixed int array. The
	 * constructor passes it to ResourceUtil.decodeBitmap to get the built-in back-button image.
	 */
	private String ds2(){
		return decrypt_string.decrypt(new int[]{34854,79,112,100,105,116,81,22,109,97,65,73,103,103,103,103,104,117,115,78,
				99,115,65,103,103,103,96,65,103,103,103,100,127,100,103,107,103,103,103,101,98,83,95,22,110,103,
				103,103,103,107,96,100,107,112,99,115,103,103,103,103,84,106,114,119,87,106,114,107,95,107,76,107,
				83,106,76,119,84,106,76,107,84,106,114,107,85,106,92,127,84,106,92,107,83,106,77,127,85,106,92,107,
				84,106,114,119,84,106,92,115,85,106,92,119,84,107,98,119,87,106,114,107,64,20,114,69,64,103,103,103,
				103,98,21,116,117,114,74,107,103,20,105,127,127,108,9,84,92,115,114,81,106,116,85,82,13,127,76,80,
				78,78,108,127,18,103,103,103,103,126,77,74,99,119,112,116,111,94,20,107,127,100,71,104,65,96,111,95,
				101,77,119,81,18,112,19,109,65,20,118,103,21,30,113,87,124,19,114,13,116,127,118,98,9,69,100,111,107,
				9,74,73,81,71,80,103,119,104,124,79,114,96,111,105,19,9,80,30,78,111,117,110,84,64,20,85,65,126,84,
				126,114,9,81,92,79,96,68,105,107,97,76,23,73,76,69,18,76,94,67,79,118,98,101,119,127,114,127,86,79,
				19,85,85,107,73,20,103,115,76,111,108,116,107,103,73,111,103,119,103,98,18,117,19,20,92,78,18,87,74,
				65,103,103,103,103,100,108,116,115,19,99,84,77,108,65,65,65,27,27});
	}

	/**
	 * Returns the back button built in the constructor. No click handling is attached here, so any
	 * behaviour must be added by whoever holds the view.
	 */
	public ImageView getBackButton() {
		return backButton;
	}

	/**
	 * Returns the separator, which starts INVISIBLE and stays that way unless a holder of this
	 * reference changes it.
	 */
	public View getLeftSeparator() {
		return leftSeparator;
	}

	/**
	 * Returns the close button, which starts INVISIBLE like the separator and has no click
	 * handling attached here.
	 */
	public ImageView getCloseButton() {
		return closeButton;
	}

	/**
	 * Returns the title view, whose text, size and color were set from the setting at construction
	 * and can be replaced through this reference.
	 */
	public TextView getTitleView() {
		return titleView;
	}
}
