package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.AuthSession;
import com.vivo.sdkplugin.step.JumpToClientStep;
import com.vivo.sdkplugin.step.OrderVerifyStep;
import com.vivo.sdkplugin.step.ParamCheckStep;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.DeviceInfoManager;
import com.vivo.unionsdk.utils.Helpers;

/**
 * One authentication of the game: the steps run in order (parameters, client app, order), each
 * handing over through proceed. When the last step proceeds, the authentication has passed.
 */
public class AuthTask implements AuthSession.AuthCallback {

    private final AuthenticCallback verifyCallback;
    private final Activity activity;
    private final AuthSession[] steps = {new ParamCheckStep(), new JumpToClientStep(), new OrderVerifyStep()};
    private int next = 0;

    private AuthTask(AuthenticCallback verifyCallback, Activity activity) {
        this.verifyCallback = verifyCallback;
        this.activity = activity;
    }

    /**
     * The caller and account values are not kept here: the pay request takes them from
     * AuthManager.getParams().
     */
    public static AuthTask create(AuthenticCallback callback, Activity activity, String callerInfo, String sessionToken,
                                  String accountName, String appId) {
        return new AuthTask(callback, activity);
    }

    public void start() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.length) {
            steps[next++].execute(this);
        } else {
            AuthManager.getInstance().notifySuccess();
        }
    }

    public String getPkgName() {
        return activity == null ? null : activity.getPackageName();
    }

    public Activity getActivity() {
        return activity;
    }

    public AuthenticCallback getVerifyCallback() {
        return verifyCallback;
    }

    public String getVersionName() {
        return activity == null ? null : Helpers.getAppVersionName(activity, activity.getPackageName());
    }

    public String getChannel() {
        return ChannelInfoManager.getInstance().getChannel();
    }

    /**
     * The device id of this install.
     */
    public String getImei() {
        return activity == null ? null : DeviceInfoManager.getInstance(activity).getDeviceId();
    }
}
