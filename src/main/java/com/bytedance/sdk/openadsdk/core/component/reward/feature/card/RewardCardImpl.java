/*
 * Manages a reward card in two ways. It can open an end card built from the next candidate ad, and
 * it can show a countdown badge in a container. showEndCard and isEndCardAvailable read the ad
 * model, the play count and settings through the provider. attachTo puts the badge up and starts a
 * one-second self-rescheduling tick through tickRunnable. removeCountdownView is the only place
 * that marks the card completed and drops the badge, so the next attachTo builds a new one.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.feature.card;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings2;
import com.bytedance.sdk.openadsdk.core.config.IntervalConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;

public class RewardCardImpl implements RewardCard {

	public RewardCardImpl(RewardCard.RewardDialogContract provider) {
		this.provider = provider;
	}

	private final RewardCard.RewardDialogContract provider;
	private boolean enabled = true;
	private CardInfo card;
	private TextView countdownView;
	/**
	 * The number of ticks left before the badge goes away; attachTo resets it from
	 * IntervalConfig.getMaxShows().
	 */
	private int remainingSeconds;
	/** Set when the badge goes away after it was shown. */
	private boolean completed;
	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			updateCountdownText();
		}
	};

	@Override
	public boolean showEndCard(CardInfo cardInfo) {
		if (!IntervalConfig.isSwitchOn()) {
			return false;
		}
		AdModel endModel = null;
		try {
			JSONArray jsonArr = new JSONArray(provider.getAdModel().getDrawAdsJson());
			// Take the first candidate with a non-zero level out of the list and show it
			for (int i = 0; i < jsonArr.length(); i++) {
				endModel = AdModelParser.parse(jsonArr.getJSONObject(i));
				int defIntervalLevel = IntervalConfig.getLevel(endModel);
				if (defIntervalLevel != 0) {
					// The chosen entry is taken out, and the rest of the list is stored on that
					// model. Example: levels [0, 2, 3] choose index 1, and the stored list keeps
					// the entries at 0 and 2.
					jsonArr.remove(i);
					endModel.setAdListJson(jsonArr.toString());
					break;
				}
				endModel = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (endModel != null) {
			// The cache entry is looked up by a string read from the chosen model, with a fixed
			// default value.
			AdSlot adSlot= RewardCacheManager.getInstance().getEntry(AdUtils2.getStringOrDefault(endModel,decrypt_string.decrypt(new int[]{50261})));
			EndCardView endCardView = new EndCardView(AppContext.getContext(), endModel,adSlot);
			endCardView.setCardInfo(cardInfo);
			endCardView.show(provider.getActivity());
			return true;
		}
		return false;
	}

	@Override
	public void setCard(CardInfo card) {
		this.card = card;
	}

	@Override
	public int getCardIndex() {
		// setCard must have been given a non-null card before this is called.
		return card.getType();
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEndCardAvailable() {
		if (!enabled) {
			return false;
		}
		boolean isDirectDownload = AdSettings2.isDownloadAllowed(provider.getAdModel());
		if (isDirectDownload) {
			return false;
		}
		return IntervalConfig.isInRange(AdSettings2.isShowTypeEnabled(provider.getAdModel()), provider.getPlayCount());
	}

	@Override
	public void attachTo(FrameLayout container) {
		if (container == null) {
			return;
		}

		if (countdownView == null) {
			countdownView = DisplayUtils.createBadgeView(provider.getActivity());
		}
		// A pending tick is cancelled and the badge is detached from any old parent, so attaching
		// again never doubles the ticks or adds the view twice.
		countdownView.removeCallbacks(tickRunnable);
		if (countdownView.getParent() != null) {
			((ViewGroup) countdownView.getParent()).removeView(countdownView);
		}
		remainingSeconds = IntervalConfig.getMaxShows();
		completed = false;
		container.addView(countdownView);
		updateCountdownText();
	}

	@Override
	public boolean hasCard() {
		return this.card != null;
	}

	/**
	 * Each call sets the text and then reschedules itself a second later while the counter lasts.
	 * Example with getMaxShows() equal to 3: the counter goes 3→2, 2→1 and 1→0 on three calls, and
	 * the fourth call sets the text and removes the badge. The badge also goes away at once when
	 * the provider's reward countdown is at or below 0.
	 */
	public void updateCountdownText() {
		if (countdownView == null) {
			return;
		}
		if (provider.getRewardCountdown() <= 0) {
			removeCountdownView();
			return;
		}
		countdownView.setText(decrypt_string.decrypt(new int[]{50643, 113460, 113470, 111320}) + provider.getRewardCountdown() + decrypt_string.decrypt(new int[]{53151, 112205, 105584, 87833, 105545, 104137, 105774}));
		if (remainingSeconds <= 0) {
			removeCountdownView();
			return;
		}
		--remainingSeconds;
		if (countdownView != null) {
			countdownView.postDelayed(tickRunnable, 1000);
		}
	}

	/**
	 * Acts only while the badge is attached. Nulling the view makes the next attachTo create a new
	 * badge.
	 */
	public void removeCountdownView() {
		if (countdownView != null && countdownView.getParent() != null) {
			countdownView.removeCallbacks(tickRunnable);
			((ViewGroup) countdownView.getParent()).removeView(countdownView);
			completed = true;
			countdownView = null;
		}
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isCompleted() {
		return completed;
	}

	/** The badge shows the page's countdown text while it is up; at 0 seconds left it goes away. */
	@Override
	public void onCountdownTick(String text, int playedSeconds, int remainingSeconds, boolean skippable) {
		if (countdownView == null) {
			return;
		}
		if (remainingSeconds <= 0 && skippable) {
			removeCountdownView();
			return;
		}
		countdownView.setText(text);
	}

}
