/*
 * Sends a result event for an ad: the nested event copies the given parameters and fixes one key
 * to 3, and reportResult passes it to StatReporter with a result type derived from the ad. A null
 * ad sends nothing.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.report.ExtraParams;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.AdDataUtil;

public class ResultReporter {
	private static class ResultEvent extends ReportParams {

		public ResultEvent(ReportParams reportParams) {
			super(reportParams);
			put(decrypt_string.decrypt(new int[]{23860, 67, 76, 107, 71, 80, 95, 107, 89, 81, 64, 92, 91, 80}), 3);
		}
	}

	public static void reportResult(int eventCode, ReportParams params, AdInfo adInfo) {
		if (adInfo != null) {
			// Template ads and ads matching neither check report type 0; otherwise the first check
			// gives 2 and the second gives 1.
			int resultType = 0;
			if (!adInfo.isTemplate()) {
				if (AdDataUtil.isGdtType(adInfo)) {
					resultType = 2;
				} else if (AdDataUtil.isSpecialOrType(adInfo)) {
					resultType = 1;
				}
			}

			StatReporter.report(eventCode, new ResultEvent(params), resultType, (ExtraParams) null);
		}
	}
}
