/*
 * Sends ad lifecycle statistics through StatReporter, where each report method tags its event with
 * a flag from getErrorCode. setAdInfo stores one ad and its start time in static fields, and
 * reportSuccess reads them. setAdInfo must therefore run before reportSuccess for the extra timing
 * event to be sent. That state is shared by every caller in the process, and each new non-null
 * context overwrites it.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.flow.AdRequestContext;
import com.qq.e.comm.plugin.ad.model.AdInfo;

public class AdReporter {
    private static AdInfo currentAd;
    private static long startTime;

    /**
     * The flag is 0 for a null ad and -1 for any non-null ad; nothing in the ad's contents affects
     * it.
     */
    private static int getErrorCode(AdInfo adInfo) {
        return adInfo == null ? 0 : -1;
    }

    public static void reportTiming(int eventId, long startMillis, ReportParams reportParams, String str, String str2) {
        StatParams statParams = new StatParams(eventId);
        // This is the elapsed time since startMillis; for example, a startMillis of 1000 and a
        // current clock of 1250 report 250.
        statParams.setLongParam(System.currentTimeMillis() - startMillis);
        statParams.setAdInfo(reportParams);
        statParams.setExtraParams(new ReportParams2().put(decrypt_string.decrypt(new int[]{18010, 47, 40, 54}), str).put(decrypt_string.decrypt(new int[]{43211, 166, 184, 172}), str2));
        StatReporter.report(statParams);
    }

    public static void setAdInfo(AdRequestContext adRequestContext) {
        // A null context keeps the previously stored ad and start time, so a later reportSuccess
        // still compares against the old ad.
        if (adRequestContext == null) {
            return;
        }
        currentAd = adRequestContext.adInfo;
        startTime = adRequestContext.startTime;
    }

    public static void reportStart(ReportParams reportParams, AdInfo adInfo) {
        StatReporter.reportEvent(1403013, reportParams, Integer.valueOf(getErrorCode(adInfo)));
    }

    public static void reportFailure(ReportParams reportParams, AdInfo adInfo, int code) {
        StatReporter.reportEventWithCode(1403009, reportParams, Integer.valueOf(getErrorCode(adInfo)), Integer.valueOf(code), null);
    }

    public static void reportLoad(ReportParams reportParams, AdInfo adInfo) {
        StatReporter.reportEvent(1403012, reportParams, Integer.valueOf(getErrorCode(adInfo)));
    }

    public static void reportShow(ReportParams reportParams, AdInfo adInfo) {
        StatReporter.reportEvent(1403006, reportParams, Integer.valueOf(getErrorCode(adInfo)));
    }

    public static void reportResult(ReportParams reportParams, int code, ReportParams2 reportParams2, AdInfo adInfo) {
        StatReporter.reportEventWithCode(1403008, reportParams, Integer.valueOf(getErrorCode(adInfo)), Integer.valueOf(code), reportParams2);
    }

    public static void reportSuccess(ReportParams reportParams, AdInfo adInfo) {
        int errorCode = getErrorCode(adInfo);
        StatReporter.reportEvent(1403007, reportParams, Integer.valueOf(errorCode));
        // Elapsed time is only reported for the ad remembered by setAdInfo
        if (startTime != 0 && currentAd != null && adInfo != null && TextUtils.equals(currentAd.getExtraJson(), adInfo.getExtraJson())) {
            // This is reached only when a start time was stored, an ad was stored, and both ads'
            // extra JSON are equal (TextUtils.equals counts two nulls as equal). The duration is
            // measured from the stored start time, and the int slot carries the same flag as the
            // first event.
            StatParams statParams = new StatParams(2040006);
            statParams.setAdInfo(reportParams);
            statParams.setLongParam(System.currentTimeMillis() - startTime);
            statParams.setIntParam(errorCode);
            StatReporter.report(statParams);
        }
    }

    public static void reportClick(ReportParams reportParams, AdInfo adInfo) {
        StatReporter.reportEvent(1403010, reportParams, Integer.valueOf(getErrorCode(adInfo)));
    }
}
