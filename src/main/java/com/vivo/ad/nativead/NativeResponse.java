package com.vivo.ad.nativead;

/**
 * One loaded native ad as the host sees it: its bid price and the bidding results to report.
 */
public interface NativeResponse {
    int getPrice();

    String getPriceLevel();

    void sendWinNotification(int secondPrice);

    void sendLossNotification(int lossPrice, int lossReason, int win, String adId);
}
