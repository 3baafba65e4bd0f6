/*
 * Carries the outcome of a token request. It holds a success flag, the user and third-party
 * identities, the unified token, pass-through and business extension strings, real-name fields,
 * the raw response body and an error message. The full constructor marks the token successful. The
 * no-arg constructor leaves suc false, so a failed result can be built as new
 * UToken().setErrorMsg(msg) through the chaining setter. toString renders most fields for logging.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

/**
 * 令牌信息
 */
public class UToken {

    //是否有效
    private boolean suc=false;
    //手机号/匿用户usrId
    private String userId;

    //第三方用户id
    private String thirdUserId;

    //第三方用户名称
    private String thirdUserName;
    //融合令牌
    private String unifiedToken;
    //透传字段
    private String extension;

    //真实用户状态
    private int realNameAuthStatus;

    //渠道是否开通实名认证开关
    private int openRealNameAuth;

    //上次认证年龄
    private int age;

    //请求返回人为业务ext
    private String busiExt;

    //请求响应体
    private String bodyResult;
    //错误信息
    private String errorMsg;


    /**
     * suc is false, strings are null and ints are 0, which is the state used for a failed result.
     */
    public UToken(){

    }

    /**
     * Several adjacent parameters share a type, so callers must keep this exact order. The three
     * int fields come before extension, the third-party ids, busiExt and bodyResult. errorMsg is
     * left null.
     */
    public UToken(String userId, String unifiedToken, int realNameAuthStatus, int openRealNameAuth, int age,String extension,String thirdUserId,String thirdUserName,String busiExt,String bodyResult) {
        this.userId = userId;
        this.unifiedToken = unifiedToken;
        // Building with this constructor is what marks a token as successful.
        this.suc = true;
        this.realNameAuthStatus = realNameAuthStatus;
        this.openRealNameAuth = openRealNameAuth;
        this.age = age;
        this.extension=extension;
        this.thirdUserId=thirdUserId;
        this.thirdUserName=thirdUserName;
        this.busiExt=busiExt;
        this.bodyResult=bodyResult;
    }

    /**
     * True only after the full constructor or setSuc(true).
     */
    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnifiedToken() {
        return unifiedToken;
    }

    public void setUnifiedToken(String unifiedToken) {
        this.unifiedToken = unifiedToken;
    }


    public String getBusiExt() {
        return busiExt;
    }

    public void setBusiExt(String busiExt) {
        this.busiExt = busiExt;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBodyResult() {
        return bodyResult;
    }

    public void setBodyResult(String bodyResult) {
        this.bodyResult = bodyResult;
    }

    /**
     * Returns this so the call can be chained right after construction. For example, new
     * UToken().setErrorMsg(msg) yields a token with suc false and that message.
     */
    public UToken setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }


    @Override
    public String toString() {
        // Prints every field except busiExt and bodyResult, including the unified token itself.
        // The string fields userId, thirdUserId, thirdUserName, unifiedToken, extension and
        // errorMsg are wrapped in single quotes.
        return decrypt_string.decrypt(new int[]{40651,158,159,164,160,174,165,176,184,190,168,246}) + suc +
                decrypt_string.decrypt(new int[]{4602,214,218,143,137,159,136,179,158,199,221}) + userId + '\'' +
                decrypt_string.decrypt(new int[]{54137,85,89,13,17,16,11,29,44,10,28,11,48,29,68,94}) + thirdUserId + '\'' +
                decrypt_string.decrypt(new int[]{44172,160,172,248,228,229,254,232,217,255,233,254,194,237,225,233,177,171}) + thirdUserName + '\'' +
                decrypt_string.decrypt(new int[]{9707,199,203,158,133,130,141,130,142,143,191,132,128,142,133,214,204}) + unifiedToken + '\'' +
                decrypt_string.decrypt(new int[]{58552,148,152,221,192,204,221,214,203,209,215,214,133,159}) + extension + '\'' +
                decrypt_string.decrypt(new int[]{23870,18,30,76,91,95,82,112,95,83,91,127,75,74,86,109,74,95,74,75,77,3}) + realNameAuthStatus +
                decrypt_string.decrypt(new int[]{62804,120,116,59,36,49,58,6,49,53,56,26,53,57,49,21,33,32,60,105}) + openRealNameAuth +
                decrypt_string.decrypt(new int[]{8013,97,109,44,42,40,112}) + age +
                decrypt_string.decrypt(new int[]{65443,143,131,198,209,209,204,209,238,208,196,158,132}) + errorMsg + '\'' +
                '}';
    }
}
