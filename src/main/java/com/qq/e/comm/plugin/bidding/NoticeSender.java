/*
 * Sends win or loss notice URLs for one bidder after a bidding round. A bidder-specific
 * INoticeUrlProvider is loaded by reflection from a class name derived from the bidder's type.
 * That provider builds the URLs from fields of the ExtraConfig reply, and each URL is fetched
 * through HttpRequestUtil.
 */
package com.qq.e.comm.plugin.bidding;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.ExtraConfig;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.mediation.interfaces.INoticeUrlProvider;

import java.util.List;

public class NoticeSender {
    private static INoticeUrlProvider createNoticeUrlProvider(AdItem bidder) {
        if (bidder == null) {
            return null;
        }
        try {
            String type = bidder.getType();
            String[] pkgList = type.split(decrypt_string.decrypt(new int[]{20753, 57, 77, 102, 58, 77, 63, 56, 106, 35, 108}));
            // The root prefix is everything in type before the first occurrence of its last
            // segment after splitting on the pattern; a fixed class-name suffix is then appended.
            String rootPkg = type.split(pkgList[pkgList.length - 1])[0]; // 根包名
            String clz = rootPkg + decrypt_string.decrypt(new int[]{6633, 156, 157, 128, 133, 199, 167, 134, 157, 128, 138, 140, 188, 155, 133, 185, 155, 134, 159, 128, 141, 140, 155, 160, 132, 153, 133});
            Class<?> bidderClazz = Class.forName(clz);
            // The provider class needs a no-arg constructor; any failure, including a class that
            // does not implement INoticeUrlProvider, is logged and yields null.
            return bidderClazz.asSubclass(INoticeUrlProvider.class).newInstance();
        } catch (Exception e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{28753, 54, 52, 37, 31, 62, 37, 56, 50, 52, 4, 35, 61, 1, 35, 62, 39, 56, 53, 52, 35}), e.toString());
        }
        return null;
    }

    public static void sendNoticeUrls(final ExtraConfig extraConfig, AdItem bidder, boolean isWin, boolean isGroupLoss, String type) {
        if (extraConfig == null) { //Bidding请求无结果
            return;
        }

        INoticeUrlProvider noticeUrlProvider = createNoticeUrlProvider(bidder);
        // With no provider nothing is sent, not even the other losers' notices.
        if (noticeUrlProvider == null) {
            return;
        }

        String sendNoticeUrl = isWin ? noticeUrlProvider.getAssembledWinNoticeUrl(extraConfig.getUrl(), type, isGroupLoss) : noticeUrlProvider.getAssembledLossNoticeUrl(extraConfig.getIcon(), type, isGroupLoss);
        HttpRequestUtil.fetchUrl(sendNoticeUrl);

        // For a group loss only the single notice is sent; otherwise each name from getNames gets
        // its own loss URL.
        if (!isGroupLoss) {
            List<String> otherLosers = extraConfig.getNames();
            for (int i = 0; i < otherLosers.size(); i++) {
                HttpRequestUtil.fetchUrl(noticeUrlProvider.getOtherAssembledLossNoticeUrl(otherLosers.get(i), type));
            }
        }

    }
}
