package com.qq.e.comm.plugin.dysi;

import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.dynamic.DynamicPresenter;
import com.qq.e.comm.plugin.loading.PlayEvent;

import org.json.JSONObject;

/**
 * The business logic that a dynamic template brings along, as the script plugin runs it for one
 * presenter: it hears the presenter's data, timer, video, animation, dialog, landing page and
 * reward events. The plugin implements it; the presenter reaches it through BizController.
 */
public interface IGDTBiz {

    /** The values of the keys the template asked for, whenever one of them has a value. */
    void onBindData(JSONObject data);

    void onTimerTick(long tick);

    /** Whether the biz wants the video's ticks as its timer. */
    boolean isTimerTickEnable();

    void onPlayStateChange(PlayEvent event, int duration);

    /** One of the animations that the template named for the biz starts. */
    void onStartAnimation(String name);

    void onDialogShow(int dialogType);

    void onDialogDismiss(int dialogType);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(int amount);

    /**
     * Makes the biz of one presenter; the script plugin hands its factory in through
     * BizController.setFactory once it has loaded.
     *
     * @param presenter the presenter the biz drives back, through its public methods
     */
    interface Factory {
        IGDTBiz create(DynamicPresenter presenter, AdInfo adInfo, AdData data);
    }
}
