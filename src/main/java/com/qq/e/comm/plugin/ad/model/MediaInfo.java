/*
 * Holds one media creative's display data: text, size and aspect ratio, style, timestamps, and
 * image, click and deeplink URLs, plus an optional AppInfo parent. The getters and setters store
 * values without checks. getPayload and getPackageName read through to the parent and fall back to
 * 0 or null when none is set, and toString includes the parent's own toString.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

public class MediaInfo {
    String text;
    int width;
    int height;
    /**
     * ratio is stored separately from width and height, and nothing here derives it from them or
     * checks it against them.
     */
    double ratio;
    int style;
    long timestamp;
    /**
     * expireTime and timestamp are stored as given, and no method here compares them with the
     * clock.
     */
    long expireTime;
    String imageUrl;
    String clickUrl;
    String deeplink;
    /**
     * parent may stay null, and each accessor that reads through it checks for null first.
     */
    AppInfo parent;

    public String getClickUrl() {
	    return clickUrl;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setParent(AppInfo parent) {
        this.parent = parent;
    }

    public void setClickUrl(String clickUrl) {
	    this.clickUrl = clickUrl;
    }

    /** The owning app's package, null without one. */
    /** The size of the app that the ad downloads, as its AppInfo gives it; 0 without one. */
    public long getPayload() {
        return parent == null ? 0L : parent.getSize();
    }

    public String getPackageName() {
        return parent == null ? null : parent.getPackageName();
    }

    public AppInfo getParent() {
        return parent;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getText() {
        return text;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public double getRatio() {
        return ratio;
    }

    public int getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public String toString() {
        // Builds the string from labelled fields in a fixed order. A null parent prints as null,
        // and otherwise AppInfo.toString is embedded.
        return decrypt_string.decrypt(new int[]{59394,67,114,114,75,108,100,109,121,114,99,97,105,99,101,103,76,99,111,103,63,37}) + text + '\'' +
	    decrypt_string.decrypt(new int[]{64510,210,222,141,157,145,140,155,195}) + width +
		decrypt_string.decrypt(new int[]{28690,62,50,98,96,123,113,119,47}) + ratio +
	    decrypt_string.decrypt(new int[]{47506,190,178,225,230,243,230,231,225,175}) + height +
	    decrypt_string.decrypt(new int[]{55737,149,153,201,203,214,222,203,220,202,202,132}) + style +
	    decrypt_string.decrypt(new int[]{57598,210,222,154,145,137,144,146,145,159,154,141,195}) + timestamp +
            decrypt_string.decrypt(new int[]{14460,80,92,21,31,19,18,41,14,16,65,91}) + imageUrl + '\'' +
            decrypt_string.decrypt(new int[]{40307,95,83,18,3,3,61,18,30,22,78,84}) + clickUrl + '\'' +
            decrypt_string.decrypt(new int[]{34342,10,6,80,67,84,85,79,73,72,104,71,75,67,27,1}) + deeplink + '\'' +
	    decrypt_string.decrypt(new int[]{54359,123,119,39,60,48,4,62,45,50,106}) + expireTime +
            decrypt_string.decrypt(new int[]{9587,95,83,16,27,18,29,29,22,31,58,29,21,28,78}) + parent +
                '}';
    }
}
