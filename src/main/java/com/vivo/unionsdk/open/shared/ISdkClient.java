package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * Everything a loaded SDK client offers the game. SdkClientManager hands out a proxy of it that
 * queues calls until the real client is ready.
 */
public interface ISdkClient {
    String getVersion();

    void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void registerLoginInfo(Activity activity, String appId, String localImei, String gamePkgName, String orientation);

    void sendCommand(Context context, String command, String msg, VivoCallback callback);

    void gameVibrate(int value);

    void cancelVibrate();

    void showCoolLight(int colorCode);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void reset();

    void doAuthentication(AuthenticCallback callback, Activity activity, String appId);

    void doCall(SdkCall call);

    void getChannelInfo(ChannelInfoCallback callback);

    void jumpGameCenter(Activity activity);

    void onCrash(Throwable ex);

    void onPrivacyAgreed(Context context);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void exit(Activity activity, VivoExitCallback exitCallback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int payType);

    void queryOrderResult(String transNo);

    void login(Activity activity);

    void jumpTo(VivoConstants.JumpType jumpType);

    void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback);

    void reportOrderComplete(List<String> orderIds, boolean report);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback fillRealNameCallback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback getInfoCallback);
}
