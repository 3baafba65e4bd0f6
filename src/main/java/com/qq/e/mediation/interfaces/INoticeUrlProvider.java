package com.qq.e.mediation.interfaces;

/** A bidder's adapter that builds the win and loss notice URLs of a bid. */
public interface INoticeUrlProvider {
    String getAssembledWinNoticeUrl(String url, String type, boolean isGroupLoss);

    String getAssembledLossNoticeUrl(String url, String type, boolean isGroupLoss);

    String getOtherAssembledLossNoticeUrl(String url, String type);
}
