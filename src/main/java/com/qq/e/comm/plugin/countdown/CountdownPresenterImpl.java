/*
 * Runs a 10-second countdown for a CountdownView. setAd checks the ad, marks the view ready, sets
 * the first title and registers for the session's flow events. The view's visibility calls
 * setPaused to start, pause or resume the timer, and each 500 ms tick rewrites the title through
 * buildTipText. release is the single teardown path: it sets destroyed, cancels the timer and
 * destroys the view. It runs on rejection in setAd, on onFinish, on the complete, close and hide
 * flow events, and after openUrl posts a completion; the destroyed flag makes repeat calls
 * harmless.
 */
package com.qq.e.comm.plugin.countdown;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.registry.ComponentState;
import com.qq.e.comm.plugin.registry.StateHolder;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.CountDownHelper;
import com.qq.ads.comm.plugin.util.Logger2;

import yaq.gdtadv;

class CountdownPresenterImpl implements CountdownPresenter, CountDownHelper.Listener, StateHolder {

	static final String TAG = "c";

	/**
	 * Returned by getState; the callbacks registered in registerCallbacks receive this presenter
	 * as their StateHolder.
	 */
	private final ComponentState state = new ComponentState();
	private final CountDownHelper.Timer timer;
	private final CountdownView view;
	/**
	 * Package-private so CountdownTask can read it; it stays null until setAd accepts an ad.
	 */
	AdInfo ad;
	private boolean destroyed;
	/**
	 * Distinguishes the first start of the timer from a resume after a pause.
	 */
	private boolean paused;

	public CountdownPresenterImpl(CountdownView view) {
		this.view = view;
		// 10000 ms total with a tick every 500 ms.
		this.timer = new CountDownHelper.Timer(10000L, 500L);
		this.timer.setListener(this);
	}

	/**
	 * Does nothing once the presenter is destroyed; otherwise it requires that setAd has stored an
	 * ad, since it reads that ad's session id.
	 */
	static class CountdownTask implements Runnable {

		final CountdownPresenterImpl presenter;

		CountdownTask(CountdownPresenterImpl presenter) {
			this.presenter = presenter;
		}

		@Override
		public void run() {
			if (presenter.isDestroyed()) {
				Logger2.log(TAG, decrypt_string.decrypt(new int[]{15869, 93323, 95019, 92871, 88978, 111643, 93740,
						95099, 85316, 93190, 115441, 111140, 109617, 93739, 86133, 113687, 94037, 85316, 93190}));
				return;
			}
			presenter.openUrl(presenter.ad.getSessionId());
		}
	}

	/**
	 * Posts an AdLoadInfo of type 8 to the session's completeEvent, then releases. The
	 * completeEvent callback from registerCallbacks may call release again, which the destroyed
	 * flag ignores.
	 */
	private void openUrl(String sessionId) {
		Logger2.log(TAG, decrypt_string.decrypt(new int[]{62558, 63, 43, 42, 49, 29, 50, 55, 61, 53}));
		AdLoadInfo info = new AdLoadInfo(ad);
		info.type = 8;
		ComponentRegistry
				.getInstance(sessionId, FSCallback.class)
				.completeEvent()
				.post(info);
		release();
	}

	/**
	 * The argument is in milliseconds and is rounded up to whole seconds: 9001 gives 10, 9000
	 * gives 9, and 1 gives 1. The label depends on whether the package from getHeight is
	 * installed, downloaded or neither, and falls back to the last case when the ad or its bid
	 * info is missing.
	 */
	private String buildTipText(long second) {
		String text;
		if (ad != null) {
			MediaInfo mediaInfo = ad.getBidInfo();
			if (mediaInfo != null) {
				text = ApkInstallChecker.isInstalled(mediaInfo.getHeight())
						? decrypt_string.decrypt(new int[]{18288, 75043, 71792})
						: ApkInstallChecker.isDownloaded(mediaInfo.getHeight())
								? decrypt_string.decrypt(new int[]{5526, 85535, 105811})
								: decrypt_string.decrypt(new int[]{58389, 109086, 93032});
			} else {
				text = decrypt_string.decrypt(new int[]{58389, 109086, 93032});
			}
		} else {
			text = decrypt_string.decrypt(new int[]{58389, 109086, 93032});
		}

		return String.format(decrypt_string.decrypt(new int[]{36172, 105, 63, 108, 128158, 121154, 115574, 126436,
				105, 63, 109904, 105, 63, 109905}), (second + 999) / 1000, text, getAppName());
	}

