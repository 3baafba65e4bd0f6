package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One order to pay, as the game describes it. Amounts are in fen (hundredths of a yuan) as text.
 */
public class VivoPayInfo {

    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String productPrice;
    private String vivoSignature;
    private String extUid;
    private String uid;
    private String token;
    private String accessOpenid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String cpAgreementNo;
    private boolean pushBySdk;
    private boolean withHoldPay;
    private final Map<String, String> extParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public Map<String, String> getExtraMap() {
        return extParams;
    }

    /**
     * True when the order carries an expiry time in seconds, which only newer clients accept.
     */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(expireTime);
    }

    /**
     * Results are matched by the CP order number when there is one, else by the transaction
     * number.
     */
    public String getCallbackKey() {
        return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo;
    }

    /**
     * Old clients take the price in yuan: the fen amount is converted once, "600" giving "6.00".
     * A missing or non-numeric amount leaves the price unset.
     */
    public void unitConvert() {
        try {
            productPrice = new BigDecimal(orderAmount).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            productPrice = null;
        }
    }

    /**
     * Every field that is set, by name; extra params are added under their own keys.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "productPrice", productPrice);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "uid", uid);
        put(map, "token", token);
        put(map, "accessOpenid", accessOpenid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "cpAgreementNo", cpAgreementNo);
        map.put("pushBySdk", String.valueOf(pushBySdk));
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.putAll(extParams);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            if (key != null) {
                info.extParams.put(key, value);
            }
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
