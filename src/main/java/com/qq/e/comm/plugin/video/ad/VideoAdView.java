/*
 * Builds the on-screen part of a video ad and hands playback to a VideoPresenter. load reports an
 * index event and asks TemplateLoader for a DialogRewardView. On success, bindVideoView clears the
 * container and adds the template's root view; for video ads it also puts a PlayerView, an
 * optional WebPage and a hidden spinner into the template's content frame, then passes all of them
 * to presenter.initPlayer. The Callback gets code 103 on failure and the presenter on success.
 * When the template enables timer ticks, a TouchController pushes each tick into the template, and
 * activity resume/pause events are posted to a per-session LifecycleCallback, so setActivity has
 * to run before load for them to be registered.
 */
package com.qq.e.comm.plugin.video.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.dynamic.DialogRewardView;
import com.qq.e.comm.plugin.dynamic.DynamicActionHandler;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.dynamic.PluginConfig;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.gdtnativead.page.PlayerView;
import com.qq.e.comm.plugin.gdtnativead.page.web.WebPage;
import com.qq.e.comm.plugin.gdtnativead.page.web.WebPageImpl;
import com.qq.e.comm.plugin.ad.model.VideoAd;
import com.qq.e.comm.plugin.player.loading.LoadingView;
import com.qq.e.comm.plugin.popup.SpinnerView;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.timer.TimerListener;
import com.qq.e.comm.plugin.util.timer.TouchController;
import com.qq.e.comm.plugin.view.ReportEvents;
import com.qq.e.comm.plugin.video.VideoPlayer;
import com.qq.e.comm.plugin.video.VideoView;

import org.json.JSONObject;

public class VideoAdView implements VideoView {

	protected final VideoAd adData;
	protected final Context context;
	protected final VideoContainer adContainer;
	protected final VideoOption videoOption;
	protected final ReportParams reportInfo;

	/**
	 * One builder is reused for every timer tick, so each tick's JSON carries the time last put
	 * into it.
	 */
	private final ParamsBuilder progressTracker = new ParamsBuilder();
	private final VideoView.Callback callback;

	protected VideoPresenter presenter;
	/**
	 * Passed to TemplateLoader on every load; it starts true and subclasses may change it before
	 * loading.
	 */
	protected boolean shouldPreload;

	private Activity activity;
	private TouchController touchController;
	private Application lifecycleApplication;
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	public VideoAdView(
			Context context, VideoAd videoAd,
			VideoOption videoOption, Callback callback, ReportParams reportInfo) {
		this.adContainer = new VideoContainer(context, videoAd.getAdSlot());
		this.adData = videoAd;
		this.context = context;
		this.videoOption = videoOption;
		this.reportInfo = reportInfo;
		this.callback = callback;
		adData.getAdData();
		shouldPreload = true;
		// The presenter is created up front, so getPresenter returns a non-null object right after
		// construction, before any load.
		presenter = new VideoPresenter(context, adContainer, videoAd, videoOption, reportInfo);
	}

	/**
	 * Returns false only after the failure callback has already run, so the caller only has to
	 * handle success.
	 */
	protected boolean tryLoad(boolean autoStart) {
		DialogRewardView rewardView = TemplateLoader.getInstance().loadViewWithFlag(context, adData, shouldPreload);
		String tag = decrypt_string.decrypt(new int[]{12308, 90, 117, 96, 125, 98, 113, 64, 113, 121, 100, 120, 117, 96,
				113, 85, 103, 103, 113, 121, 118, 120, 113, 102});
		// No template means nothing can be shown: the callback gets code 103 and nothing is added
		// to the container.
		if (rewardView == null) {
			handleLoadFailure();
			Logger2.log(tag, decrypt_string.decrypt(new int[]{254,176,159,138,151,136,155,222,186,173,178,222,97857,
					85748,86836,86434,89707,87993,93900,91949,88527,101851}));
			return false;
		}
		bindVideoView(rewardView, autoStart);
		Logger2.log(tag, decrypt_string.decrypt(new int[]{10518,88,119,98,127,96,115,54,82,69,90,54,
				83748,85701,84742,97161}));
		return true;
	}

