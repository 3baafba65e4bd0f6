package com.qq.e.comm.constants;

import java.util.Map;

/**
 * What the app tells the network about one ad load: the signed-in user (uin, the login's open id
 * and app id) and the developer's own extra values. The network copies them into the ad request.
 */
public class LoadAdParams {
    private String uin;
    private String loginOpenid;
    private String loginAppId;
    private Map<String, String> devExtra;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public Map<String, String> getDevExtra() {
        return devExtra;
    }

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
