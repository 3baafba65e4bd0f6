/*
 * Forwards error and data-list callbacks to the AdCreativeLoadListener superclass on the Android
 * main thread. Each callback checks the current looper. On the main looper it calls the superclass
 * at once; otherwise it posts a Runnable to the handler from MainHandlerHolder, so delivery is
 * deferred. A null error message is first replaced with a fixed string, and the construction time
 * is kept for getCreateTime from MainThreadCallback.
 */
package com.bytedance.sdk.openadsdk.core.listener;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdCreativeInfo;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.AdCreativeLoadListener;
import com.common.decrypt_string;

import java.util.List;

/**
 * 将回调切换到主线程执行
 */
public class MainThreadCreativeListBridge extends AdCreativeLoadListener implements MainThreadCallback {

    /**
     * Milliseconds since the epoch at construction, assigned once.
     */
    private long createTime;

    public MainThreadCreativeListBridge(Bridge bridge) {
        super(bridge);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onError(final int code, final String s) {
        final String finalMessage;
        // Replacing null here, before any thread switch, lets the Runnable capture one final
        // non-null message.
        if (s == null){
            finalMessage = decrypt_string.decrypt(new int[]{57959, 99661, 103810, 114021, 113759});
        }else{
            finalMessage = s;
        }
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadCreativeListBridge.super.onError(code, finalMessage);
        }else {
            // Off the main thread, post returns before the superclass runs, so a caller cannot
            // rely on the error having been handled when onError returns.
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadCreativeListBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onDataList(final List<AdCreativeInfo> list) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadCreativeListBridge.super.onDataList(list);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadCreativeListBridge.super.onDataList(list);
                }
            });
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
