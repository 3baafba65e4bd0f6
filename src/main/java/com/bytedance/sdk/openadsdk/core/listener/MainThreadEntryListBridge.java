/*
 * Delivers AdEntry load results and load errors to the AdEntryLoadListener superclass on the main
 * thread. A call already running on the main looper is passed straight through. A call from any
 * other thread is queued as a Runnable on the main handler from MainHandlerHolder. onError swaps a
 * null message for a fixed text, and the constructor stamps the creation time returned by
 * getCreateTime.
 */
package com.bytedance.sdk.openadsdk.core.listener;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdEntry;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.AdEntryLoadListener;
import com.common.decrypt_string;

import java.util.List;

/**
 * 将回调切换到主线程执行
 */
public class MainThreadEntryListBridge extends AdEntryLoadListener implements MainThreadCallback {

    /**
     * Set from System.currentTimeMillis in the constructor and only read afterwards.
     */
    private long createTime;

    public MainThreadEntryListBridge(Bridge bridge) {
        super(bridge);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onError(final int code, final String s) {
        final String finalMessage;
        if (s == null){
            finalMessage = decrypt_string.decrypt(new int[]{57841, 100059, 103956, 114419, 114633});
        }else{
            finalMessage = s;
        }
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEntryListBridge.super.onError(code, finalMessage);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEntryListBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onDataList(final List<AdEntry> list) {
        // A direct call on the main thread delivers the list synchronously; the list object is
        // passed on unchanged, including null.
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadEntryListBridge.super.onDataList(list);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEntryListBridge.super.onDataList(list);
                }
            });
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
