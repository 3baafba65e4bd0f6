/*
 * Reward variant of the full-screen presenter that replaces play, the action handler and the
 * observers. play skips the parent's disabled, option and setting checks. When data is ready it
 * sets rewardEnabled, posts the play time and dispatches event code 10012. pageReady is set by the
 * page-ready and rebind events. Hide posts closeEvent only when both flags are true, and otherwise
 * hideEvent. Volume values are also forwarded into the view.
 */
package com.qq.e.comm.plugin.fs.fullscreen.video;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.dynamic.DynamicActionHandler;
import com.qq.e.comm.plugin.dynamic.ParamsBuilder;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.fs.cache.CallbackDispatcher;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.dl.gesture.GestureConfig;

public class RewardPresenter extends FullScreenPresenter {

    private static final String logTag = "b";
    /**
     * Set by the page-ready and rebind observers and never cleared here.
     */
    private boolean pageReady = false;
    /**
     * Set only by play when ad data is ready.
     */
    private boolean rewardEnabled = false;

    public RewardPresenter(Context context, AdInfo adInfo, AdStrategy adOptions) {
        // Both flag initializers run after super returns, so both flags start false even if a
        // listener registered during super has already set them.
        super(context, adInfo, adOptions);
    }

    private void reportEvent() {
        // Sends the ad's extra JSON with event code 10012 through the shared dispatcher.
        CallbackDispatcher.getInstance().dispatchEvent(adData.getExtraJson(), 10012);
    }

    @Override
    public void play(long time) {
        // Does nothing when data is not ready, not even the dispatch.
        if (adData.isDataReady()) {
            rewardEnabled = true;
            callback.playTimeEvent().postValue(time);
            reportEvent();
        }
    }

    @Override
    protected void bindCallbacks() {
        // No onIgnored or onResume override here, so those fall back to the DynamicActionHandler
        // behaviour.
        controller.setCallback(new DynamicActionHandler(controller, adData) {
            @Override
            public void notifyCompleted(AdLoadInfo info, GestureConfig config) {
                super.notifyCompleted(info, config);
                callback.completeEvent().postValue(info);
            }

            @Override
            public void onHide(GestureConfig config) {
                super.onHide(config);
                // Closes only after both page ready and a play with ready data. For example,
                // pageReady true with rewardEnabled false posts hideEvent.
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{34479, 206, 203, 236, 195, 192, 220, 202}));
                (pageReady && rewardEnabled ? callback.closeEvent() : callback.hideEvent()).post();
            }

            @Override
            public void onPlay(GestureConfig config) {
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{49219, 44, 45, 2, 39, 15, 44, 36, 44, 0, 47, 42, 32, 40}));
                callback.playEvent().post();
            }

            @Override
            public void onPause(GestureConfig config) {
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{65474, 173, 172, 135, 172, 166, 129, 163, 176, 166, 129, 174, 173, 177, 167}));
                callback.closeEvent().post();
            }
        });
    }

    @Override
    protected void registerListeners() {
        callback.pageReadyEvent().observe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void arg0) {
                Logger2.log(logTag, decrypt_string.decrypt(new int[]{2893, 34, 35, 3, 34, 59, 40, 33, 1, 44, 62, 57, 29, 44, 42, 40, 14, 33, 36, 46, 38}));
                // The view is bound before pageReady is set, so a hide handled after this event
                // can close.
                controller.bindView();
                pageReady = true;
            }
        });

        callback.volumeEvent().observe(new ComponentCallback<Float>(this) {
            @Override
            public void onResult(Float volume) {
                // The volume value goes to the view through putSign.
                controller.onDataUpdate(new ParamsBuilder().putSign(volume).getJson());
            }
        });

        callback.rebindEvent().observe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void arg0) {
                // Same as the page-ready handler apart from the log line.
                controller.bindView();
                pageReady = true;
            }
        });

        ComponentRegistry.getInstance(adData.getSessionId(), LifecycleCallback.class).lifecycleEvent().observe(new ComponentCallback<LifecycleCallback.State>(this) {

            @Override
            public void onResult(LifecycleCallback.State stateAfter) {
                if (LifecycleCallback.State.DESTROY == stateAfter) {
                    // Destroys on the session's DESTROY state, as the parent observer would.
                    RewardPresenter.this.destroy();
                }
            }
        });
    }
}
