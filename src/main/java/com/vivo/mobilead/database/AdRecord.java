/*
 * Holds one cached ad entry: its source string, slot, timing, counters and status, plus optional
 * ad model, channel, token and report data that are set after construction. Callers either rebuild
 * a stored row through the six-argument constructor or start a fresh record with the two-argument
 * one. getFrom derives a short code from the source and caches it, and toString prints most fields
 * for logging. The static replaceMacros fills placeholders in a URL from a map and uses no
 * instance state.
 */
package com.vivo.mobilead.database;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.TextReplacer;
import com.vivo.mobilead.model.ad.AdModel;
import com.vivo.mobilead.util.VADLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdRecord {

    private String source;
    private AdModel adModel;

    private String slotId;
    private String from;

    /**
     * Set and read only through its accessors, and left out of toString.
     */
    private int position;
    /**
     * The short constructor stores -1 here, while the full constructor and setExpireTime accept
     * any value.
     */
    private long expireTime;

    private long createTime;
    private int count;
    private int status;
    private String packageName;
    private String channel;
    private String description;
    private String token;
    private int priority;
    /**
     * Starts at 0 and changes only through setRetry.
     */
    private int retry = 0;
    private boolean valid = true;

    private String mediaId;

    private String reportUrl;

    /**
     * Rebuilds a record from stored values, leaving the rest at defaults: position, priority and
     * retry 0, and strings and adModel null.
     */
    public AdRecord(String source, String slotId, long createTime, int count, int status, long expireTime) {
        this.source = source;
        this.slotId = slotId;
        this.createTime = createTime;
        this.count = count;
        this.status = status;
        this.expireTime = expireTime;
    }

    /**
     * Starts a new record stamped with the current wall-clock time, a count of 1, status 0 and
     * expireTime -1.
     */
    public AdRecord(String source, String slotId) {
        this.source = source;
        this.slotId = slotId;
        createTime = System.currentTimeMillis();
        count = 1;
        status = 0;
        expireTime = -1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the cached from field, which is assigned only here, so it stays null when the source
     * is empty or lacks the marker.
     */
    public String getFrom() {
        if (!TextUtils.isEmpty(source)) {
            String marker = decrypt_string.decrypt(new int[]{52923, 216, 221, 201, 212, 214, 134});
            if (source.contains(marker)) {
                String logPrefix = decrypt_string.decrypt(new int[]{12032, 99, 102, 114, 111, 109, 58, 58});
                int index = source.indexOf(marker);
                // 取标记后的最多三个字符
                int start = index + 6;
                int len = index + 9;
                // When the end would reach or pass the string's length, substring(start) takes the
                // rest instead: with length 12 and the marker at 4, 13 > 11, so from becomes
                // source.substring(10), two characters.
                if (len > source.length() - 1) {
                    from = source.substring(start);
                } else {
                    from = source.substring(start, len);
                }

                VADLog.d(decrypt_string.decrypt(new int[]{58903, 69, 114, 103, 120, 101, 99, 83, 118, 99, 118}), logPrefix + from);
            }
        }

        return from;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getDescription() {
        return description;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getCount() {
        return count;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getPackageName() {
        // A null or empty package name is replaced by a fixed fallback string, while toString
        // still prints the raw field.
        if (TextUtils.isEmpty(packageName)) {
            return decrypt_string.decrypt(new int[]{47836});
        }
        return packageName;
    }

    public String getSource() {
        return source;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        // Dumps thirteen labelled fields, leaving out position, adModel, mediaId, reportUrl and
        // valid; from is read directly, so it shows null until getFrom has assigned it.
        return decrypt_string.decrypt(new int[]{34887, 21, 34, 55, 40, 53, 51, 3, 38, 51, 38, 60, 42, 21, 40, 48, 14, 3, 122}) + expireTime +
                decrypt_string.decrypt(new int[]{49100, 224, 236, 161, 153, 190, 160, 241, 235}) + source + '\'' +
                decrypt_string.decrypt(new int[]{58960, 124, 112, 61, 19, 34, 53, 49, 36, 53, 4, 57, 61, 53, 109}) + createTime +
                decrypt_string.decrypt(new int[]{18899, 255, 243, 190, 129, 182, 163, 188, 161, 167, 149, 191, 178, 180, 238}) + count +
                decrypt_string.decrypt(new int[]{41565, 113, 125, 48, 15, 56, 41, 47, 36, 9, 52, 48, 56, 46, 96}) + status +
                decrypt_string.decrypt(new int[]{36596, 216, 212, 153, 181, 144, 183, 155, 155, 132, 201, 211}) + slotId + '\'' +
                decrypt_string.decrypt(new int[]{44388, 72, 68, 9, 54, 1, 21, 45, 32, 89, 67}) + channel + '\'' +
                decrypt_string.decrypt(new int[]{22052, 8, 4, 73, 116, 75, 87, 109, 96, 25, 3}) + description + '\'' +
                decrypt_string.decrypt(new int[]{1261, 193, 205, 159, 136, 158, 152, 129, 153, 169, 136, 153, 140, 132, 129, 158, 208, 202}) + token + '\'' +
                decrypt_string.decrypt(new int[]{13651, 127, 115, 62, 31, 54, 37, 54, 63, 110}) + priority +
                decrypt_string.decrypt(new int[]{58507, 167, 171, 230, 194, 248, 223, 227, 226, 249, 239, 217, 238, 251, 228, 249, 255, 182}) + retry +
                decrypt_string.decrypt(new int[]{43127, 91, 87, 20, 17, 5, 24, 26, 74, 80}) + from + '\'' +
                decrypt_string.decrypt(new int[]{834, 110, 98, 47, 17, 45, 55, 48, 33, 39, 3, 50, 50, 39, 44, 38, 127, 101}) + packageName + '\'' +
                '}';
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetry() {
        return retry;
    }

    public int getPriority() {
        return priority;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }


    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * Applies the map entries in the map's iteration order, feeding each result into the next
     * replacement; a null map returns the URL unchanged.
     */
    public static String replaceMacros(String url, Map<String, String> macros) {
        if (macros == null) {
            return url;
        }
        Set<String> macrosSet = macros.keySet();
        Iterator iterator = macrosSet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = macros.get(key);
            // Entries with a null or empty value are skipped, so their placeholders stay in the
            // URL: for {A:"1", B:""} only A is replaced.
            if (!TextUtils.isEmpty(value)) {
                url = TextReplacer.replace(url, key, value);
            }
        }
        return url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
