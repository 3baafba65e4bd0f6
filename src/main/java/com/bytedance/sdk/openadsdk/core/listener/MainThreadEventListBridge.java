/*
 * Marshals LoadedAdInfoListener callbacks (onError, onUpdate, onAdd, onClose) onto the Android
 * main thread before the superclass handles them. Each method compares Looper.myLooper() with the
 * main looper. On a match it calls super directly; otherwise it wraps the call in a Runnable
 * posted to the handler from MainHandlerHolder. Only the reference is captured, so a LoadedAdInfo
 * changed after posting is seen in its changed state when the callback runs. Null error messages
 * get a fixed replacement, and the constructor stores the creation time for getCreateTime.
 */
package com.bytedance.sdk.openadsdk.core.listener;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.model.bridge.ad.LoadedAdInfo;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.LoadedAdInfoListener;
import com.common.decrypt_string;

/**
 * 将回调切换到主线程执行
 */
public class MainThreadEventListBridge extends LoadedAdInfoListener implements MainThreadCallback {

    /**
     * Stamped once from System.currentTimeMillis when the bridge is constructed.
     */
    private long createTime;

    public MainThreadEventListBridge(Bridge bridge) {
        super(bridge);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onError(final int code, final String s) {
        final String finalMessage;
        if (s == null){
            finalMessage = decrypt_string.decrypt(new int[]{1840, 90138, 94421, 88114, 88328});
        }else{
            finalMessage = s;
        }
        // Same-thread calls run inline, which avoids a queue hop when the caller is already on the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventListBridge.super.onError(code, finalMessage);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventListBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onUpdate(final LoadedAdInfo adInfo) {
        // A null adInfo is not checked and is forwarded as is.
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventListBridge.super.onUpdate(adInfo);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventListBridge.super.onUpdate(adInfo);
                }
            });
        }
    }

    @Override
    public void onClose() {
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventListBridge.super.onClose();
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventListBridge.super.onClose();
                }
            });
        }
    }

    @Override
    public void onAdd(final LoadedAdInfo adInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEventListBridge.super.onAdd(adInfo);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventListBridge.super.onAdd(adInfo);
                }
            });
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
