/*
 * A splash view that renders an express (template) ad and places it in a host container. The
 * constructor stores the slot data, binds the load data and builds an InteractController whose
 * callbacks dismiss the ad, forward clicks and may add a bottom text button. loadAndRender then
 * runs renderAd, which builds a static or video NativeExpressView and installs backup and render
 * listeners, and isInteractionEnabled, which starts the render. Rendering and setTopContainer can
 * finish in either order. hasCountdownFinished records a container that arrived early, so that a
 * successful render attaches tsView to it. onPause releases the express view, listeners, extras
 * and interact helper.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.listener.BackupListener;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.SplashRenderCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashLoadData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdEventReport;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.f.loader.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickCreativeListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressTrackHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashExpressAdView extends SplashAdView implements VideoController.VideoModel,
		VideoController.VideoAdInteractionListener, SplashAdView.SplashEventListener, ProcessState.StateHolder {
	private NativeExpressView expressView;
	private Context context;
	private String slotId2;
	private AdSlot adModel2;
	private int duration;
	private WeakReference<ViewGroup> containerRef;
	/**
	 * Set only after a successful render. onSplashDetailClick reads it before touching the express
	 * view in splash mode 2.
	 */
	private final AtomicBoolean isExpressReady = new AtomicBoolean(false);

	private InteractController interactHelper;

	public SplashExpressAdView(
			final Context context,
			final AdSlot slot,
			final String slotId,
			final int duration,
			final SplashLoadData parser,
			final SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback) {
		// All setup runs inside the Runnable given to runOnMainThread. Any Throwable is caught and
		// logged, which can leave the fields partly set.
		ThreadUtils2.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				try {
					SplashExpressAdView.this.context = context;
					SplashExpressAdView.this.adModel2 = slot;
					SplashExpressAdView.this.slotId2 = slotId;
					SplashExpressAdView.this.duration = duration;

					setAdListener(SplashExpressAdView.this);
					bindData(parser, callback);

					// Built after bindData in this block and takes adModel at that point.
					interactHelper = new InteractController(adModel, new InteractCallback() {
						@Override
						public void onDismiss(View view) {
							if (splashListener != null) splashListener.onAdDismissed(SplashExpressAdView.this);
						}

						@Override
						public void onClick(View view, int clickType, ClickInfo clickInfo) {
							if (expressView != null) expressView.dispatchAdClick(view, clickType, clickInfo);
						}

						@Override
						public void onAttachExtraView(ViewGroup container) {
							// The extra button is added only when the size config for this ad is
							// enabled.
							if (!AdConfig2.getSizeConfig(adModel).isEnabled()) {
								return;
							}
							TextView share = new TextView(context);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
							share.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
							// The dimensions derive from 80dp. Width is MATCH_PARENT (-1) and
							// height is WRAP_CONTENT (-2). The bottom margin is 80dp, the side
							// margins are dp/3 and the vertical padding is dp/6, using integer
							// division. At density 3, dp is 240px, giving side margins of 80px and
							// padding of 40px.
							int dp = DisplayUtils.dpToPx(AppContext.getContext(), 80.0f);

							share.setText(decrypt_string.decrypt(new int[]{6276, 103799, 104424, 104823, 103266, 96321, 98545, 96914, 91048, 87693, 97597, 83472, 93612}));
							params.bottomMargin = dp;
							params.rightMargin = params.leftMargin = dp / 3;
							// 81 is Gravity.BOTTOM (80) | CENTER_HORIZONTAL (1), and a text color
							// of -1 is opaque white.
							params.gravity = 81;
							share.setTextColor(-1);
							share.setPadding(0, dp / 6, 0, dp / 6);
							share.setGravity(Gravity.CENTER);
							share.setLayoutParams(params);
							share.setClickable(true);
							share.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (expressView != null) {
										AdEventReport report = new AdEventReport.Builder().build();
										// A tap sends click type 2 with an empty AdEventReport.
										// This is done only while an express view exists.
										expressView.dispatchAdClick(v, 2, report);
									}
								}
							});
							share.bringToFront();
							container.addView(share);
						}

						@Override
						public VideoController getVideoController() {
							// The interaction layer is given no video controller.
							return null;
						}
					});
				} catch (Throwable e) {
					String msg = e.getMessage();
					Logger2.error(decrypt_string.decrypt(new int[]{41665, 178, 177, 173, 179, 164, 175, 165, 164, 179}), msg);
				}
			}
		});
    }

	public void loadAndRender(final SplashLoadData parser, final SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback) {
		// splashType is set to 3 before rendering. renderAd must run first so that
		// isInteractionEnabled has an expressView to render.
		splashType = 3;
		renderAd(callback);
		isInteractionEnabled();
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	private void showSplashAd() {
		// Orientation 2 passes true as the first constructor flag, and any other value passes
		// false.
		if (adModel.getOrientation() == 2) {
			expressView = new NativeExpressView(true, context, adModel,
					adModel2, slotId2, true);
		} else {
			expressView = new NativeExpressView(false, context, adModel,
					adModel2, slotId2, true);
		}
	}

	private void releaseSplashResources() {

		// Builds the video variant, keeps its controller only when it is a NativeVideoController,
		// and registers this view for video events and video interaction.
		if (adModel.getOrientation() == 2) {
			expressView = new NativeExpressVideoView(true, context, adModel,
					adModel2, slotId2);
		} else {
			expressView = new NativeExpressVideoView(false, context, adModel,
					adModel2, slotId2);
		}
		if (expressView.getVideoController() instanceof NativeVideoController) {
			nativeVideoController = (NativeVideoController) expressView
					.getVideoController();
		}

		expressView.setVideoAdListener(this);
		expressView.setVideoAdInteractionListener(this);
	}

	private void renderAd(final SplashRenderCallback<SplashRenderResult, SplashAdInfo> callback) {
		if (callback == null) {
			return;
		}
		if (adModel == null) {
			return;
		}
		// showVideo picks the video view and sets isCanceled to true. Otherwise the static view is
		// built and isCanceled is cleared.
		if (showVideo) {
			isCanceled = true;
			releaseSplashResources();
		} else {
			isCanceled = false;
			showSplashAd();
		}
		// The view is recorded on splashLoadInfo before the null check, so error reports also
		// carry it.
		splashLoadInfo.setAdView(this);

		if (expressView == null) {
			// Error code 3 is used for every render failure in this method.
			splashLoadInfo.setErrorCode(3);
			splashLoadInfo.setErrorMessage(decrypt_string.decrypt(new int[]{31041, 47, 46, 97, 51, 36, 47, 37, 36, 51, 97, 36, 57, 49, 51, 36, 50, 50}));
			callback.onError(splashLoadInfo);
			return;
		}
		// 自渲染备胎
		expressView.setBackupListener(new BackupListener() {
			@Override
			public boolean onBackup(ViewGroup view, int code) {
				// On fallback, a SplashExpressBackupView is bound to the failed express view and
				// its controller is taken over. Returns true on success and false if any Exception
				// occurs while building it.
				try {
					SplashExpressBackupView backupView = new SplashExpressBackupView(context);

					backupView.bindAd(splashUiConfig, adModel, (NativeExpressView) view);
					if (backupView.getVideoController() instanceof NativeVideoController) {
						nativeVideoController = (NativeVideoController) backupView
								.getVideoController();
					}

					backupView.setVideoAdListener(SplashExpressAdView.this);

					initSlideUpTouch();
					if (tsView != null) {
						tsView.refreshView();
					}
					return true;
				} catch (Exception e) {
					return false;
				}
			}

		});
		splashType = 3;
		expressView
				.setExpressInteractionListener(new ExpressAdInteractionListener(null) {

					@Override
					public void onAdClicked(View view, int type) {
						// A click reports the show time, dismisses through splashListener when one
						// is set and schedules the show end.
						AdEventReporter.reportShowTime(showTimeMillis, adModel);

						if (splashListener != null) {
							splashListener.onAdDismissed(SplashExpressAdView.this);
						}
						scheduleShowEnd();
					}

					@Override
					public void onRenderFail(View view, String msg, int code) {
						String codeMsg = decrypt_string.decrypt(new int[]{2055, 104, 105, 85, 98, 105, 99, 98, 117, 65, 102, 110, 107, 61}) + msg;
						Logger2.error(decrypt_string.decrypt(new int[]{39907, 144, 147, 143, 130, 144, 139}), codeMsg);

						splashLoadInfo.setErrorCode(3);
						splashLoadInfo.setErrorMessage(decrypt_string.decrypt(new int[]{40116, 198, 209, 218, 208, 209, 198, 148, 199, 196, 216, 213, 199, 220, 148, 209, 204, 196, 198, 209, 199, 199, 148, 210, 213, 221, 216}));
						callback.onError(splashLoadInfo);
					}

					@Override
					public void onRenderSuccess(View view, float viewWidth,
							float viewHeight) {
						// The !(x > 0) test rejects zero, negative and NaN sizes alike.
						if (view == null || !(viewWidth > 0) || !(viewHeight > 0)) {
							splashLoadInfo.setErrorCode(3);
							splashLoadInfo.setErrorMessage(decrypt_string.decrypt(new int[]{35319, 133, 146, 153, 147, 146, 133, 215, 132, 135, 155, 150, 132, 159, 215, 129, 158, 146, 128, 215, 146, 133, 133, 152, 133}));
							callback.onError(splashLoadInfo);
							return;
						}
						SplashRenderResult splashAdInfo = new SplashRenderResult(isPreload.get(),
								SplashExpressAdView.this);

						// The compliance bar on tsView is hidden when the rendered express view
						// has none.
						if (expressView != null && !expressView
								.hasComplianceBar()) {
							tsView.setComplianceBarVisibility(View.GONE);
						}
						splashAdInfo.setComplianceBarShown(expressView
								.hasComplianceBar());
						// isAdPrepared lets a later setTopContainer attach at once.
						isAdPrepared.set(true);
						// 更新下expressView信息
						tsView.setExpressView(expressView);
						isExpressReady.set(true);
						// If setTopContainer already ran, its pending flag triggers the attach
						// here. The flag is then cleared so the view is not attached twice.
						if (hasCountdownFinished.get()) {
							attachView(containerRef);
							hasCountdownFinished.set(false);
						}
						callback.onSuccess(splashAdInfo);
						// The interaction layer is attached only after the success callback, onto
						// tsView's playable layout and the express view's video container.
						interactHelper.attach(tsView.getEasyPlayableLayout(),
								expressView.getVideoContainer());
					}
				});
	}

	@Override
	public void setTopContainer(ViewGroup topContainer) {
		// A null container is logged and ignored, and the pending flag stays unchanged.
		if (topContainer == null) {
			Logger2.error(decrypt_string.decrypt(new int[]{50909, 174, 173, 177, 188, 174, 181}), decrypt_string.decrypt(new int[]{3, 89174, 96569, 89859, 89164, 95879, 89018, 87659, 85518, 98558, 85561, 96889}));
			return;
		}

		containerRef = new WeakReference<>(topContainer);
		// If rendering already succeeded, tsView is attached now. Otherwise the flag defers the
		// attach to onRenderSuccess.
		if (isAdPrepared.get() && tsView != null) {
			attachView(containerRef);
		} else {
			hasCountdownFinished.set(true);
		}
	}

	private void attachView(WeakReference<ViewGroup> containerRef) {
		if (containerRef == null) {
			return;
		}
		final ViewGroup topContainer = containerRef.get();
		// A container that has already been garbage-collected is skipped without error.
		if (topContainer == null) {
			return;
		} else {
			// tsView is detached from any current parent first, because Android throws
			// IllegalStateException when adding a view that already has one.
			if (tsView.getParent() != null) {
				((ViewGroup) tsView.getParent()).removeView(tsView);
			}
			topContainer.addView(tsView);
		}
	}

	@Override
	public View getBottomBarView() {
		return tsView;
	}

	/**
	 * Despite its name, this passes the duration to the express view and starts its render. It is
	 * a no-op when renderAd produced no view.
	 */
	public void isInteractionEnabled() {
		if (expressView == null) {
			return;
		}
		expressView.setSplashDuration(duration);
		expressView.render();

	}

	@Override
	public void onSplashDetailClick() {
		if (adModel != null && trackParams != null) {
			// The status values mean different things per mode. In splash mode 2 the status is 3,
			// set only once the express view is ready. Otherwise a video ad gets 1 with a video
			// URL and 2 with an empty one, and a non-video ad gets 0.
			int ub = adModel.getSplashMode();
			String currentVideoStatus = decrypt_string.decrypt(new int[]{29522, 33, 34, 62, 51, 33, 58, 13, 33, 58, 61, 37, 13, 38, 43, 34, 55});
			if (ub == 2) {
				if (isExpressReady.get()) {
					if (expressView != null) {
						expressView.markDetailClick();
						if (AdTypeHelper.isSupportedType(adModel)) {
							trackParams.put(decrypt_string.decrypt(new int[]{48056, 215, 200, 221, 214, 232, 212, 217, 193, 217, 218, 212, 221, 244, 217, 214, 220, 209, 214, 223, 232, 217, 223, 221}), expressView.isInteracted());
						}
						ExpressTrackHelper.fillTrackParams(trackParams, adModel, expressView);
					}
					trackParams.put(currentVideoStatus, 3);
				}
			} else {
				if (showVideo) {
					String videoUrl = VideoMaterialHolder.getVideoUrl(adModel);
					if (TextUtils.isEmpty(videoUrl)) {
						trackParams.put(currentVideoStatus, 2);
					} else {
						trackParams.put(currentVideoStatus, 1);
					}
				} else {
					trackParams.put(currentVideoStatus, 0);
				}

			}

			// The click listeners are rebound on every detail click, whatever the mode.
			setAdMeta(adModel);

		}
	}

	private void setAdMeta(AdModel adModel) {
		if (expressView == null || adModel == null) {
			return;
		}

		// Both listeners share the context, ad, slot and type derived from slotId2, plus the media
		// controller and extra params. Only the creative listener's handler also gets this view.
		ExpressClickListener clickListener = new ExpressClickListener(
				context,
				adModel, slotId2, AdUtils2.mapMimeToType(slotId2));
		clickListener.setExpressView(expressView);
		clickListener.getComponent(BaseAdHandler.class).setMediaController(mediaController);
		clickListener.getComponent(AdRequestParams.class).addExtraInfo(extraParams);
		expressView.setClickListener(clickListener);

		ExpressClickCreativeListener expressClickCreativeListener = new ExpressClickCreativeListener(
				context,
				adModel, slotId2, AdUtils2.mapMimeToType(slotId2));
		expressClickCreativeListener
				.getComponent(BaseAdHandler.class).setAdView(this);
		expressClickCreativeListener.setExpressView(expressView);
		expressClickCreativeListener.getComponent(BaseAdHandler.class).setMediaController(mediaController);
		expressClickCreativeListener.getComponent(AdRequestParams.class).addExtraInfo(extraParams);
		expressView.setClickCreativeListener(expressClickCreativeListener);
		// The media controller takes this view as its state holder, which lets it read getState.
		if (mediaController != null) {
			mediaController.setState(this);
		}
	}

	@Override
	public ProcessState getState() {
		ProcessState state = new ProcessState();
		// Prefers the kept NativeVideoController and falls back to the express view's controller.
		// With neither, a default ProcessState is returned.
		VideoController videoController = nativeVideoController;
		if (videoController == null && expressView != null) {
			videoController = expressView.getVideoController();
		}
		if (videoController != null) {
			state.lastPosition = videoController.getCurrentPosition();
			state.enabled = videoController.isEnabled();
			state.muted = videoController.isMuted();
		}
		return state;
	}

	@Override
	public void onVideoPrepared() {
	}

	@Override
	public void onVideoStart() {
	}

	@Override
	public void onVideoPause() {
	}

	@Override
	public void onVideoResume() {
	}

	@Override
	public void onVideoBufferingStart() {
	}

	@Override
	public void onProgressUpdate(long totalPlayDuration, long videoSize) {
	}

	@Override
	public void onVideoBufferingEnd() {
	}

	@Override
	public void onVideoStop() {
	}

	@Override
	public void onVideoComplete() {
		// Completion reports the show time and closes with reason 4. notifyAdFinished runs only
		// when a listener is set, while closeAd always runs.
		isRendered = false;
		AdEventReporter.reportShowTime(showTimeMillis, adModel);
		if (splashListener != null) {
			isSkipClicked = true;
			splashListener.onAdClosed(this, 4);
			notifyAdFinished();
		}
		closeAd();
	}

	@Override
	public void onVideoError(int internalPlayerType, int errorCode) {
		isRendered = false;
	}

	@Override
	public boolean isReady() {
		// Always reports not ready.
		return false;
	}

	@Override
	public void onVideoLoad() {

	}

	@Override
	public void onPause() {
		super.onPause();
		if (expressView != null) {
			// The express view is released before the field is nulled. After this, getState,
			// setAdMeta and isInteractionEnabled no longer reach it.
			expressView.release();
		}
		expressView = null;

		adCallback = null;
		slideTouchListener = null;
		if (extraParams != null) {
			extraParams.clear();
		}

		if (tsView != null && tsView.getEasyPlayableLayout() != null) {
			tsView.getEasyPlayableLayout().removeAllViews();
		}

		if (interactHelper != null) {
			interactHelper.release();
		}
		notifyAdFinished();
		closeAd();
	}
}
