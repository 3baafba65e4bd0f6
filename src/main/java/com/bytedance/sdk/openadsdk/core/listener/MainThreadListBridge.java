/*
 * Moves AdDataLoadListener callbacks for AdData lists and errors onto the Android main thread.
 * Both overrides test Looper.myLooper() against the main looper. They either call the superclass
 * directly or post a Runnable to the main handler from MainHandlerHolder. A null error text is
 * swapped for a fixed message before dispatch, and the construction timestamp is kept for
 * getCreateTime.
 */
package com.bytedance.sdk.openadsdk.core.listener;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdData;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.AdDataLoadListener;
import com.common.decrypt_string;

import java.util.List;

/**
 * 将回调切换到主线程执行
 */
public class MainThreadListBridge extends AdDataLoadListener implements MainThreadCallback {

    /**
     * Assigned only in the constructor; read by getCreateTime.
     */
    private long createTime;

    public MainThreadListBridge(Bridge bridge) {
        super(bridge);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onError(final int code, final String s) {
        final String finalMessage;
        if (s == null){
            finalMessage = decrypt_string.decrypt(new int[]{5820, 94614, 90457, 84414, 84100});
        }else{
            finalMessage = s;
        }
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadListBridge.super.onError(code, finalMessage);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadListBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onDataList(final List<AdData> list) {
        // The list reference is handed over as is, so changes made to it before a posted Runnable
        // runs are visible to the superclass.
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadListBridge.super.onDataList(list);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadListBridge.super.onDataList(list);
                }
            });
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
