// Stand-in for the channel-reader library (an outside library of the SDK's maker that is not
// available): reads the channel of an installed package off the main thread and hands it over.
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class NetChannelReader {

    /**
     * The callback gets the channel, or an empty text when the package or its channel cannot be
     * read; it runs on the reading thread.
     */
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
                    if (info.isRight()) {
                        channel = info.getChannel();
                    }
                } catch (Exception ignored) {
                    // no channel
                }
                callback.onReadResult(channel);
            }
        }, "channel-reader").start();
    }
}
