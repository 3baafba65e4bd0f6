/*
 * Implements every client call by forwarding it to the SdkManager singleton, so this class keeps
 * no state beyond what BaseSdkClient holds. Only initSdk and registerOrderResultEventHandler check
 * otherProcess, and both skip SdkManager when it is set. Several calls map to SdkManager methods
 * whose names differ from the caller's, such as queryOrderResult, login and reset.
 * fillRealNameInfo does nothing, and reportOrderComplete drops its boolean argument.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class SdkFacade extends BaseSdkClient {

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        SdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void gameVibrate(int value) {
        SdkManager.getInstance().playVibrate(value);
    }

    @Override
    public void cancelVibrate() {
        SdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        super.initSdk(context, appId, configInfo, sdkInitCallback, initCallback);
        // When otherProcess is set, SdkManager is not initialised in this process, after the base
        // class has done its own setup.
        if (otherProcess) {
            LOG.d(decrypt_string.decrypt(new int[]{53948, 254, 221, 207, 217, 255, 208, 213, 217, 210, 200}), decrypt_string.decrypt(new int[]{26466, 11, 5, 12, 13, 16, 7, 66, 11, 12, 11, 22, 66, 4, 13, 16, 66, 13, 22, 10, 7, 16, 66, 18, 16, 13, 1, 7, 17, 17}));
            return;
        }
        // The false argument and the configInfo stored by super.initSdk go to SdkManager along
        // with the context and app id.
        SdkManager.getInstance().init(context, appId, false, this.configInfo);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        SdkManager.getInstance().requestExit(activity, exitCallback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // payV2, payNowV2 and payForGame each go to a different SdkManager entry point. Only
        // payNowV2 passes the pay type.
        SdkManager.getInstance().pay3(activity, payInfo, payCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType) {
        SdkManager.getInstance().payPushedBySdk(activity, payInfo, payCallback, payType);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        SdkManager.getInstance().requestPay(activity, payInfo, payCallback);
    }

    @Override
    public void queryOrderResult(String transNo) {
        // The transaction number goes to SdkManager.requestPermission.
        SdkManager.getInstance().requestPermission(transNo);
    }

    @Override
    public void login(Activity activity) {
        // Login goes to SdkManager.jumpToAccountPage, on the caller's thread.
        SdkManager.getInstance().jumpToAccountPage(activity);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        SdkManager.getInstance().jump(jumpType);
    }

    @Override
    public void showCoolLight(int colorCode) {
        // colorCode is passed as is to setCoolLightLevel, with no range check here.
        SdkManager.getInstance().setCoolLightLevel(colorCode);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        SdkManager.getInstance().checkSecretary(context, secretaryHandler);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // Skipped in another process, so SdkManager.initSdk gets the order handler only in the
        // main process.
        if (otherProcess) {
            return;
        }
        SdkManager.getInstance().initSdk(context, missOrderEventHandler);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback) {
        SdkManager.getInstance().recharge(activity, rechargeInfo, payCallback);
    }

    @Override
    public void sendCommand(Context context, String command, String msg, VivoCallback callback) {
        SdkManager.getInstance().sendUnionCommand(context, command, msg, callback);
    }

    @Override
    public void reportOrderComplete(List<String> strings, boolean status) {
        // Only the ids are forwarded; the status flag is dropped.
        SdkManager.getInstance().reportItems(strings);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        SdkManager.getInstance().requestCommunity(callback);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback) {
        // do nothing
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback payCallback) {
        SdkManager.getInstance().signPay(activity, payInfo, payCallback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        SdkManager.getInstance().withholdPay(activity, payInfo, payCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback getInfoCallback) {
        SdkManager.getInstance().requestRealNameInfo(activity, getInfoCallback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String appId, String localImei, String gamePkgName, String orientation) {
        SdkManager.getInstance().registerLogin(activity, appId, localImei, gamePkgName, orientation);
    }

    @Override
    public void reset() {
        // reset maps to SdkManager.release.
        SdkManager.getInstance().release();
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        SdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }
}
