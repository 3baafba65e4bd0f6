/*
 * Builds and runs a blurred bottom bar over the reward video page, showing a countdown text and a
 * dismiss button. Calls must come in order: attach stores the parent and content view and adds the
 * background image, and only then can show build the bar, start loading the blurred background and
 * slide the bar and content upward. hideBar, which the dismiss button and playFadeAnimation both
 * reach, cancels running slides, hides both bar views, puts the content back and tells
 * videoController. updateCountdown only changes the text once show has created it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.feature.bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.common.decrypt_string;

public class RewardBar {

	/**
	 * Supplies the context for every view, for dp conversion and for resources.
	 */
	private final TTBaseVideoActivity activity;
	private final AdModel ad;
	/**
	 * Told when the bar is hidden and when the fade ends; hideBar calls it without a null check,
	 * so it must be non-null.
	 */
	private final PlaybackSnapshot videoController;

	private ViewGroup parentLayout;
	private ImageView backgroundImage;
	private LinearLayout barLayout;
	private View contentView;
	private TextView countdownText;
	/**
	 * Kept so hideBar can cancel a slide that is still running.
	 */
	private ObjectAnimator barAnimator, contentAnimator;

	public RewardBar(TTBaseVideoActivity activity, AdModel ad, PlaybackSnapshot customVideo) {
		this.activity = activity;
		this.ad = ad;
		this.videoController = customVideo;
	}

	/**
	 * Must come before show, because show adds views to parentLayout and animates contentView. The
	 * 76 dp height here matches the bar height that show uses.
	 */
	public void attach(ViewGroup parent, View content) {
		this.parentLayout = parent;
		this.contentView = content;

		FrameLayout.LayoutParams params;

		backgroundImage = new ImageView(activity);
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 76));
		params.gravity = Gravity.BOTTOM;
		backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parentLayout.addView(backgroundImage, params);
	}

	public void show() {
		LinearLayout.LayoutParams params0;
		FrameLayout.LayoutParams params1;

		// No gravity is set in params1, so the bar starts at the parent's top; the animator below
		// supplies its vertical position.
		barLayout = new LinearLayout(activity);
		barLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		barLayout.setPadding(0, DisplayUtils.dpToPx(activity, 16), 0, 0);
		params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 76));

		countdownText = new TextView(activity);
		countdownText.setTextSize(12);
		countdownText.setTextColor(Color.WHITE);
		countdownText.setSingleLine();
		// With START ellipsizing, a text wider than 260 dp loses its beginning, and the end of the
		// text stays visible.
		countdownText.setEllipsize(TextUtils.TruncateAt.START);
		countdownText.setGravity(Gravity.RIGHT);
		countdownText.setMaxWidth(DisplayUtils.dpToPx(activity, 260));
		barLayout.addView(countdownText);

		TextView dismissButton = new TextView(activity);
		dismissButton.setTextSize(12);
		dismissButton.setTextColor(Color.WHITE);
		dismissButton.setTypeface(Typeface.DEFAULT_BOLD);
		dismissButton.setGravity(Gravity.CENTER);
		dismissButton.setSingleLine();
		dismissButton.setText(decrypt_string.decrypt(new int[]{3225, 89935, 90385}));
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBar();
			}
		});
		params0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params0.leftMargin = DisplayUtils.dpToPx(activity, 10);
		barLayout.addView(dismissButton, params0);

		// The blur radius is 25, and the source image is the ad's video material path; the image
		// arrives later and is applied on the main thread.
		loadBackground(25, VideoMaterialHolder.getVideoPath(ad));

		int barHeight = DisplayUtils.dpToPx(activity, 76);
		parentLayout.addView(barLayout, params1);

		try {
			int screenHeight = DisplayUtils.getScreenHeight(activity);
			// Example without a notch: screenHeight 2000 px and barHeight 228 px give 1772, and
			// then the bottom inset from getBottomInset, for example 48, is added to make 1820.
			int bottomBarEndPositionY = screenHeight - barHeight;
			if (DisplayUtils.hasNotch(activity)) {
				int realScreenHeight = DisplayUtils.getRealScreenHeight(activity);
				int notchHeight = realScreenHeight - screenHeight;
				// With a notch, the difference between the real and the usable screen height is
				// added, less the inset from getTopInset.
				bottomBarEndPositionY += notchHeight - getTopInset();
			} else {
				int bottomInset = getBottomInset();
				bottomBarEndPositionY += bottomInset;
			}

			// Slide the bar up from the bottom edge while pushing the content up by the bar height
			barAnimator = ObjectAnimator.ofFloat(barLayout, decrypt_string.decrypt(new int[]{33429, 225, 231, 244, 251, 230, 249, 244, 225, 252, 250, 251, 204}), screenHeight, bottomBarEndPositionY);
			barAnimator.setDuration(300);
			barAnimator.start();

			// The content is moved by exactly -barHeight, so it ends flush above the bar. hideBar
			// sets its translation back to 0.
			contentAnimator = ObjectAnimator.ofFloat(contentView, decrypt_string.decrypt(new int[]{33429, 225, 231, 244, 251, 230, 249, 244, 225, 252, 250, 251, 204}), 0, -barHeight);
			contentAnimator.setDuration(300);
			contentAnimator.start();

		} catch (Throwable e) {
			Logger2.log(decrypt_string.decrypt(new int[]{38082, 174, 163, 187, 173, 183, 182}), decrypt_string.decrypt(new int[]{46416}) + e.getMessage());
		}

	}

	/**
	 * Pixel size of a system dimension resource, or 0 when the resource does not exist.
	 */
	private int getBottomInset() {
		int inset = 0;
		Resources rs = activity.getResources();
		int id = rs.getIdentifier(decrypt_string.decrypt(
				new int[]{11216, 190, 177, 166, 185, 183, 177, 164, 185, 191, 190, 143, 178, 177, 162, 143, 184, 181, 185, 183, 184, 164}), decrypt_string.decrypt(new int[]{59197, 89, 84, 80, 88, 83}), decrypt_string.decrypt(new int[]{19040, 1, 14, 4, 18, 15, 9, 4}));
		// getIdentifier returns 0 when the name is not found, so a missing resource leaves the
		// inset at 0.
		if (id > 0) {
			inset = rs.getDimensionPixelSize(id);
		}
		return inset;
	}

	/**
	 * The same lookup as getBottomInset, using a different resource name; show uses it only in the
	 * notch branch.
	 */
	public int getTopInset() {
		int result = 0;
		int resourceId = activity.getResources().getIdentifier(decrypt_string.decrypt(new int[]{13797, 150, 145, 132, 145, 144, 150, 186, 135, 132, 151, 186, 141, 128, 140, 130, 141, 145}), decrypt_string.decrypt(new int[]{4065, 133, 136, 140, 132, 143}), decrypt_string.decrypt(new int[]{32534, 119, 120, 114, 100, 121, 127, 114}));
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * Loads the image at url, blurs it with radius and, on the main thread, shows it behind the
	 * bar. A failed load does nothing, so the background image stays empty.
	 */
	public void loadBackground(int radius, String url) {

		ImageRequestBuilder
				.from(url)
				.type(2)
				.config(Bitmap.Config.ARGB_8888)
				.load(new ImageCallback<Bitmap>() {

					@Override
					@ATSMethod(1)
					public void onSuccess(ImageResponse<Bitmap> imageResponse) {
						try {
							Bitmap bitmap = imageResponse.getResult();
							if (bitmap == null) {
								return;
							}

							// An RGB_565 result is copied into a mutable ARGB_8888 bitmap before
							// blurring; any other config is passed through unchanged.
							if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
								bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
							}

							bitmap = BitmapUtil.blurBitmap(activity, bitmap, radius);
							if (bitmap == null) {
								return;
							}
							final Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);

							// View changes are posted to the main thread because this callback may
							// run on another thread. The null checks cover a result that arrives
							// before attach or show has created the views.
							ThreadUtils2.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									if (barLayout != null) {
										barLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{58829, 238, 251, 251, 253, 253, 253, 253, 253, 253})));
									}

									if (backgroundImage != null) {
										backgroundImage.setImageDrawable(drawable);
									}
								}
							});
						} catch (Throwable throwable) {
							Logger2.log(decrypt_string.decrypt(new int[]{45537, 141, 128, 152, 142, 148, 149}), throwable.getMessage());
						}
					}

					@Override
					@ATSMethod(2)
					public void onFailed(int i, String s, Throwable throwable) {

					}
				}, 4);

	}

	/**
	 * Hides the bar first, then animates a property of contentView from 1 to 0.3 over one second.
	 * When it ends, alpha is reset to 1 and videoController is told.
	 */
	public void playFadeAnimation() {
		hideBar();
		ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, decrypt_string.decrypt(new int[]{65277, 156, 145, 141, 149, 156}), 1, .3f);
		anim.setDuration(1000);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				contentView.setAlpha(1f);
				videoController.onFadeFinished();
			}
		});
		anim.start();
	}

	/**
	 * Makes a new enabled AdEventListener and installs it on view both as the interaction listener
	 * and through bindView. A null view does nothing.
	 */
	public void sendRewardCallback(AdContainerView view) {
		AdEventListener listener = new AdEventListener();
		listener.setEnabled(true);

		if (view != null) {
			view.setInteractionListener(listener);
			view.bindView(null, listener);
		}
	}

	public void hideBar() {
		// Only a slide that is still running is cancelled and dropped; a finished animator keeps
		// its reference.
		if (barAnimator != null && barAnimator.isRunning()) {
			barAnimator.cancel();
			barAnimator = null;
		}
		if (contentAnimator != null && contentAnimator.isRunning()) {
			contentAnimator.cancel();
			contentAnimator = null;
		}

		if (barLayout != null) {
			barLayout.setVisibility(View.GONE);
		}
		if (contentView != null) {
			contentView.setTranslationY(0);
		}
		if (backgroundImage != null) {
			backgroundImage.setVisibility(View.GONE);
		}

		// Called every time, even if show never ran.
		videoController.onBarHidden();
	}

	/**
	 * Does nothing before show has created countdownText. Otherwise the text is a fixed prefix,
	 * the counter, and a fixed suffix.
	 */
	public void updateCountdown(long counter) {
		if (countdownText != null) {
			countdownText.setText(
					decrypt_string.decrypt(new int[]{9356, 96638, 92854, 82980, 95788, 109553, 82552, 97686, 110442, 83017, 121728}) + counter + decrypt_string.decrypt(new int[]{33556, 129734, 120602, 123357, 69219, 122689, 129582}));
		}
	}

}
