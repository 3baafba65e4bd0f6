package com.qq.e.comm.plugin.fs.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.fs.endcard.AdPageView;

/** The root view of a video page: the video, and the ad's end card laid over it. */
class VideoPageView extends FrameLayout {
    private final AdPageView endCard;

    VideoPageView(Context context, AdPageView endCard) {
        super(context);
        this.endCard = endCard;
        if (endCard != null) {
            endCard.attachTo(this);
        }
    }

    /** Null when the page has no end card. */
    AdPageView getEndCard() {
        return endCard;
    }
}
