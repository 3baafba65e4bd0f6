// Stand-in for the channel-reader library (an outside library of the SDK's maker that is not
// available): reads a channel kept as the comment of a v1-signed APK.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;

public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String appId) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = ChannelReaderUtil.findEocd(file);
            if (eocd < 0) {
                return new ChannalInfo(null, new IllegalArgumentException("not a zip file: " + apk));
            }
            return new ChannalInfo(ChannelReaderUtil.zipComment(file, eocd).trim(), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
