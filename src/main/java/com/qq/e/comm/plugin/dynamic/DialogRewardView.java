/*
 * Presents a dynamic reward view for an ad and passes session events on to the presenter's
 * IGDTBiz. On construction it queues a one-time size report of the root view. It then subscribes
 * to the session's DialogStateCallback show and dismiss streams and to the LPCallback open and
 * close streams, each forwarding to the matching biz method. Rewards arrive through notifyReward,
 * and the readiness, interval and config queries are answered by ShowHelper from the ad item.
 */
package com.qq.e.comm.plugin.dynamic;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.callback.biz.LPCallback;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.factory.root.DynamicView;
import com.qq.e.dl.image.ScreenUtil;

public class DialogRewardView extends DynamicPresenter {

    /**
     * item must be non-null because getCurrentAd is called on it before anything else; the size
     * report is queued first, then both callback groups are bound.
     */
    public DialogRewardView(DynamicView p, AdInfo item, boolean unusedFlag) {
        super(p, item, item.getCurrentAd());
        reportSize();
        bindDialogCallbacks(item);
        bindLandingCallbacks(item);
    }

    private void bindDialogCallbacks(AdInfo item) {
        if (item == null) {
            return;
        }
        DialogStateCallback callback = ComponentRegistry.getInstance(item.getSessionId(), DialogStateCallback.class);
        callback.onShow().subscribe(new ComponentCallback<Integer>(this) {
            @Override
            public void onResult(Integer dialogType) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{31266, 77, 76, 102, 75, 67, 78, 77, 69, 113, 74, 77, 85, 24, 2,
                        86, 91, 82, 71, 2, 31, 2, 7, 81}), new Object[]{dialogType});
                // The biz is fetched when the event fires, not at bind time; with no biz the event
                // is logged and then dropped.
                IGDTBiz biz = getBiz();
                if (biz == null) {
                    return;
                }
                biz.onDialogShow(dialogType);
            }
        });
        callback.onDismiss().subscribe(new ComponentCallback<Integer>(this) {
            @Override
            public void onResult(Integer dialogType) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{27799, 248, 249, 211, 254, 246, 251, 248, 240, 211, 254, 228,
                        250, 254, 228, 228, 173, 183, 227, 238, 231, 242, 183, 170, 183, 178, 228}), new Object[]{dialogType});
                IGDTBiz biz = getBiz();
                if (biz == null) {
                    return;
                }
                biz.onDialogDismiss(dialogType);
            }
        });
    }

    private void bindLandingCallbacks(AdInfo item) {
        if (item == null) {
            return;
        }
        // Landing page handlers are subscribed only if a biz exists at construction; each handler
        // calls getBiz again when its event fires.
        IGDTBiz biz = getBiz();
        if (biz == null) {
            return;
        }
        LPCallback callback = ComponentRegistry.getInstance(item.getSessionId(), LPCallback.class);
        callback.onOpen().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void aVoid) {
                getBiz().onLandingPageOpen();
            }
        });
        callback.onClose().subscribe(new ComponentCallback<Void>(this) {
            @Override
            public void onResult(Void aVoid) {
                getBiz().onLandingPageClose();
            }
        });
    }

    private void reportSize() {
        // Posting to the root view defers the read to a later turn of the UI message queue,
        // usually after layout has given the view a size.
        container.getRootView().post(new Runnable() {
            @Override
            public void run() {
                int rootWidth = 0;
                int rootHeight = 0;
                // The size is taken from the root view and converted from px to dp.
                View rootView = container.getRootView();
                if (rootView != null) {
                    rootWidth = ScreenUtil.pxToDp(rootView.getWidth());
                    rootHeight = ScreenUtil.pxToDp(rootView.getHeight());
                }

                // Nothing is sent if either side is zero, as when the root has not been measured;
                // at density 3 a 1080x1920 px root is sent as 360 by 640.
                if (rootWidth != 0 && rootHeight != 0) {
                    JsonWrapper params = new JsonWrapper();
                    params.put(decrypt_string.decrypt(new int[]{38775, 0}), rootWidth);
                    params.put(decrypt_string.decrypt(new int[]{27036, 244}), rootHeight);
                    onDataUpdate(new ParamsBuilder().putStringValue(params.toString()).getJson());
                }
            }
        });
    }

    /**
     * The amount goes straight to the biz; with no biz the call has no effect.
     */
    public void notifyReward(int rewardAmount) {
        IGDTBiz biz = getBiz();
        if (biz == null) {
            return;
        }
        biz.onReward(rewardAmount);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The session's LPCallback instance is removed only after the base teardown has run.
        ComponentRegistry.removeInstance(adItem.getSessionId(), LPCallback.class);
    }

    public boolean isReady() {
        return ShowHelper.isAutoPlay(adItem);
    }

    public int getIntervalValue() {
        return ShowHelper.getIntervalValue(adItem);
    }

    public boolean isFinished() {
        return ShowHelper.hasConfig(adItem);
    }

    public void attachView() {
        ShowHelper.sendInitialFrame(this);
    }

    public void bindView() {
        ShowHelper.showWithDelay(this, adItem);
    }
}
