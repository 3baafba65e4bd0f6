/*
 * Implements VideoPlayer by forwarding to an AdVideoController, which exists only when initPlayer
 * got non-null loading and player views. Until then the getters return defaults (0, state 2 or
 * null) and control calls do nothing. Controller events, template gestures and container focus all
 * go to the single VideoListener set through setListener. Two signals are kept while no listener
 * exists and replayed when one is set: event 1001 and the fact that the window has gained focus.
 * initPlayer registers the container with ExposureManager and release unregisters it; in between,
 * the container's tracker receives position, gesture and load-type data before each AdLoadInfo
 * reaches the listener.
 */
package com.qq.e.comm.plugin.video.ad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.dynamic.DialogRewardView;
import com.qq.e.comm.plugin.dynamic.DynamicActionHandler;
import com.qq.e.comm.plugin.dynamic.DynamicPresenter;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.touch.ViewTracker;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.gdtnativead.page.PlayerView;
import com.qq.e.comm.plugin.gdtnativead.page.web.WebPage;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.VideoAd;
import com.qq.e.comm.plugin.player.loading.LoadingView;
import com.qq.e.comm.plugin.popup.SpinnerView;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewSizeReporter;
import com.qq.e.comm.plugin.video.VideoListener;
import com.qq.e.comm.plugin.video.VideoPlayer;
import com.qq.e.dl.gesture.GestureConfig;

public class VideoPresenter implements VideoPlayer {

	private final VideoContainer container;
	private final VideoAd adData;
	private final VideoOption videoOption;

	private VideoListener listener;
	private AdVideoController controller;
	/**
	 * Zero means the setting has not been read yet; see getPosId.
	 */
	private int cachedPosId;
	private DialogRewardView videoView;
	/**
	 * Set when event 1001 arrives with no listener; cleared once a listener receives it.
	 */
	private boolean pendingPlayEvent;
	/**
	 * Becomes true on the first focus gain and is never reset, so every later setListener with a
	 * non-null listener also gets onReady.
	 */
	private boolean visibilityLogged = false;

