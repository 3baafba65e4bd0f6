// Stand-in for the channel-reader library (an outside library of the SDK's maker that is not
// available): reads a channel kept as an ID-value pair of the APK signing block (v2 scheme).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {

    /** ID of the pair that carries the channel text. */
    public static final int CHANNEL_BLOCK_ID = 0x43484e4c;

    public static ChannalInfo readChannl(File apk, String appId) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = ChannelReaderUtil.findEocd(file);
            ByteBuffer pairs = eocd < 0 ? null : ChannelReaderUtil.signingBlock(file, eocd);
            if (pairs == null) {
                return new ChannalInfo(null, new IllegalArgumentException("no signing block: " + apk));
            }
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    break;
                }
                byte[] value = new byte[valueLength];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8).trim(), null);
                }
            }
            return new ChannalInfo(null, null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
