/*
 * Loads a template view for a full-screen ad and turns the view's gesture callbacks into events on
 * an FSCallback shared by the ad's session. It also feeds the view playback progress and flag
 * updates. The constructor sets up exposure listening and fetches the session callback. If a
 * template view loads, it then wires action handlers and observers, pushes the initial flags and
 * adds a volume listener tied to window attachment. The visible flag is shared by the volume
 * listener and onIgnored, and each change is pushed to the view. destroy releases the exposure
 * helper and the view and marks the instance destroyed; the lifecycle observer calls it on
 * DESTROY.
 */
package com.qq.e.comm.plugin.fs.fullscreen.video;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.exposure.ExposureHelper;
import com.qq.e.comm.plugin.util.exposure.ExposureListener;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.dynamic.DialogRewardView;
import com.qq.e.comm.plugin.dynamic.DynamicActionHandler;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.dynamic.PluginConfig;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.receiver.VolumeReceiver;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.comm.plugin.registry.ComponentEvent;
import com.qq.e.comm.plugin.registry.ComponentState;
import com.qq.e.comm.plugin.registry.StateHolder;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.webview.PlaybackController;
import com.qq.e.dl.gesture.GestureConfig;

public class FullScreenPresenter implements PlaybackController, ExposureListener, StateHolder {

    private static final String logTag = "a";
    private final ComponentState stateHolder = new ComponentState();
    private final ExposureHelper exposureHelper;
    /**
     * Reused across every updateProgress call and never reset, so a hidden flag set once is sent
     * again with each later time update.
     */
    private final ParamsBuilder reportParams = new ParamsBuilder();
    private final AdStrategy options;
    private boolean destroyed = false;
    protected final AdInfo adData;
    protected final FSCallback callback;
    protected DialogRewardView controller;
    /**
     * Starts from options in reportInitialState. The volume listener then sets it and onIgnored
     * flips it.
     */
    private boolean visible;
    private VolumeReceiver visibilityTracker;

    public FullScreenPresenter(Context context, AdInfo adInfo, AdStrategy adOptions) {
        this.adData = adInfo;
        this.options = adOptions;

        exposureHelper = new ExposureHelper(adInfo);
        exposureHelper.addListener(this, true);

        // Looked up by session ID, so other components of the same session observe the events
        // posted here.
        callback = ComponentRegistry.getInstance(adInfo.getSessionId(), FSCallback.class);
        // Overridden bindCallbacks and registerListeners run from here, before any subclass field
        // initializers or constructor body.
        init(context);
    }

    private void init(Context context) {
        boolean pluginEnabled = PluginManager.getInstance().getPluginDirectory().hasPrimaryOrientation();

        AdData adDataInfo = adData.getAdData();
        // Chooses the plugin template when the ad type is 2 with a primary orientation, or 1
        // without one. Type 0 also qualifies while PluginConfig is disabled. For example, type 2
        // with orientation gives true, and type 1 with orientation gives false. Null ad data
        // always gives false.
        boolean usePluginTemplate = adDataInfo != null && ((pluginEnabled ? 2 : 1) == adDataInfo.getType()
                    || (!PluginConfig.enabled && adDataInfo.getType() == 0));

        controller = TemplateLoader.getInstance().loadViewWithFlag(
                context, adData, usePluginTemplate);
        // With no view loaded, nothing below runs: getView returns null and updateProgress and
        // onReward do nothing.
        if (controller == null) {
            return;
        }
        bindCallbacks();
        registerListeners();
        reportInitialState();
        attachVisibilityListener();
    }

    private void reportInitialState() {
        visible = options.isNotBlacklisted();
        controller.onDataUpdate(new ParamsBuilder()
                .putInverseFlags(visible)
                .putHiddenFlag(PlayTimeCalc.getBufferedDuration() <= 0)
                .getJson());
    }