	private void registerCallbacks(AdInfo ad) {
		FSCallback callback = ComponentRegistry
				.getInstance(ad.getSessionId(), FSCallback.class);
		// With no FSCallback registered for the session, no event can trigger release, so only
		// onFinish or setAd ends the timer.
		if (callback == null) {
			return;
		}
		//关闭播放页或者激励视频流程时，释放定时器
		callback.completeEvent().register(new ComponentCallback<AdLoadInfo>(this) {
			@Override
			public void onResult(AdLoadInfo result) {
				release();
			}
		});
		callback.closeEvent().register(new ComponentCallback<Void>(this) {
			@Override
			public void onResult(Void result) {
				release();
			}
		});
		callback.hideEvent().register(new ComponentCallback<Void>(this) {
			@Override
			public void onResult(Void result) {
				release();
			}
		});

	}

	private void release() {
		// Idempotent: only the first call cancels the timer and destroys the view.
		if (destroyed) {
			return;
		}
		destroyed = true;
		timer.cancel();
		view.destroy();
		Logger2.log(TAG, decrypt_string.decrypt(new int[]{8876, 200, 201, 223, 216, 222, 195, 213}));
	}

	/**
	 * Returns the bid info's getClickUrl value, or the default text when the ad or its bid info is
	 * missing.
	 */
	private String getAppName() {
		String defaultName = decrypt_string.decrypt(new int[]{22813, 67465, 76853});
		if (ad == null) {
			return defaultName;
		}
		final MediaInfo mi = ad.getBidInfo();
		if (mi == null) {
			return defaultName;
		}
		return mi.getClickUrl();
	}

	@Override
	public void onFinish() {
		release();
		// 报点使用 1100930
		StatReporter.report(1100930, ReportParams.from(ad));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setTitle(buildTipText(millisUntilFinished));
	}

	@Override
	public void setAd(AdInfo ad) {

		// A null ad is ignored and leaves the earlier ad in place.
		if (ad == null) {
			return;
		}

		this.ad = ad;
		long adv = ad.getSize() * 1000;
		// Both values are in ms. With getSize 40 and a reward duration of 30, adv = 40000 and
		// video = 40000, so the ad passes; a duration of 31 gives 41000 and the ad is rejected.
		long video = RewardVideoUtil2.getRewardDuration(this.ad) * 1000L + 10000L;
		MediaInfo mi = this.ad.getBidInfo();
		if (adv < video || mi == null) {
			Logger2.log(TAG, decrypt_string.decrypt(new int[]{58327, 92689, 97094, 99873, 95912, 114648, 109913, 247,
					242, 164, 247, 104965, 72923, 98753, 110042, 99832, 113987, 104191, 106412, 114088, 112541, 72923,
					110042, 114562, 105197, 90685, 110975, 98692, 113879, 98311, 105197}), video / 1000
			);
			release();
			return;
		}

		if (ApkInstallChecker.isInstalling(mi.getHeight())) {
			Logger2.log(TAG, decrypt_string.decrypt(new int[]{64416, 107763, 109037, 107828, 102024, 102595, 109704,
					112043, 95453, 112013, 66732, 112045, 93344, 94753, 96842, 108808, 101145, 109147, 101668, 93083,
					95281}));
			release();
			return;
		}
		// markReady must come first so the layout accepts VISIBLE. The first title uses 10000 ms,
		// which shows 10 seconds to match the timer's length.
		view.markReady();
		String text = buildTipText(10000);
		view.setTitle(text);
		// 注册关闭当前流程的回调
		registerCallbacks(this.ad);
	}

	@Override
	public void setPaused(boolean visible) {
		if (isDestroyed()) {
			return;
		}
		if (visible) {
			if (this.paused) {
				timer.resume();
				Logger2.log(TAG, decrypt_string.decrypt(new int[]{34020, 150, 129, 151, 144, 133, 150, 144, 176, 141,
						135, 143}));
			} else {
				timer.start();
				Logger2.log(TAG, decrypt_string.decrypt(new int[]{62778, 73, 78, 91, 72, 78, 110, 83, 89, 81}));
			}
			this.paused = false;
		} else {
			timer.pause();
			this.paused = true;
			Logger2.log(TAG, decrypt_string.decrypt(new int[]{4285, 205, 220, 200, 206, 216, 233, 212, 222, 214}));
		}
	}

	@Override
	public void reportVisible() {
        gdtadv.getVresult(329, 0, this);
	}

	@Override
	public ComponentState getState() {
		return state;
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}
}
