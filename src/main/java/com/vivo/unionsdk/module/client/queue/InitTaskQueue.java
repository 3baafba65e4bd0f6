/*
 * Buffers SDK method calls made before a client is set and replays them on the UI thread in
 * arrival order. init stores the client, posts initSdk to the UI thread, then starts draining;
 * enqueue adds a call and drains. Each drain step posts a task that polls one invoker, runs it
 * against the client, and drains again, until the queue is empty.
 */
package com.vivo.unionsdk.module.client.queue;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class InitTaskQueue {

    private ISdkClient sdkClient;
    /**
     * Capacity is 100; offer returns false when the queue is full, and that result is not checked,
     * so calls beyond 100 pending are dropped.
     */
    private ArrayBlockingQueue<MethodInvoker> pendingTasks = new ArrayBlockingQueue<MethodInvoker>(100);


    /**
     * 初始化任务队列，立刻执行sdk的init方法和后续的队列方法
     */
    public void init(ISdkClient sdkClient, final Context context, final String appId,
                     final Map<String, String> configMap, final SdkInitCallback sdkInitCallback,
                     final InitCallback initCallback) {
        // The client is stored before draining so that drainQueue's null check passes.
        this.sdkClient = sdkClient;
        runInit(context, appId, configMap, sdkInitCallback, initCallback);

        drainQueue();
    }

    /**
     * 在主线程执行sdk的init方法
     */
    private void runInit(final Context context, final String appId,
                         final Map<String, String> configMap, final SdkInitCallback sdkInitCallback,
                         final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String TAG = decrypt_string.decrypt(new int[]{47426, 3, 50, 43, 6, 43, 49, 50, 35, 54, 33, 42, 39, 48});
                String message = decrypt_string.decrypt(new int[]{21893, 236, 235, 236, 241, 165, 246, 225, 238, 165, 227, 236, 247, 246, 241});
                try {
                    LOG.d(TAG, message);
                    // Any failure is routed to the client's onCrash instead of propagating out of
                    // the UI task.
                    sdkClient.initSdk(context, appId, configMap, sdkInitCallback, initCallback);
                } catch (Throwable e) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{27914, 99, 100, 99, 126, 42, 121, 110, 97, 42, 111, 114, 105, 111, 122, 126, 99, 101, 100}));
                    SdkClientManager.getInstance().getClient().onCrash(e);
                }
            }
        });
    }

    /**
     * 将method信息放入队列
     *
     * @param methodInvoker 元素
     */
    public void enqueue(MethodInvoker methodInvoker) {
        // Before init, sdkClient is null, so draining returns at once and the call waits in the
        // queue.
        pendingTasks.offer(methodInvoker);
        drainQueue();
    }

    /**
     * 当队列不为空且sdkClient不为空时，在主线程取出队头元素执行其方法
     */
    private void drainQueue() {
        String TAG = decrypt_string.decrypt(new int[]{5055, 254, 207, 214, 251, 214, 204, 207, 222, 203, 220, 215, 218, 205});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{7438, 125, 109, 102, 107, 106, 123, 98, 107, 46, 96, 107, 118, 122, 46, 109, 111, 98, 98}));
        // Draining stops when nothing is pending or no client has been set yet.
        if (pendingTasks.isEmpty() || sdkClient == null) {
            return;
        }

        LOG.d(TAG, decrypt_string.decrypt(new int[]{11121, 1, 30, 2, 5, 81, 31, 20, 9, 5, 81, 18, 16, 29, 29, 81, 5, 30, 81, 28, 16, 24, 31, 81, 5, 25, 3, 20, 16, 21}));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Re-checked on the UI thread because another posted drain may already have
                // emptied the queue; only one task is polled per step.
                if (!pendingTasks.isEmpty()) {
                    pendingTasks.poll().invoke(sdkClient);
                }
                // Each later task runs in a new UI task, so the queue empties one call at a time.
                drainQueue();
            }
        });
    }
}
