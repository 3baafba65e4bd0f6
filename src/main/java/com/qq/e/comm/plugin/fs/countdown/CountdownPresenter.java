package com.qq.e.comm.plugin.fs.countdown;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.popup.IconLabelBar;

/**
 * Counts down the seconds of play left until the video may be skipped.
 */
public class CountdownPresenter extends BaseCountdownPresenter {

    public CountdownPresenter(IconLabelBar view, AdInfo info) {
        super(view, info);
    }

    @Override
    protected int getTotalSeconds() {
        return info.getCloseConfig().getSkipTime();
    }
}
