package com.vivo.mobilead.unified;

/**
 * Price and bid result calls that the host makes on a loaded ad.
 */
public interface IBidding {
    int getPrice();

    String getPriceLevel();

    void sendWinNotification(int secondPrice);

    void sendLossNotification(int price, int reason, int winBidder, String extra);
}
