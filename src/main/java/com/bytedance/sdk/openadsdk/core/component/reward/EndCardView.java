package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardVideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.feature.card.CardInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded reward or full-screen video ad (the loaders name it PageRewardAd and
 * FullScreenRewardAd, the end card and the reward-again dialog EndCardView). It carries the ad,
 * its slot and the load and reward details, and show() opens the reward activity for it.
 */
public class EndCardView implements AdObject {
    /** The intent extra that names the ad for the reward activity. */
    public static final String EXTRA_AD_ID = "ad_id";
    /** Ads handed to the reward activity, by ad id, until the activity takes them. */
    private static final Map<String, EndCardView> SHOWING = new ConcurrentHashMap<>();

    private final Context context;
    private final AdModel adModel;
    private final AdSlot adSlot;
    private boolean fromCache;
    private int loadSource;
    private long expireTime;
    /** 1 once the ad's material is cached. */
    private int cacheState;
    private boolean preloaded;
    private boolean rewardAgain;
    private int rewardAmount;
    private int rewardCount;
    private String slotId;
    private String rewardName;
    private String rewardId;
    private CardInfo cardInfo;
    private boolean shown;

    public EndCardView(Context context, AdModel adModel, AdSlot adSlot) {
        this.context = context;
        this.adModel = adModel;
        this.adSlot = adSlot;
    }

    /** Takes the ad that show() handed to the reward activity under this id. */
    public static EndCardView take(String adId) {
        return adId == null ? null : SHOWING.remove(adId);
    }

    /** Caches the ad's material ahead of the show; a success marks the cache state. */
    public void preload() {
        RewardVideoPreloader.preload(true, adModel, new RewardVideoPreloader.ResultCallback<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                if (success) {
                    setCacheState(1);
                }
            }
        });
    }

    /** An ad shows once, and not after its expiry time. */
    private boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    @Override
    public void show(Activity activity) {
        if (shown || isExpired()) {
            return;
        }
        shown = true;
        Context from = activity != null ? activity : context;
        String adId = adModel.getAdId();
        SHOWING.put(adId, this);
        Intent intent = new Intent(from, TTBaseVideoActivity.class);
        intent.putExtra(EXTRA_AD_ID, adId);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }


    public void setLoadSource(int loadSource) {
        this.loadSource = loadSource;
    }


    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }


    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }


    public void setRewardAgain(boolean rewardAgain) {
        this.rewardAgain = rewardAgain;
    }


    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }


    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }


    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }


    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }


    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }


    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

}
