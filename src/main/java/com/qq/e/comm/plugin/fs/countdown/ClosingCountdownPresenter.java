package com.qq.e.comm.plugin.fs.countdown;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.popup.IconLabelBar;

/**
 * Counts down the seconds of play left until the ad may be closed, as its close config sets them.
 */
public class ClosingCountdownPresenter extends BaseCountdownPresenter {

    public ClosingCountdownPresenter(IconLabelBar view, AdInfo info) {
        super(view, info);
    }

    @Override
    protected int getTotalSeconds() {
        return info.getCloseConfig().getCloseDelay();
    }
}
