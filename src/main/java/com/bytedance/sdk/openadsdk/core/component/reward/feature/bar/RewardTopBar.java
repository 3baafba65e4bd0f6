package com.bytedance.sdk.openadsdk.core.component.reward.feature.bar;

import android.graphics.Color;

import org.json.JSONObject;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar over the reward page: the countdown text, the skip button, the sound and close buttons.
 * The controllers hold it as rewardBar and barController.
 */
public class RewardTopBar extends LinearLayout {
	private final TextView timerText;
	private final TextView skipButton;
	private final View soundButton;
	private final View closeButton;

	public RewardTopBar(Context context) {
		super(context);
		timerText = new TextView(context);
		skipButton = new TextView(context);
		soundButton = new View(context);
		closeButton = new View(context);
		addView(timerText);
		addView(skipButton);
		addView(soundButton);
		addView(closeButton);
	}

	/** A disabled bar takes no clicks on any of its buttons. */
	public void setBarEnabled(boolean enabled) {
		setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	public void setTimerVisible(boolean visible) {
		timerText.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setSkipVisible(boolean visible) {
		skipButton.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setSoundVisible(boolean visible) {
		soundButton.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setCloseVisible(boolean visible) {
		closeButton.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setCloseEnabled(boolean enabled) {
		closeButton.setEnabled(enabled);
	}

	/**
	 * Shows the countdown text and the skip text; a null text leaves that view as it is. The
	 * skip button shows when skipVisible, and takes clicks when skipEnabled.
	 */
	public void updateText(boolean highlighted, String timer, String skip, boolean skipVisible, boolean skipEnabled) {
		timerText.setSelected(highlighted);
		if (timer != null) timerText.setText(timer);
		if (skip != null) skipButton.setText(skip);
		skipButton.setVisibility(skipVisible ? VISIBLE : GONE);
		skipButton.setEnabled(skipEnabled);
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	/** The bar's look as the ad gives it: its background colour (#RRGGBB or #AARRGGBB). */
	public void setConfig(JSONObject config) {
		String color = config == null ? null : config.optString("background_color", null);
		if (color == null) {
			return;
		}
		try {
			setBackgroundColor(Color.parseColor(color));
		} catch (IllegalArgumentException ignored) {
		}
	}

	/**
	 * The draw style's state: the countdown text (highlighted when it shows a count), the tip in
	 * place of the skip text, the close icon taking clicks, and on the last page the skip button.
	 */
	public void updateStatus(boolean showCount, String text, String tips, boolean iconEnabled, boolean last) {
		setTimerVisible(true);
		updateText(showCount, text, tips, last, last);
		setCloseEnabled(iconEnabled);
	}
}
