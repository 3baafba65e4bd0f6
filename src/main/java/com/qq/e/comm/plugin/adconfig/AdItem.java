/*
 * Holds one ad entry in two parts. Identity fields are read once from JSON at construction.
 * Run-time state (score, bid price, rank, slot, state, loaded flag and the loaded ad) is set by
 * callers during a load and cleared with reset. Three static fields collect one value each, shared
 * by all instances, for codes 103, 101 and 102. The loaded ad is held through a WeakReference, so
 * getAd can return null once nothing else strongly references it.
 */
package com.qq.e.comm.plugin.adconfig;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.mediation.interfaces.IBaseAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdItem {
    // First value seen for each of the codes 102, 103 and 101
    public static String bannerPosId;
    public static String splashPosId;
    public static String interstitialPosId;
    private int code;
    private int price;
    private String name;
    private String key;
    private String type;
    private String token;
    private String value;
    private int slot;
    private int state;
    private String source;
    private int score;
    private boolean loaded;
    private boolean bidding;
    /**
     * bidPrice and rank start at -1 and reset restores -1. score and slot start at 0, but reset
     * sets them to -1.
     */
    private int bidPrice = -1;
    /**
     * Null until setAd is called, and null again after reset; getAd handles both cases by
     * returning null.
     */
    private WeakReference<IBaseAd> ad;
    private int index;
    private int level;
    private int rank = -1;
    private String adId;
    private Integer extra;
    private String desc;
    private Integer weight;

    public AdItem(JSONObject data, String source, boolean bidding, int index, int level) {
        // With null data the constructor returns before any assignment, so source, bidding, index
        // and level also keep their defaults (null, false, 0, 0) and no static is touched.
        if (data == null) {
            return;
        }
        this.code = data.optInt(decrypt_string.decrypt(new int[]{64040, 73, 76, 70, 77, 92, 119, 65, 76}));
        this.name = data.optString(decrypt_string.decrypt(new int[]{27748, 10, 5, 9, 1}));
        this.key = data.optString(decrypt_string.decrypt(new int[]{59539, 227, 255, 242, 240, 246, 254, 246, 253, 231, 204, 250, 247}));
        this.value = data.optString(decrypt_string.decrypt(new int[]{35599, 110, 127, 127, 80, 102, 107}));
        this.type = data.optString(decrypt_string.decrypt(new int[]{8338, 241, 254, 243, 225, 225, 205, 252, 243, 255, 247}));
        this.token = data.optString(decrypt_string.decrypt(new int[]{9350, 227, 254, 242}));
        // The value read here is discarded.
        data.optInt(decrypt_string.decrypt(new int[]{25751, 227, 254, 250, 242, 248, 226, 227}));
        // price falls back to -1 when the key is missing, unlike the other int fields, which
        // default to 0.
        this.price = data.optInt(decrypt_string.decrypt(new int[]{33626, 42, 40, 51, 57, 63}), -1);
        // A static is filled only while it is null or empty, so an item with an empty value does
        // not block a later item of the same code. Example: two items with code 103 and values ""
        // then "x" leave splashPosId as "x". Once set, the value holds for every later AdItem in
        // the process.
        if (TextUtils.isEmpty(splashPosId) && code == 103) {
            splashPosId = value;
        }
        if (TextUtils.isEmpty(interstitialPosId) && code == 101) {
            interstitialPosId = value;
        }
        if (TextUtils.isEmpty(bannerPosId) && code == 102) {
            bannerPosId = value;
        }
        this.source = source;
        this.bidding = bidding;
        this.index = index;
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAd(IBaseAd ad) {
        this.ad = new WeakReference<>(ad);
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getValue() {
        return value;
    }

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public IBaseAd getAd() {
        return ad != null ? ad.get() : null;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getScore() {
        return score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public Integer getExtra() {
        return extra;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }

    public String getToken() {
        return token;
    }

    public int getLevel() {
        return level;
    }

    public Integer getWeight() {
        return weight;
    }

    public int getState() {
        return state;
    }

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getPrice() {
        return price;
    }

    public int getRank() {
        return rank;
    }

    public String getAdId() {
        return adId;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{39856, 222, 209, 221, 213, 138, 144}) + name + decrypt_string.decrypt(new int[]{15795, 159, 147, 195, 220, 192, 250, 215, 137, 147}) + key + decrypt_string.decrypt(new int[]{9255, 11, 7, 87, 85, 78, 68, 66, 29, 7}) + price;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Clears only the run-time state that the setters change. Fields read from JSON and the
     * constructor arguments stay, so the same item can be reused for a new load.
     */
    public void reset() {
        this.state = 0;
        this.loaded = false;
        this.bidPrice = -1;
        this.rank = -1;
        this.adId = null;
        this.ad = null;
        this.score = -1;
        this.slot = -1;
        this.extra = null;
        this.desc = null;
        this.weight = null;
    }
}
