/*
 * A Runnable that hands its work to ThreadPools.common and returns at once; the pooled task logs
 * and calls access$12700 with the stored index and false.
 */
package com.qq.e.comm.plugin.config4;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

class DelayedRetryTask implements Runnable
{
    final ConfigLoader loader;
    final int index;
    
    DelayedRetryTask(final ConfigLoader loader, final int index) {
        this.loader = loader;
        this.index = index;
    }
    
    @Override
    public void run() {
        // The outer run only submits, so the thread running this task is not held up by
        // access$12700.
        ThreadPools.common.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.i(decrypt_string.decrypt(new int[] { 48463, 8, 11, 27, 12, 32, 33, 41, 38, 40 }),
                        decrypt_string.decrypt(new int[] { 23752, 172, 173, 164, 169, 177, 157, 184, 172, 169, 188,
                                173 }));
                ConfigLoader.access$12700(DelayedRetryTask.this.loader, DelayedRetryTask.this.index, false);
            }
        });
    }
}
