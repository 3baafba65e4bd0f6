/*
 * Chooses which of two LoadCallbacks, primary or fallback, gets to start a reward ad, and a
 * main-thread timer can open the fallback path. onResult or markResultReady marks the result
 * ready, run fires after the scheduled delay, and allowFallback permits the fallback. Each of
 * these ends in tryDispatch. dispatch lets only the first caller through with compareAndSet, runs
 * the winner's onStart on the main thread, and calls onFailure on the other callback. The
 * callbacks should be set before any trigger fires, because a primary that is still null at that
 * moment lets the fallback win.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励 （全屏、半屏）响应处理类
 */
public class RewardTimeoutTask implements Runnable {


    /**
     * Set only by run when the delayed post fires.
     */
    private final AtomicBoolean timedOut = new AtomicBoolean(false);


    /**
     * One-way gate: the first dispatch flips it, and later dispatches take the failure branch.
     */
    private final AtomicBoolean dispatched = new AtomicBoolean(false);


    private final AtomicBoolean dataLoaded = new AtomicBoolean(false);

    private  AbstractRewardLoader.LoadCallback fallbackCallback;


    /**
     * Until set by allowFallback, the fallback callback is never dispatched and the listener error
     * is never sent.
     */
    private final AtomicBoolean fallbackAllowed = new AtomicBoolean(false);

    private AbstractRewardLoader.LoadCallback primaryCallback;
    private RewardResultListener resultListener;
    /**
     * Kept from onResult and passed to the listener's onError when fallback is allowed but no
     * fallback callback exists.
     */
    private int errorCode;
    private String errorMessage;

    private final AtomicBoolean resultReady = new AtomicBoolean(false);

    private AdSettingsStore.FrequencyConfig config;


    /**
     * -1 until a dispatch wins; then 1 for primary or 2 for fallback.
     */
    private int dispatchedCode = -1;

    public RewardTimeoutTask(AdSettingsStore.FrequencyConfig config) {
        this.config = config;
    }

    /**
     * 设置主回调
     */
    public void setPrimaryCallback(AbstractRewardLoader.LoadCallback callback){
        String tag =decrypt_string.decrypt(new int[]{15034,249,213,215,202,219,200,223,251,222,245,216,208,223,217,206});
        Logger.debug(tag, decrypt_string.decrypt(new int[]{24049,150,148,133,209,159,148,133,134,158,131,154}));
        this.primaryCallback = callback;
    }

    /**
     * 设置兜底回调
     */
    public void setFallbackCallback(AbstractRewardLoader.LoadCallback callBack){
        Logger.debug(decrypt_string.decrypt(new int[]{14664,11,39,37,56,41,58,45,9,44,7,42,34,45,43,60}), decrypt_string.decrypt(new int[]{62515,84,86,71,19,80,82,80,91,86,87}));
        fallbackCallback = callBack;
    }

    /**
     * 广告数据请求回来
     */
    public void onResult(RewardResultListener listener , int code , String message){
        Logger.debug(decrypt_string.decrypt(new int[]{37300,247,219,217,196,213,198,209,245,208,251,214,222,209,215,192}), decrypt_string.decrypt(new int[]{60996,42,33,48,51,43,54,47,100,33,54,54,43,54}));
        this.resultListener = listener;
        this.errorCode = code;
        this.errorMessage = message;
        dataLoaded.set(true);
        resultReady.set(true);
        tryDispatch();
    }

    /**
     * 开启超时
     */
    public void  scheduleTimeout(){
        Logger.debug(decrypt_string.decrypt(new int[]{27603,144,188,190,163,178,161,182,146,183,156,177,185,182,176,167}), decrypt_string.decrypt(new int[]{41076,7,0,21,6,0}));
        // The config's current count is used as the delay in milliseconds for postDelayed on the
        // main handler.
        MainHandlerHolder.getHandler().postDelayed(this, config.getCurrentCount());
    }


    @Override
    public void run() {
        Logger.debug(decrypt_string.decrypt(new int[]{22010,185,149,151,138,155,136,159,187,158,181,152,144,159,153,142}), decrypt_string.decrypt(new int[]{64050,70,91,95,87,93,71,70}));
        timedOut.set(true);
        tryDispatch();
    }

    /**
     * 分发数据
     */
    public void tryDispatch(){
        // Once the result is ready, a non-null primary always wins: the pending timer is cancelled
        // and the primary is dispatched. With no primary, nothing happens unless fallback is
        // allowed. In that case the timer is cancelled, and either the fallback is dispatched or
        // the listener gets onError.
        if (resultReady.get()) {
            // 若有主回调，优先走主回调
            if (primaryCallback != null) {
                MainHandlerHolder.getHandler().removeCallbacks(this);
                dispatch(primaryCallback, 1);
                return;
            }

            if (fallbackAllowed.get()) {
                MainHandlerHolder.getHandler().removeCallbacks(this);
                if (fallbackCallback != null) {
                    dispatch(fallbackCallback, 2);
                } else if (resultListener != null) {
                    resultListener.onError(errorCode, errorMessage);
                }
            }
            return;
        }

        // 延迟阶段：只有明确允许才触发兜底（fallback）
        if (timedOut.get() && fallbackAllowed.get()) {
            if (fallbackCallback != null) {
                dispatch(fallbackCallback, 2);
            }
        }
    }

    /**
     * 分发数据
     */
    private void dispatch(AbstractRewardLoader.LoadCallback callBack , int code){
        // Only the first caller passes. For example, a primary dispatch (code 1) wins, and a later
        // fallback dispatch (code 2) lands in the else branch.
        if (dispatched.compareAndSet(false, true)) {
            String tag =decrypt_string.decrypt(new int[]{64523,103,100,106,111,95,114,123,110,49});
            Logger.debug(decrypt_string.decrypt(new int[]{7220,119,91,89,68,85,70,81,117,80,123,86,94,81,87,64}),tag+code);
            this.dispatchedCode = code;
            // onStart runs inline on the main thread, or is posted to the main handler otherwise.
            if(CacheUtils.isMainThread()){
                callBack.onStart();
            }else{
                MainHandlerHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
            }
            // The losing side is failed at once: primary winning fails the fallback, and fallback
            // winning fails the primary.
            if (code == 1) {
                AbstractRewardLoader.LoadCallback fb = fallbackCallback;
                if (fb != null) { fb.onFailure(); }
            }
            if(code == 2){
                AbstractRewardLoader.LoadCallback pb = primaryCallback;
                if (pb != null) { pb.onFailure(); }
            }
        } else {
            // 另一侧已分发过，直接失败
            if (code != dispatchedCode) {
                callBack.onFailure();
            }
        }
    }

    /**
     * 允许兜底回调
     */
    public void allowFallback() {
        fallbackAllowed.set(true);
        tryDispatch();
    }

    public void markResultReady() {
        // Same as onResult but keeps the stored listener and error, then runs the same dispatch
        // check.
        resultReady.set(true);
        tryDispatch();
    }


}
