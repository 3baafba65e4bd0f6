package com.qq.e.mediation.interfaces;

import java.util.Map;

/**
 * An ad loaded through a mediation adapter that the host app hands in: it hears whether its bid
 * won or lost and tells its extra information for reports.
 */
public interface IBaseAd {
    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winnerId);

    void setBidECPM(int price);

    Map<String, Object> getExtraInfo();
}
