/*
 * Ensures that AdItem list results and load failures reach the AdItemLoadListener superclass on
 * the main thread. When the current looper is the main looper, the superclass is invoked in place.
 * From any other thread, the call is posted to MainHandlerHolder's main handler and runs later.
 * onError first turns a null message into a fixed string, and getCreateTime returns the time
 * recorded in the constructor.
 */
package com.bytedance.sdk.openadsdk.core.listener;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.model.bridge.ad.AdItem;
import com.bytedance.sdk.openadsdk.proxy.bridge.listener.base.AdItemLoadListener;
import com.common.decrypt_string;

import java.util.List;

/**
 * 将回调切换到主线程执行
 */
public class MainThreadItemListBridge extends AdItemLoadListener implements MainThreadCallback {

    /**
     * Creation time in milliseconds since the epoch.
     */
    private long createTime;

    public MainThreadItemListBridge(Bridge bridge) {
        super(bridge);
        createTime = System.currentTimeMillis();
    }

    @Override
    public void onError(final int code, final String s) {
        final String finalMessage;
        if (s == null){
            finalMessage = decrypt_string.decrypt(new int[]{59037, 98743, 102776, 113055, 112805});
        }else{
            finalMessage = s;
        }
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadItemListBridge.super.onError(code, finalMessage);
        }else {
            // Posting means onError returns before the superclass runs when it is called from a
            // worker thread.
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadItemListBridge.super.onError(code, finalMessage);
                }
            });
        }
    }

    @Override
    public void onDataList(final List<AdItem> list) {
        if (Looper.myLooper() == Looper.getMainLooper()){
            MainThreadItemListBridge.super.onDataList(list);
        }else {
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadItemListBridge.super.onDataList(list);
                }
            });
        }
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
