/*
 * Relays the four LoadedAdListener events (error, update, add and close) to the superclass on the
 * main thread. Every override follows one pattern. If Looper.myLooper() is the main looper, the
 * superclass method runs inline; otherwise a Runnable carrying the final arguments is posted to
 * MainHandlerHolder's main handler. Runnables posted from one thread run in posting order, so an
 * onAdd posted before an onClose arrives first. onError also maps a null message to a fixed
 * string, and getCreateTime reports when the bridge was built.
 */
package com.bytedance.sdk.openadsdk.core.listener;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.model.bridge.ad.LoadedAd;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.LoadedAdListener;
import com.common.decrypt_string;

/**
 * 将回调切换到主线程执行
 */
public class MainThreadEventBridge extends LoadedAdListener implements MainThreadCallback {

    /**
     * Construction time in milliseconds, exposed through getCreateTime.
     */
    private long createTime;

    public MainThreadEventBridge(Bridge bridge) {
        super(bridge);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onError(final int code, final String s) {
        final String finalMessage;
        // Null becomes a fixed message, so the superclass never receives a null text.
        if (s == null){
            finalMessage = decrypt_string.decrypt(new int[]{43844, 117870, 122017, 128070, 128380});
        }else{
            finalMessage = s;
        }
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventBridge.super.onError(code, finalMessage);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onUpdate(final LoadedAd ad) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventBridge.super.onUpdate(ad);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventBridge.super.onUpdate(ad);
                }
            });
        }
    }

    @Override
    public void onClose() {
        // onClose carries no data, so only the thread switch is done here.
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventBridge.super.onClose();
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventBridge.super.onClose();
                }
            });
        }
    }

    @Override
    public void onAdd(final LoadedAd ad) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventBridge.super.onAdd(ad);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventBridge.super.onAdd(ad);
                }
            });
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
