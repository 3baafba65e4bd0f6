/*
 * Builds three stat events. Each one fills a StatParams with a fixed event id, the timestamp and
 * the caller's ReportParams, attaches a small ReportParams2 of extra fields, and hands it to
 * StatReporter.report.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class ReportUtil3 {
	public static void reportPageEvent(long time, int code, String url, ReportParams reportParams) {
		StatParams params = new StatParams(2020001);
		params.setTime(time);
		params.setCode(code);
		params.setParams(reportParams);
		// The ad type code is read from the plugin loader at report time, not taken from
		// reportParams.
		int adTypeCode = PluginManager.getInstance().getPluginDirectory().getLoader().getAdTypeCode();
		params.setExtraParams(new ReportParams2().put(decrypt_string.decrypt(new int[]{60547, 237, 247}), adTypeCode).put(decrypt_string.decrypt(new int[]{28957, 107, 104}), url));
		StatReporter.report(params);
	}

	public static void reportClickEvent(long time, String extensionJson, ReportParams reportParams, int pageNum) {
		// Unlike the other two events, this one sets no code; the page number and the extension
		// JSON go into the extras instead.
		StatParams params = new StatParams(2020009);
		params.setTime(time);
		params.setParams(reportParams);
		params.setExtraParams(new ReportParams2().put(decrypt_string.decrypt(new int[]{44228, 178, 177}), extensionJson).put(decrypt_string.decrypt(new int[]{15074, 148, 135, 144}), pageNum));
		StatReporter.report(params);
	}

	public static void reportEventWithMessage(long time, int code, String str, ReportParams reportParams) {
		StatParams params = new StatParams(2020002);
		params.setTime(time);
		params.setCode(code);
		params.setParams(reportParams);
		// One free-form string is the only extra field, alongside the code set above.
		params.setExtraParams(new ReportParams2().put(decrypt_string.decrypt(new int[]{29816, 14, 13}), str));
		StatReporter.report(params);
	}
}
