/*
 * Builds a rounded horizontal bar that starts hidden, with a two-line tip column on the left and a
 * close button on the right, and serves as the view for the CountdownPresenterImpl it creates. The
 * presenter sends the countdown text through setTitle and calls markReady once an ad passes its
 * checks. Only after markReady does setVisibility accept VISIBLE. While the bar is visible,
 * changes in window visibility start, pause or resume the presenter's timer. The close button ends
 * the countdown through presenter.onFinish, and destroy hands the layout to WebViewReleaser on a
 * later UI-thread pass.
 */
package com.qq.e.comm.plugin.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.WebViewReleaser;

public class CountdownLayout extends LinearLayout implements CountdownView {

	private static final String TAG = "d";

	private final CountdownPresenter presenter;
	private TextView titleView;
	/**
	 * Set only by markReady and never cleared here; it gates setVisibility(VISIBLE).
	 */
	private boolean ready;

	public CountdownLayout(Context context) {
		super(context);
		// This goes through the overridden setVisibility while presenter is still null; GONE
		// passes straight to super, and the null check there skips the presenter.
		setVisibility(GONE);
		// A listener makes the bar clickable, so taps on its background are consumed here and only
		// logged instead of reaching views beneath.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log(TAG, decrypt_string.decrypt(new int[]{56027, 180, 181, 152, 183, 178, 184, 176}));
			}
		});

		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(DensityUtil2.dp(context, 20));
		gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{48852, 247, 237, 149, 228, 228,
				228, 228, 228, 228})));

		CountdownLayout.this.setBackgroundDrawable(gradientDrawable);

		// Order matters in this horizontal layout: the weighted tip column is added first so it
		// sits left, and the fixed-size close button follows on the right.
		addTipViews();
		addCloseButton();

		// The presenter is created last, so anything run earlier in the constructor must tolerate
		// a null presenter.
		presenter = new CountdownPresenterImpl(this);
	}

	private void addCloseButton() {
		TextView closeView = new TextView(getContext());
		closeView.setText(decrypt_string.decrypt(new int[]{45789, 130256, 116725, 130139}));
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		closeView.setGravity(Gravity.CENTER);
		closeView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44510, 253, 157, 157, 152, 152, 152,
				152, 152, 152})));
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setStroke(1, Color.parseColor(decrypt_string.decrypt(new int[]{55120, 115, 104, 96, 22, 22,
				22, 22, 22, 22})));
		gradientDrawable.setCornerRadius(DensityUtil2.dp(getContext(), 20));
		closeView.setBackgroundDrawable(gradientDrawable);
		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseClicked();
			}
		});
		// The button is a fixed 60x25 dp with a 15 dp top margin and 12 dp on each side, so the
		// tip column's width is whatever remains.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil2.dp(
				getContext(), 60), DensityUtil2.dp(getContext(), 25));
		lp.topMargin = DensityUtil2.dp(getContext(), 15);
		lp.rightMargin = DensityUtil2.dp(getContext(), 12);
		lp.leftMargin = DensityUtil2.dp(getContext(), 12);
		addView(closeView, lp);
	}

	private void addTipViews() {
		LinearLayout tipLayout = new LinearLayout(getContext());
		tipLayout.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 1 gives the tip column all horizontal space left after the
		// close button and its margins.
		LayoutParams controlLayoutParams = new LayoutParams(0, DensityUtil2.dp(getContext(), 80));
		controlLayoutParams.leftMargin = DensityUtil2.dp(getContext(), 16);
		controlLayoutParams.topMargin = DensityUtil2.dp(getContext(), 10);
		controlLayoutParams.bottomMargin = DensityUtil2.dp(getContext(), 4);
		controlLayoutParams.weight = 1;
		addView(tipLayout, controlLayoutParams);

		titleView = new TextView(getContext());
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Single-line and ellipsized, so a long countdown text never grows the bar's 80 dp column.
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		tipLayout.addView(titleView);

		/*******描述******************************************************************************************************/
		TextView descView = new TextView(getContext());
		descView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{33476, 231, 253, 253, 130, 130, 130,
				130, 130, 130})));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		descView.setText(decrypt_string.decrypt(new int[]{20861, 66194, 119498, 66219, 79753, 67687, 77251, 69140,
				65784, 68292}));
		descView.setMaxLines(1);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		tipLayout.addView(descView);
	}

	/**
	 * presenter.onFinish releases the timer and this view, and reports the close statistic.
	 */
	private void onCloseClicked() {
		Logger2.log(TAG, decrypt_string.decrypt(new int[]{39287, 24, 25, 52, 22, 25, 20, 18, 27, 52, 27, 30, 20, 28,
				18, 19}));
		presenter.onFinish();
	}


	@Override
	public void markReady() {
		this.ready = true;
	}

	/**
	 * The presenter may reject the ad and release at once, in which case ready stays false and the
	 * bar can never be shown.
	 */
	public void bindAd(AdInfo ad) {
		presenter.setAd(ad);
	}

	@Override
	public void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void destroy() {
		// Posting defers the release until the current call stack has returned, for example the
		// presenter's release that called this.
		post(new Runnable() {

			@Override
			public void run() {
				WebViewReleaser.release(CountdownLayout.this);
			}
		});
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Acts only while the bar itself is VISIBLE: a window going to INVISIBLE or GONE passes
		// false and pauses the timer, and returning to VISIBLE passes true to resume it.
		if (getVisibility() == VISIBLE) {
			Logger2.log(TAG, decrypt_string.decrypt(new int[]{36301, 162, 163, 154, 164, 163, 169, 162, 186, 155, 164,
					190, 164, 175, 164, 161, 164, 185, 180, 142, 165, 172, 163, 170, 168, 169, 247, 237}) + visibility);
			presenter.setPaused(visibility == VISIBLE);
		} else {
			Logger2.log(TAG, decrypt_string.decrypt(new int[]{36301, 162, 163, 154, 164, 163, 169, 162, 186, 155, 164,
					190, 164, 175, 164, 161, 164, 185, 180, 142, 165, 172, 163, 170, 168, 169, 247, 237}) + visibility
					+ decrypt_string.decrypt(new int[]{65275, 215, 219, 111037, 106920, 109750, 219, 173, 146, 158,
					140, 219, 110838, 109844, 96058}));
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// A request to show the bar before markReady is dropped with a warning, so an ad that
		// failed the presenter's checks stays hidden.
		if (visibility == VISIBLE && !ready) {
			Logger2.warn(
					TAG,
					decrypt_string.decrypt(new int[]{28851, 129805, 69597, 147, 229, 218, 214, 196, 147, 74588,
							129394, 76162, 130454, 102335, 74588, 127054, 71324, 129397, 124962, 70981, 124364, 76185,
							67422, 102335, 70309, 81598, 71324, 77351, 66971, 68808, 77516, 75001, 102335, 70309,
							77792, 74494, 77351, 66971, 72656, 75675, 81592, 131022, 81566}));
			return;
		}
		super.setVisibility(visibility);
		Logger2.log(TAG, decrypt_string.decrypt(new int[]{56095, 108, 122, 107, 73, 118, 108, 118, 125, 118, 115, 118,
				107, 102, 37, 63}) + visibility);
		if (null != presenter) {
			// Only VISIBLE reaches the presenter here, starting the timer on first show or
			// resuming it after a pause.
			if (visibility == VISIBLE) {
				presenter.setPaused(visibility == VISIBLE);
			}
		}
	}
}