	protected void handleLoadFailure() {
		notifyLoadFailure();
	}

	protected void notifyLoadFailure() {
		callback.onResult(103);
	}

	protected void handleLoadSuccess() {
		notifyLoadSuccess();
	}

	protected void notifyLoadSuccess() {
		callback.onResult(presenter);
	}

	protected void bindVideoView(DialogRewardView rewardView, boolean autoStart) {
		// The presenter gets the template first, so a later release destroys it even if the player
		// pieces are never built.
		presenter.setVideoView(rewardView);
		if (rewardView.isTimerTickEnabled()) {
			setupTouchController(rewardView);
		}
		View view = rewardView.getRootView();
		// Clearing first keeps a repeated load from stacking a second template over the first.
		adContainer.removeAllViews();

		FrameLayout frameLayout = null;
		LoadingView loadingView = null;
		WebPage playerWrapper = null;
		PlayerView playerView = null;
		SpinnerView spinnerView = null;

		// The player pieces are built only for a video ad and when both the content frame and
		// the loading view exist; otherwise nulls reach initPlayer and no controller is created.
		if (adData.isVideoAd()) {
			// The template's action handler is cleared here; initPlayer later installs a
			// PlayerEventAdapter in its place.
			rewardView.setCallback((DynamicActionHandler) null);
			playerWrapper = createPlayerWrapper();
			playerView = createPlayerView();
			frameLayout = rewardView.getContentView();
			loadingView = rewardView.getVideoState();

			if (frameLayout != null && loadingView != null) {
				// FrameLayout draws later children on top, so the player sits at the bottom, the
				// web page over it, and the spinner above both.
				frameLayout.addView(playerView);
				loadingView.bindPlayer(playerView);
				if (playerWrapper != null) {
					// Both -1 values are MATCH_PARENT, so the web page covers the whole content
					// frame.
					frameLayout.addView(playerWrapper.getView(), -1, -1);
				}
				spinnerView = addHiddenPlayView(frameLayout);
			}
		}

		adContainer.addView(view, -1, -1);
		// The presenter builds its controller only when loadingView and playerView are both
		// non-null; the other pieces may be null.
		presenter.initPlayer(rewardView, loadingView, playerView, frameLayout,
				playerWrapper, spinnerView, autoStart);
		// Extras are sent after initPlayer, so the template already has its new action handler
		// when it gets them.
		rewardView.onDataUpdate(buildExtras());
		updateLayoutParams();
	}

	private WebPage createPlayerWrapper() {
		// A web page is only made for NATIVE loaders of a video ad with a non-empty video URL;
		// otherwise this returns null, which the caller checks.
		return (adData.getLoader() == AdType.NATIVE && adData.isVideoAd()
				&& !TextUtils.isEmpty(adData.getVideoUrl()))
				? new WebPageImpl(context, adData) : null;
	}

	private PlayerView createPlayerView() {
		PlayerView player = new PlayerView(context, 1, adData.getPackageName(), true, true);
		player.setReportParams(reportInfo);
		player.configure(true, false);
		player.setAutoPlay(true);
		return player;
	}

	private JSONObject buildExtras() {
		ParamsBuilder builder = new ParamsBuilder();
		// The local named autoPlayMuted is true only when an option exists and its
		// getAutoPlayMuted() is false; a null option gives false.
		boolean autoPlayMuted = (videoOption != null) && !videoOption.getAutoPlayMuted();
		builder.putInverseFlags(autoPlayMuted);
		return builder.getJson();
	}

