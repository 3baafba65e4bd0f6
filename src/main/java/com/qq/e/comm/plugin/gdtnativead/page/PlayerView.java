package com.qq.e.comm.plugin.gdtnativead.page;

import android.content.Context;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.loading.VideoTextureView;
import com.qq.e.comm.plugin.loading.video.ScaleMode;
import com.qq.e.comm.plugin.loading.video.VideoCallback;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.video.ReportingVideoCallback;

/**
 * The player of a native ad's video page: a VideoTextureView for one app's ad that starts by
 * itself once it has a url when auto-play is on, and reports its start, end and errors with the
 * page's report params, tagged with the app's package.
 */
public class PlayerView extends VideoTextureView {
    private final String packageName;
    private ReportParams reportParams;
    private boolean autoPlay;

    public PlayerView(Context context, int adTypeCode, String packageName, boolean fitCenter, boolean soundOff) {
        super(context, AdType.fromCode(adTypeCode));
        this.packageName = packageName;
        setScaleMode(fitCenter ? ScaleMode.FIT_CENTER : ScaleMode.DEFAULT);
        setSoundOff(soundOff);
    }

    public void setReportParams(ReportParams reportParams) {
        // Applies to the callbacks set from now on.
        this.reportParams = reportParams == null ? null : new ReportParams(reportParams).setPackageName(packageName);
    }

    /** keepScreenOn holds the screen on while this view shows; soundOff starts it muted. */
    public void configure(boolean keepScreenOn, boolean soundOff) {
        setKeepScreenOn(keepScreenOn);
        setSoundOff(soundOff);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setVideoCallback(VideoCallback videoCallback) {
        if (reportParams != null && videoCallback != null && !(videoCallback instanceof ReportingVideoCallback)) {
            videoCallback = new ReportingVideoCallback(this, videoCallback, reportParams);
        }
        super.setVideoCallback(videoCallback);
    }

    @Override
    public void setDataSource(String url) {
        super.setDataSource(url);
        if (autoPlay) {
            play();
        }
    }
}
