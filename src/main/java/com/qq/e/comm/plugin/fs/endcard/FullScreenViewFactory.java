/*
 * Chooses the page shown after a full-screen ad. create asks shouldUseLandingPage and returns a
 * LandingPageView, which shows the ad's URL in a web view, when that check passes. Otherwise it
 * returns an EndCardView2 built from the element id string, page type and strategy. The check
 * reads one plugin setting and several fields of AdSource, so any ad that is not an AdSource
 * always gets the end card. Each branch logs under a tag string that is decoded once at the start
 * of create.
 */
package com.qq.e.comm.plugin.fs.endcard;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdSource;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * 根据广告类型选择终点篇展示页面
 */
public class FullScreenViewFactory {

	/**
	 * Only the context and the ad reach LandingPageView. The endcardElementIdString, adPageType
	 * and adStrategy arguments are used only in the EndCardView2 branch.
	 */
	public static AdPageView create(Context context, AdInfo adInfo, String endcardElementIdString, int adPageType, AdStrategy adStrategy) {
		final String rtag = decrypt_string.decrypt(new int[]{42446,139,160,170,141,175,188,170,136,175,173,186,161,188,183});
		AdPageView adPageView;
		if (shouldUseLandingPage(adInfo)) {
			Logger2.log(
					rtag,
					decrypt_string.decrypt(new int[]{20522,73,88,79,75,94,79,10,102,75,68,78,67,68,77,122,75,77,79,124,67,79,93}));
			adPageView = new LandingPageView(context, adInfo);
		} else {
			Logger2.log(
					rtag,
					decrypt_string.decrypt(new int[]{18660,135,150,129,133,144,129,196,161,138,128,167,133,150,128,178,141,129,147}));
			adPageView = new EndCardView2(context, adInfo, endcardElementIdString, adPageType, adStrategy);
		}

		return adPageView;
	}

	/**
	 * 判断是否应该展示 landingpage，满足以下条件才可以展示:
	 * 1. 是 AdSource 广告
	 * 2. 配置开关未关闭
	 * 3. url 不为空（isLocal 时直接展示）
	 * 4. 广告信息 adTypeCode 为 12、1000 或 38
	 * 5. 广告信息没有deeplink
	 * 6. 不是静默广告
	 * 7. 不是特殊类型，且不是模板广告
	 */
	private static boolean shouldUseLandingPage(AdInfo adInfo) {
		// The URL, deep link and flags checked below exist only on AdSource, so any other AdInfo
		// falls back to the end card.
		if (!(adInfo instanceof AdSource)) {
			return false;
		}

		AdSource adSource = (AdSource) adInfo;

		// The setting is read with a default of 1. A missing key therefore counts as enabled, and
		// only a stored 0 turns the landing page off.
		if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{60718,92,75,89,79,92,74,107,64,74,109,79,92,74,98,79,64,74,71,64,73,126,79,73,75}), 1) == 0) {
			Logger2.log(decrypt_string.decrypt(new int[]{54084,1,42,32,7,37,54,32,2,37,39,48,43,54,61}), decrypt_string.decrypt(new int[]{63187,161,182,164,178,161,183,150,189,183,144,178,161,183,159,178,189,183,186,189,180,131,178,180,182,243,181,182,178,167,166,161,182,255,243,160,164,186,167,176,187,243,188,181,181,253}));
			return false;
		}

		final String url = adSource.getUrl();
		// The URL check comes before the local check, so a local ad with an empty URL still gets
		// the end card.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// Local ads skip the type code, deep link, silent and template checks, so a non-empty URL
		// is enough for them.
		if (adSource.isLocal()) {
			return true;
		}
		final String deepLink = adSource.getDeepLink();
		final int adTypeCode = adSource.getAdTypeCode();
		final boolean isSilent = adSource.isSilent();
		final boolean isSpecialOrType = AdDataUtil.isSpecialOrType(adSource.getTargetAd());
		// showWebview is true only when a target ad exists and is a template. A null target ad
		// leaves it false.
		boolean showWebview = adSource.getTargetAd() != null && adSource.getTargetAd().isTemplate();
		Logger2.log(
				decrypt_string.decrypt(new int[]{54084,1,42,32,7,37,54,32,2,37,39,48,43,54,61}),
				decrypt_string.decrypt(new int[]{60466,65,90,93,69,126,83,92,86,91,92,85,98,83,85,87,18,13,18,94,83,92,86,91,92,85,98,83,85,87,18,8,18})
						+ url
						+ decrypt_string.decrypt(new int[]{52996,36,40,116,118,107,96,113,103,112,80,125,116,97,36,62,36})
						+ adTypeCode
						+ decrypt_string.decrypt(new int[]{16117,213,217,145,153,160,135,153,213,207,213})
						+ deepLink
						+ decrypt_string.decrypt(new int[]{3122,18,30,86,87,95,93,117,83,95,87,18,8,18})
						+ isSilent
						+ decrypt_string.decrypt(new int[]{36719,79,67,56,55,34,6,1,6,63,29,0,8,29,14,2,79,85,79})
						+ isSpecialOrType);


		// Example: an ad with adTypeCode 38, an empty deep link, not silent, not special and not a
		// template returns true. The same ad with code 13 returns false whatever its flags are.
		if (adTypeCode == 12 || adTypeCode == 1000 || adTypeCode == 38) {
			return TextUtils.isEmpty(deepLink) && !isSilent && !isSpecialOrType && !showWebview;
		}
		return false;
	}

}
