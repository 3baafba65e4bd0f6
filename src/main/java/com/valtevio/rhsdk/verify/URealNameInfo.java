/*
 * Plain data holder for a user's real-name verification state: whether verified, user id,
 * birthday, the channel's switch value, the status code and the last verified age, with getters,
 * setters and a toString for logging.
 */
package com.valtevio.rhsdk.verify;

/**
 * 实名制信息
 */
public class URealNameInfo {

    //是否实名认证
    private boolean realname=false;

    //手机号/匿用户usrId
    private String userId;

    //认证出生日期
    private String birthday;

    //渠道是否开通实名认证开关
    private int openRealNameAuth;

    //真实用户状态
    private int realNameAuthStatus;

    //上次认证年龄
    private int age;

    /**
     * Leaves realname false, userId and birthday null, and all int fields at 0.
     */
    public URealNameInfo() {

    }

    /**
     * userId and birthday stay null and openRealNameAuth stays 0, so callers set those through
     * setters.
     */
    public URealNameInfo(boolean realname, int realNameAuthStatus, int age) {
        this.realname = realname;
        this.realNameAuthStatus = realNameAuthStatus;
        this.age = age;
    }


    public boolean isRealname() {
        return realname;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }



    @Override
    public String toString() {
        // Prints the fields in order: realname, userId, birthday, openRealNameAuth,
        // realNameAuthStatus, age. userId and birthday are wrapped in single quotes, and a null
        // prints as null inside the quotes.
        return  com.common.decrypt_string.decrypt(new int[]{15615,170,173,154,158,147,177,158,146,154,182,145,153,144,132,141,154,158,147,145,158,146,154,194}) + realname + com.common.decrypt_string.decrypt(new int[]{52763,55,59,110,104,126,105,82,127,38,60}) + userId + '\'' + com.common.decrypt_string.decrypt(new int[]{63895,187,183,245,254,229,227,255,243,246,238,170,176}) + birthday + '\'' + com.common.decrypt_string.decrypt(new int[]{33340,16,28,83,76,89,82,110,89,93,80,114,93,81,89,125,73,72,84,1}) + openRealNameAuth + com.common.decrypt_string.decrypt(new int[]{32554,6,10,88,79,75,70,100,75,71,79,107,95,94,66,121,94,75,94,95,89,23}) + realNameAuthStatus + com.common.decrypt_string.decrypt(new int[]{42478,194,206,143,137,139,211}) + age + '}';
    }
}
