package com.vivo.mobilead.style;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.ReportUtil;

/**
 * The bidding state of one style ad: the price it offered and whether the media's win or loss
 * notice fits it. Every result is reported.
 */
public class BiddingHelper {

    /** handleWin results: no ad to bid with, accepted, rejected because the price is too high. */
    public static final int WIN_IGNORED = 1;
    public static final int WIN_ACCEPTED = 2;
    public static final int WIN_PRICE_ERROR = 3;

    private AdData adData;
    private String sourceAppend;
    private int price = -1;

    public void setAdData(AdData adData, String sourceAppend) {
        this.adData = adData;
        this.sourceAppend = sourceAppend;
    }

    /** A positive price is valid and becomes this ad's bid. */
    public boolean checkPrice(AdData ad, int price) {
        if (ad == null || price <= 0) return false;
        this.price = price;
        return true;
    }

    /** The bid, -1 before a valid one. */
    public int getPrice() {
        return price;
    }

    /** The bid in yuan (the price is in cents), as the media reads it. */
    public String getPriceLevel() {
        return price < 0 ? "" : String.valueOf(price / 100);
    }

    /** A second price above the bid is an error; otherwise the win is reported. */
    public int handleWin(int secondPrice) {
        if (adData == null || price < 0) return WIN_IGNORED;
        if (secondPrice > price) return WIN_PRICE_ERROR;
        ReportUtil.reportBidResult(adData, true, secondPrice, 0, 0, sourceAppend, null);
        return WIN_ACCEPTED;
    }

    public void sendLossNotification(int winPrice, int reason, int winBidder, String extra) {
        if (adData == null) return;
        ReportUtil.reportBidResult(adData, false, winPrice, reason, winBidder, sourceAppend, extra);
    }

    public void reportResult(AdData ad, boolean success, int price, int code, int reason, String msg) {
        ReportUtil.reportBidResultForServer(ad, success, price, code, reason, msg);
    }
}