    private void attachVisibilityListener() {
        final View view = getView();
        if (view == null) {
            return;
        }

        visibilityTracker = new VolumeReceiver(new VolumeReceiver.VolumeListener() {
            @Override
            public void onVolumeChanged(float volume) {
                // Maps the volume level to the flag: 0 gives false, and 0.3 gives true.
                visible = volume > 0;
                reportVisibilityChange();
            }
        });

        // The receiver is registered on attach and unregistered on detach, so it listens only
        // while the view is in a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (visibilityTracker != null) {
                    visibilityTracker.register(v.getContext());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (visibilityTracker != null) {
                    visibilityTracker.unregister(v.getContext());
                }
            }
        });
    }

    private void reportVisibilityChange() {
        controller.onDataUpdate(new ParamsBuilder().putInverseFlags(visible).getJson());
    }

    @Override
    public View getView() {
        return controller == null ? null : controller.getRootView();
    }

    @Override
    public void play(long time) {
        // A disabled ad posts nothing at all, not even the play time.
        if (adData.isDisabled()) {
            return;
        }

        // The play time is posted whenever data is ready, whatever the branch below decides.
        if (adData.isDataReady()) {
            callback.playTimeEvent().postValue(time);
        }

        final ComponentEvent<Void> startAction;
        // Valid options post the close event. Otherwise a start needs the per-slot setting to
        // equal 1, and a finished view is rebound instead of started.
        if (options.isValid()) {
            startAction = callback.closeEvent();
        } else {
            String slotId = adData.getAdSlot();
            JsonWrapper opt = adData.getConfig();
            // The default is 0, so a slot without this setting counts as disabled and play
            // returns.
            boolean enabled = 1 == SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{36202, 12, 25, 24, 3, 15, 11, 25}), slotId, 0, opt);
            if (!enabled) {
                return;
            }

            if (controller != null && controller.isFinished()) {
                controller.bindView();
                return;
            }

            startAction = callback.startEvent();
        }

        startAction.post();
    }

    @Override
    public void updateProgress(long time) {
        if (controller == null) {
            return;
        }

        // Hides once playback reaches the buffered end; for example, buffered 5000 with time 5000
        // sets the flag, and it stays set after that.
        if (PlayTimeCalc.getBufferedDuration() <= time) {
            reportParams.putHiddenFlag(true);
        }
        reportParams.putTime(time);
        // The view gets the updated data before the timer tick for the same time.
        controller.onDataUpdate(reportParams.getJson());
        controller.onTimerTick(time);
    }

    @Override
    public long getTotalDuration() {
        return PlayTimeCalc.getTotalDuration();
    }

    @Override
    public ComponentState getState() {
        return stateHolder;
    }

    /**
     * The view reference is not cleared, so getController still returns it after destroy.
     */
    public void destroy() {
        if (exposureHelper != null) {
            exposureHelper.release();
        }
        if (null != controller) {
            controller.destroy();
        }
        destroyed = true;
    }

    public DialogRewardView getController() {
        return controller;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Protected so a subclass can replace the whole handler. Completion posts the load info, hide
     * posts hideEvent, play posts playEvent, and both pause and resume post closeEvent.
     */
    protected void bindCallbacks() {
        controller.setCallback(new DynamicActionHandler(controller, adData) {
            @Override
            public void notifyCompleted(AdLoadInfo info, GestureConfig config) {
                super.notifyCompleted(info, config);
                callback.completeEvent().postValue(info);
            }

            @Override
            public void onIgnored() {
                super.onIgnored();
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{32992, 150, 143, 140, 149, 141, 133, 163, 136, 129, 142, 135, 133, 132}));
                // Flips the flag instead of reading a level, then pushes the new value to the
                // view.
                visible = !visible;
                reportVisibilityChange();
            }

            @Override
            public void onHide(GestureConfig config) {
                super.onHide(config);
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{35947, 10, 15, 40, 7, 4, 24, 14}));
                callback.hideEvent().post();
            }

            @Override
            public void onPlay(GestureConfig config) {
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{38650, 149, 148, 187, 158, 182, 149, 157, 149, 185, 150, 147, 153, 145}));
                callback.playEvent().post();
            }

            @Override
            public void onPause(GestureConfig config) {
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{10529, 78, 79, 100, 79, 69, 98, 64, 83, 69, 98, 77, 78, 82, 68}));
                callback.closeEvent().post();
            }

            @Override
            public void onResume(GestureConfig config) {
                super.onResume(config);
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{11107, 5, 12, 17, 0, 6, 32, 15, 12, 16, 6, 34, 7}));
                callback.closeEvent().post();
            }
        });
    }

    /**
     * A rebind request rebinds the view. The session's lifecycle event destroys this presenter on
     * DESTROY.
     */
    protected void registerListeners() {
        callback.rebindEvent().observe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void arg0) {
                controller.bindView();
            }
        });

        ComponentRegistry.getInstance(adData.getSessionId(), LifecycleCallback.class).lifecycleEvent().observe(new ComponentCallback<LifecycleCallback.State>(this) {

            @Override
            public void onResult(LifecycleCallback.State stateAfter) {
                if (LifecycleCallback.State.DESTROY == stateAfter) {
                    FullScreenPresenter.this.destroy();
                }
            }
        });
    }

    @Override
    public void onReward(int rewardType) {
        // Ignored when no template view was loaded.
        if (controller != null) {
            controller.notifyReward(rewardType);
        }
    }
}
