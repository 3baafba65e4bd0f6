/*
 * Runs a subclass's readId on a new thread and waits up to 150 ms on a latch for it to finish,
 * then returns the shared result field.
 */
package com.vivo.mobilead.antifraud.device.id;

import com.common.decrypt_string;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class IdReader {

    /**
     * 保存获取结果
     */
    private String result = decrypt_string.decrypt(new int[]{9483});

    /**
     * 抽象方法，读取标识
     */
    abstract String readId();

    /**
     * 在子线程中读取标识，最多等待 150 毫秒（参数未使用）
     */
    final String getIdWithTimeout(final long timeout) {
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After a timeout the worker thread keeps running and may set result later, so
                    // a later call can return a value from an earlier read.
                    result = readId();
                } catch (Throwable ignore) {
                } finally {
                    latch.countDown();
                }

            }
        }).start();

        try {
            latch.await(150L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        }
        return result;
    }
}
