/*
 * Reads the channel embedded in the installed APK on a worker thread and delivers it to a
 * ChannelInfoCallback. readChannelInfo queues a ReadTask. Its doTask locates the APK through the
 * package manager and asks ChannelReaderUtil for the signing mode and a default read, then rereads
 * with the V1 or V2 reader for modes 1 and 2. The read channel is delivered when the read is valid
 * or when DynamicShortcutManager is disabled; otherwise, and when an exception is caught, a fixed
 * fallback string is delivered instead.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.common.decrypt_string;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {


 public static void readChannelInfo(Context context, ChannelInfoCallback callback) {
        // The callback is invoked on the worker thread, so a receiver must move work to another
        // thread itself, as ChannelInfoManager does through its main-thread handler.
        ThreadUtils.runOnWorkerThread(
         new ReadTask(context,context.getPackageName(),callback));
    }

    private static class ReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ReadTask(Context context,String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            String fallback = decrypt_string.decrypt(new int[]{8246});
            String TAG = decrypt_string.decrypt(new int[]{8896, 131, 168, 161, 174, 174, 165, 172, 137, 174, 166, 175, 149, 180, 169, 172, 179});
            // Without a receiver the APK is not read at all.
            if (callback == null) {
                return;
            }
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                // sourceDir is the path of the installed base APK, which the readers parse.
                String publicSourceDir = applicationInfo.sourceDir;
                File file = new File(publicSourceDir);
                String appId = packageName;
                // The package name serves as the app id for both the mode lookup and the reads.
                int mode = ChannelReaderUtil.getMode(file, appId);
                // This default read is the one used for any mode other than 1 and 2.
                ChannalInfo ci = ChannelReaderUtil.readChannel(file, appId);
                // 按 APK 签名方案版本选择读取方式
                if (mode == 1) {
                    ci = V1ChannelReader.readChannel(file, appId);
                } else if (mode == 2) {
                    ci = V2ChannelReader.readChannl(file, appId);
                }
                // With DynamicShortcutManager disabled, even an invalid read passes its channel
                // on; only while it is enabled does an invalid read fall through to the fallback.
                if (ci.isRight() || !DynamicShortcutManager.getInstance().getEnabled()) {
                    String channel = ci.getChannel();
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{6875, 184, 179, 186, 181, 181, 190, 183, 146, 181, 189, 180, 136, 175, 169, 251, 230, 251}) + channel);
                    callback.onReadResult(channel);
                    return;
                }
                // The logged cause is only for diagnosis; both branches end by delivering the
                // fallback.
                if (ci.mException != null) {
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{60223, 124, 87, 94, 81, 81, 90, 83, 31, 86, 81, 89, 80, 31, 77, 90, 94, 91, 31, 90, 71, 92, 90, 79, 75, 86, 80, 81, 17}), ci.mException);
                } else {
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{5522, 209, 250, 243, 252, 252, 247, 254, 178, 251, 252, 244, 253, 178, 224, 247, 243, 246, 178, 229, 224, 253, 252, 245, 190, 178, 240, 231, 230, 178, 241, 243, 252, 181, 230, 178, 254, 253, 243, 246, 178, 247, 234, 241, 247, 226, 230, 251, 253, 252, 188}));
                }
                callback.onReadResult(fallback);
            } catch (Exception e) {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{13504, 146, 165, 161, 164, 148, 161, 179, 171, 236, 224, 161, 176, 171, 224, 166, 169, 172, 165, 224, 178, 165, 161, 164, 224, 165, 184, 163, 165, 176, 180, 169, 175, 174, 238}), e);
                callback.onReadResult(fallback);
            }
        }
    }




}