	public VideoPresenter(Context context, VideoContainer container,
						  VideoAd adData, VideoOption videoOption, ReportParams reportInfo) {
		this.container = container;
		this.adData = adData;
		this.videoOption = videoOption;
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void onProgress(long position, long duration, int loaded) {
		if (controller != null) {
			controller.updateProgress(position, duration, loaded);
		}
	}

	public void initPlayer(final DialogRewardView rewardView, LoadingView loadingView,
						   PlayerView playerView, FrameLayout frameLayout, WebPage playerWrapper,
						   SpinnerView spinnerView, boolean autoStart) {
		// Without both views no controller exists, and every controller-backed method falls back
		// to its default.
		if (loadingView != null && playerView != null) {
			controller = new AdVideoController(rewardView, loadingView,
					playerView, frameLayout, playerWrapper, spinnerView, videoOption, adData, autoStart,
					new VideoListener() {
						@Override
						public void onPause() {
							if (listener != null) {
								listener.onPause();
							}
						}

						@Override
						public void onEvent(int event, int... args) {
							if (listener != null) {
								listener.onEvent(event, args);
							} else if (event == 1001) {
								// Kept until a listener is set
								pendingPlayEvent = true;
							}
						}

						@Override
						public void onInfo(AdLoadInfo info) {
							if (listener != null) {
								listener.onInfo(info);
							}
						}

						@Override
						public void onError(String message) {
							if (listener != null) {
								listener.onError(message);
							}
						}

						@Override
						public void onHide(boolean hidden) {
							if (listener != null) {
								listener.onHide(hidden);
							}
						}

						@Override
						public void onPlay() {
							if (listener != null) {
								listener.onPlay();
							}
						}

						@Override
						public void onReady() {
							if (listener != null) {
								listener.onReady();
							}
						}
					});
			controller.setReadyCallback(new ReadyCallback() {
				@Override
				public void onReady() {
					ConfigStore store = PluginManager.getInstance().getPluginSettings();
					String adSlotId = adData.getAdSlot();
					// Reads an int setting for this ad slot with a default of 1, so the ready
					// notice goes out unless the setting holds another value.
					boolean shouldNotify = (1 == store.getIntWithKey(
							decrypt_string.decrypt(new int[]{56899,45,55,53,33,32}), adSlotId, 1));
					if (shouldNotify) {
						notifyLoaded();
					}
				}
			});
		}

		// Touch, focus and visibility hooks are bound even when no controller was built.
		bindCallbacks(rewardView);
		// Replaces the null handler VideoAdView set, so template gestures now reach
		// PlayerEventAdapter.
		rewardView.setCallback(new PlayerEventAdapter(rewardView, adData));
		adData.setMaxCount(3);
		ExposureManager.getInstance().register(container, adData);
	}

	@Override
	public void pause() {
		if (controller != null) {
			controller.pausePlayback();
		}
	}

	@Override
	public void setListener(VideoListener listener) {
		this.listener = listener;
		// Replays a focus gain that happened before any listener was attached.
		if (visibilityLogged && listener != null) {
			listener.onReady();
		}
		// The stored 1001 event is delivered once; if the new listener is null it stays pending.
		if (pendingPlayEvent) {
			if (VideoPresenter.this.listener != null) {
				VideoPresenter.this.listener.onEvent(1001);
				pendingPlayEvent = false;
			}
		}
	}

	@Override
	public void setVideoUrl(String videoUrl) {
		if (controller != null) {
			controller.setVideoUrl(videoUrl);
		}
	}

	@Override
	public int getBufferPercent() {
		return controller == null ? 0 : controller.getBufferPercent();
	}

	@Override
	public int getVideoHeight() {
		return controller == null ? 0 : controller.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return controller == null ? 0 : controller.getVideoWidth();
	}

	@Override
	public int getPlayerState() {
		return controller == null ? 2 : controller.getPlayerState();
	}

	@Override
	public int getCurrentPosition() {
		return controller == null ? 0 : controller.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return controller == null ? 0 : controller.getDuration();
	}

	@Override
	public LoadingView getLoadingView() {
		return controller != null ? controller.getLoadingView() : null;
	}

	public void setVideoView(DialogRewardView rewardView) {
		videoView = rewardView;
	}

	public void release() {
		// No field is cleared here, so the template, controller and registration are each released
		// once per call.
		if (videoView != null) {
			videoView.destroy();
		}
		if (controller != null) {
			controller.release();
		}
		ExposureManager.getInstance().unregister(container);
	}

	/**
	 * Gives the tracker button index 0, position -999 and the position id, then sends an
	 * AdLoadInfo carrying the same id and the manager's report source.
	 */
	public void notifyLoaded() {
		ExposureManager manager = ExposureManager.getInstance();
		ViewTracker tracker = manager.findTracker(container);
		if (tracker != null) {
			tracker.setBtnIndex(0);
			tracker.setPosition(-999);
			tracker.setDeviceType(getPosId());
		}

		AdLoadInfo info = new AdLoadInfo(adData);
		info.deviceType = getPosId();
		info.reportSource = manager.getReportSource(container);

		if (listener != null) {
			listener.onInfo(info);
		}
	}

	/**
	 * Binds the template's view again; PlayerEventAdapter calls this after a finished template is
	 * hidden.
	 */
	public void resume() {
		if (videoView != null) {
			videoView.bindView();
		}
	}

	private void bindCallbacks(final DialogRewardView rewardView) {
		container.setTouchListener(new VideoContainer.TouchListener() {
			@Override
			public void dispatchTouchEvent(MotionEvent event) {
				ViewTracker tracker = ExposureManager.getInstance().findTracker(container);
				if (tracker != null) {
					// Every touch on the container reaches the exposure tracker, with false as the
					// second argument.
					tracker.onTouch(event, false);
				}
			}
		});

		container.setFocusListener(new VideoContainer.FocusChangeListener() {
			@Override
			public void onWindowFocus(boolean hasFocus) {
				String message = decrypt_string.decrypt(new int[]{61730, 84, 75, 81, 75, 64, 75, 78, 75, 86, 91,
						2, 65, 74, 67, 76, 69, 71, 70, 2}) + hasFocus;
				String tag = decrypt_string.decrypt(new int[]{60685, 67, 108, 121, 100, 123, 104,
						89, 104, 96, 125, 97, 108, 121, 104, 91, 100, 104, 122, 78, 98, 99, 121, 127, 98, 97, 97, 104, 127});
				Logger2.log(tag, message);

				// Only the first focus gain is logged and recorded; later gains skip this block.
				if (!visibilityLogged && hasFocus) {
					Logger2.log(tag, decrypt_string.decrypt(new int[]{3820,138,133,158,159,152,204,137,148,156,131,
							159,153,158,137}));
					visibilityLogged = true;
				}

				// Unlike the log above, onReady fires on every focus gain while a listener is set.
				if (hasFocus && listener != null) {
					listener.onReady();
				}
			}

			@Override
			public void onVisibility(boolean visible) {
				if (controller != null) {
					controller.onVisible(visible);
				}
				// The visibility flag goes to the template on every change, even when no
				// controller exists.
				rewardView.onDataUpdate(new ParamsBuilder().putRawFlag(visible).getJson());
			}
		});
	}

	private void reportPlayInfo(AdLoadInfo info, GestureConfig gestureConfig) {
		ExposureManager manager = ExposureManager.getInstance();
		ViewTracker tracker = manager.findTracker(container);

		if (tracker != null) {
			// Load type 2 adds a trace id and type 5 adds touch points and time; the fields below
			// are set for every type, with the load type as button index.
			if (2 == info.loadType) {
				tracker.setTraceId(info.traceId);
			} else if (5 == info.loadType) {
				tracker.setTouchPoints(info.touchPoints, info.touchTime);
			}
			tracker.setDeviceType(info.deviceType);
			tracker.setBtnIndex(info.loadType);
			tracker.setAcceleration(info.acceleration);
			tracker.setDuration(info.getDuration());
			tracker.setAutoClick(info.clickFlag);
			tracker.setAutoClick(info.autoClickFlag);
			tracker.setCovered(info.covered);
		}

		info.reportSource = manager.getReportSource(container);
		if (listener != null) {
			listener.onInfo(info);
		}

		// For native express ads with a root view, the size of that root's parent is reported.
		if (adData.getLoader().isNativeExpress() && videoView != null && videoView.getRootView() != null) {
			ViewSizeReporter.report((View) videoView.getRootView().getParent());
		}
	}

	private int getPosId() {
		// Reads the setting lazily with a default of 10024; a stored value of 0 is never cached,
		// so it is read again on each call.
		if (cachedPosId == 0) {
			ConfigStore settings = PluginManager.getInstance().getPluginSettings();
			cachedPosId = settings.getInt(decrypt_string.decrypt(new int[]{16627,154,155,128,131,131,144,154,151}), 10024);
		}
		return cachedPosId;
	}

	/**
	 * Turns template gestures into controller calls and listener events.
	 */
	private class PlayerEventAdapter extends DynamicActionHandler {

		public PlayerEventAdapter(DynamicPresenter presenter, AdInfo adInfo) {
			super(presenter, adInfo);
		}

		@Override
		public void notifyCompleted(AdLoadInfo info, GestureConfig gestureConfig) {
			// The base class handles completion first; only then are tracker fields filled and the
			// info passed to the listener.
			super.notifyCompleted(info, gestureConfig);
			reportPlayInfo(info, gestureConfig);
		}

		@Override
		public void onHide(GestureConfig gestureConfig) {
			// videoView is set in bindVideoView before initPlayer installs this adapter. A
			// finished template hides the controller and rebinds the view instead of telling the
			// listener.
			if (videoView.isFinished()) {
				if (controller != null) {
					controller.onHidden(true);
				}
				resume();
				return;
			}
			if (listener != null) {
				listener.onHide(true);
			}
		}

		@Override
		public void onPlay(GestureConfig gestureConfig) {
			if (listener != null) {
				listener.onPlay();
			}
		}

		@Override
		public void onPause(GestureConfig gestureConfig) {
			if (listener != null) {
				listener.onPause();
			}
		}

		@Override
		public void onSeek(GestureConfig gestureConfig) {
			// A seek is forwarded to the controller, then the template view is attached again even
			// without a controller.
			if (controller != null) {
				controller.onSeek();
			}
			if (videoView != null) {
				videoView.attachView();
			}
		}
	}
}