	private void setupTouchController(DialogRewardView rewardView) {
		// Releasing the old controller keeps two timers from driving the same template after a
		// repeated bind.
		if (touchController != null) {
			touchController.release();
		}
		touchController = new TouchController(adData);
		TimerListener listener = new TimerListener() {
			@Override
			public void onStart(long timeout) {

			}

			@Override
			public void onTick(long timeout) {
				rewardView.onTimerTick(timeout);
				rewardView.onDataUpdate(progressTracker.putTime(timeout).getJson());
			}

			@Override
			public long getTimeout() {
				// Reports the largest long as the timeout value.
				return Long.MAX_VALUE;
			}
		};
		touchController.attach(listener,
				(!PluginConfig.enabled || !adData.isVideoAd()));
		// Uses the activity given through setActivity; if none was set, no lifecycle callbacks are
		// registered.
		registerLifecycleCallbacks(activity);
	}

	private SpinnerView addHiddenPlayView(FrameLayout frameLayout) {
		// A square spinner, 46dp converted to pixels.
		int spinnerSize = DensityUtil2.dipToPx(context, 46);
		SpinnerView playView = new SpinnerView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(spinnerSize, spinnerSize);
		params.gravity = Gravity.CENTER;
		playView.setLayoutParams(params);
		playView.setVisibility(View.INVISIBLE);
		frameLayout.addView(playView);
		return playView;
	}

	private void registerLifecycleCallbacks(Activity activity) {
		// Dropping any earlier registration first keeps at most one set of callbacks live for this
		// view.
		unregisterLifecycleCallbacks();
		if (activity == null) {
			return;
		}

		Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Callbacks fire for every activity of the Application, so only the one given
				// through setActivity is turned into a session event.
				if (VideoAdView.this.activity.equals(activity)) {
					ComponentRegistry.getInstance(adData.getSessionId(), LifecycleCallback.class)
							.lifecycleEvent().post(LifecycleCallback.State.RESUMED);
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (VideoAdView.this.activity.equals(activity)) {
					ComponentRegistry.getInstance(adData.getSessionId(), LifecycleCallback.class)
							.lifecycleEvent().post(LifecycleCallback.State.PAUSED);
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		};

		// The Application is kept so that unregistering later uses the same object the callbacks
		// were registered on.
		lifecycleApplication = activity.getApplication();
		lifecycleCallbacks = callbacks;
		lifecycleApplication.registerActivityLifecycleCallbacks(callbacks);
	}

	private void unregisterLifecycleCallbacks() {
		if (lifecycleCallbacks != null) {
			lifecycleApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			lifecycleCallbacks = null;
			lifecycleApplication = null;
		}
	}

	protected void updateLayoutParams() {
		int videoWidth = adData.getWidth2();
		int videoHeight = adData.getHeight();

		// The defaults are MATCH_PARENT width and WRAP_CONTENT height, used when the ad gives no
		// positive size.
		int containerWidth = -1;
		int containerHeight = -2;

		if (videoWidth > 0) {
			// A width is applied only if it is narrower than the screen in dp. For a 1080 px
			// screen at density 3 (360 dp), a width of 300 becomes 900 px, while 400 keeps
			// MATCH_PARENT.
			if (videoWidth < DensityUtil2.pxToDip(context, DensityUtil2.getScreenWidth(context))) {
				containerWidth = DensityUtil2.dipToPx(context, videoWidth);
			}
		}

		if (videoHeight > 0) {
			// Any positive height is converted from dp, with no screen check.
			containerHeight = DensityUtil2.dipToPx(context, videoHeight);
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, containerHeight);
		params.gravity = Gravity.CENTER;
		adContainer.setLayoutParams(params);
	}

	@Override
	public View getView() {
		return adContainer;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void load(boolean autoStart) {
		// The index event is reported before the template is loaded, so it is sent whether or not
		// the load succeeds.
		ReportEvents.reportIndex(reportInfo, 0);
		// A failed tryLoad has already run the failure path
		if (tryLoad(autoStart)) {
			handleLoadSuccess();
		}
	}

	@Override
	public VideoPlayer getPresenter() {
		return presenter;
	}

	@Override
	public void destroy() {
		if (presenter != null) {
			presenter.release();
		}
		if (touchController != null) {
			touchController.release();
		}
		unregisterLifecycleCallbacks();
	}
}
