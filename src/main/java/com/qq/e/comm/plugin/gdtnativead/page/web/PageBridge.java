/*
 * Binds one ad to a ReportParams and turns page events into AdEventReporter calls, plus a
 * load-duration statistic. notifyStart records the time that reportDuration later subtracts.
 */
package com.qq.e.comm.plugin.gdtnativead.page.web;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdWebData;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.AdEventReporter;

/**
 * 把广告元素、上报封装成接口供 View 与 Loader 共用。
 */
class PageBridge implements BridgeHost {
    private final AdInfo element;
    private final ReportParams reporter;
    /**
     * Zero until notifyStart runs; reportDuration before then would report the whole current epoch
     * time.
     */
    private long lastStartTime;

    public PageBridge(AdInfo element) {
        this.element = element;
        this.reporter = ReportParams.create(element);
    }

    @Override
    public AdInfo getElement() { return element; }

    @Override
    public void reportError(int code) {
        // The error report carries the page url from getUrl as its single parameter.
        AdEventReporter.reportLoadError(reporter, 0, code, new ReportParams2()
                .put(decrypt_string.decrypt(new int[]{23545, 140, 139, 149}), getUrl()));
    }

    @Override
    public void reportUrl(String token) {
        AdEventReporter.reportLoadUrl(reporter, 0, 0,
                new ReportParams2().put(decrypt_string.decrypt(new int[]{13927, 18, 21, 11}), token));
    }

    @Override
    public String getUrl() {
        // Only AdWebData supplies a url; any other ad gets a fixed string.
        return (element instanceof AdWebData) ? ((AdWebData) element).getVideoUrl()
                : decrypt_string.decrypt(new int[]{48932});
    }

    @Override
    public void notifyPause() { AdEventReporter.reportPause(reporter, 0); }

    @Override
    public void notifyResume() { AdEventReporter.reportResume(reporter, 0); }

    @Override
    public void reportDuration() {
        AdEventReporter.reportLoadFinish(reporter, 0);
        // Load duration is sent under a fixed stat id with the ad's report params attached.
        StatParams sp = new StatParams(2020030);
        // For example, a start at 1,000 ms and a finish at 3,500 ms reports 2,500.
        sp.setLongParam(System.currentTimeMillis() - lastStartTime);
        sp.setAdInfo(reporter);
        StatReporter.report(sp);
    }

    @Override
    public void notifyShown() { AdEventReporter.reportShow(reporter, 0); }

    @Override
    public void notifyHidden() { AdEventReporter.reportHide(reporter, 0); }

    @Override
    public void notifyStart() {
        lastStartTime = System.currentTimeMillis();
        AdEventReporter.reportLoadStart(reporter, 0);
    }
}
