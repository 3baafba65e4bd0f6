/*
 * Routes account operations from the game to a user plugin that PluginFactory supplies, and adds
 * guards and fallbacks around each call. One shared YDUser holds the plugin reference. init() has
 * to run before anything else, or the reference stays null and most methods either return early or
 * report through YDSDK. The login paths read the static UConfigs.loginErrorNum and UConfigs.state
 * to choose between calling the plugin and showing a warning dialog, and in test mode a
 * dialog-based login fills in when the SDK does not list login support. When no plugin is loaded,
 * submitExtraData logs the role data and shows it as an on-screen tip.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.common.decrypt_string;
import com.valtevio.rhsdk.CustomListener;
import com.valtevio.rhsdk.IUser;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

/**
 * Only getInstance can create objects of this class, because the constructor is private, so every
 * caller shares the same plugin reference.
 */
public class YDUser {

    private static YDUser instance;
    /**
     * Stays null until init() assigns it, and most methods below check it before delegating.
     */
    private IUser userPlugin;

    private YDUser(){

    }

    public void init(){
        // Asks the factory for plugin type code 1 and casts the result to IUser. A null result
        // stays null after the cast and leaves later calls to their null guards, while an object
        // of another type would throw ClassCastException here.
        userPlugin =(IUser) PluginFactory.getInstance().initPlugin(1);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YDUser getInstance() {
        if (instance == null)
            instance = new YDUser();
        return instance;
    }


    /**
     * Reports false when no plugin is loaded, so callers can test support before init() without a
     * NullPointerException.
     */
    public boolean isSupport(String funcName){
        if(userPlugin==null){
            return false;
        }else{
            return userPlugin.isSupportMethod(funcName);
        }
    }

    /**
     * 登录
     */
    public void login() {
        // The message is decoded once so that the log line and the onResult callback carry the
        // same text.
        String toastLocTemp = decrypt_string.decrypt(new int[]{745,95378,89532,89048,102348,197,156,154,140,155,185,133,156,142,128,135,85203,96403});
        try {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{63638,250,249,241,255,248,105775,103491,94269,213,198,95381,101822}));
            // The test login is used only when the SDK does not list login support and test mode
            // is on. In every other case the code falls through to the real plugin.
            if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{26957,33,34,42,36,35}))){
                if(YDSDK.getInstance().isIsTest()){
                    doTestLogin(false);
                    return;
                }
            }
            // With no plugin loaded, the caller is told through onResult with code 5, and no login
            // is attempted.
            if(userPlugin ==null){
                YDLogger.getInstance().t(toastLocTemp);
                YDSDK.getInstance().onResult(5,toastLocTemp);
                return;
            }
            // Up to three recorded errors still allow a login. For example, loginErrorNum 3
            // proceeds to the plugin, while 4 or more shows a warning dialog and never calls the
            // plugin.
            if(UConfigs.loginErrorNum<=3){
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1292,33,33,33,33,33,33,33,33,33,33,33,85,72,89,127,105,126,44,96,99,107,101,98,36,37,33,33,33,33,33,33,33,33,33,33,33}));
                // State 5 needs the user to confirm in a dialog before the plugin login runs,
                // while any other state logs in straight away.
                if(UConfigs.state!= 5){
                    userPlugin.login();
                }else{
                    String title = decrypt_string.decrypt(new int[]{35488,124041,70408,125296,127898});
                    String msg = decrypt_string.decrypt(new int[]{33929,70537,68434,68805,125609,70874,121497,120702,127730,121820,124612,66676,68434,120300,125617,124550});
                    String btntxt = decrypt_string.decrypt(new int[]{27226,72737,79119});
                    // Confirming sets state to 4 before the plugin is called, so a later login()
                    // skips this dialog. Declining does nothing, so no login and no result
                    // callback follow.
                    YDUtils.showWarnDialog(title, msg, btntxt, true, new YDUtils.DialogListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                UConfigs.state= 4;
                                UConfigs.isHWNewLogin=true;
                                userPlugin.login();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure() {
                        }
                    });
                }
            }else{
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{45453,126644,122999,116726,126680,126607,126901,119389,116919,121291}));
                // The dialog text depends on YDUtils.isOverseas(). Neither branch calls the plugin
                // or sends a result, so the caller only sees the dialog.
                if(YDUtils.isOverseas()){
                    String title = decrypt_string.decrypt(new int[]{58310,131,180,180,169,180});
                    String msg = decrypt_string.decrypt(new int[]{52523,114,68,94,11,67,74,93,78,11,77,74,66,71,78,79,11,95,68,11,71,68,76,11,66,69,11,70,94,71,95,66,91,71,78,11,95,66,70,78,88,7,11,91,71,78,74,88,78,11,72,67,78,72,64,11,95,67,78,11,69,78,95,92,68,89,64,11,78,69,93,66,89,68,69,70,78,69,95,11,74,69,79,11,78,83,66,95,11,95,67,78,11,76,74,70,78,11,74,69,79,11,95,89,82,11,74,76,74,66,69,5});
                    String btntxt = decrypt_string.decrypt(new int[]{31421,248,229,244,233});
                    YDUtils.showWarnDialog(title, msg, btntxt, true);
                }else{
                    String title = decrypt_string.decrypt(new int[]{9881,86242,96716,96667,96417});
                    String msg = decrypt_string.decrypt(new int[]{14870,88766,91461,92251,90892,86327,85101,91459,90919,112435,115994,111073,86742,89587,83271,83146,84409,90773,91232,109078,93164,87086,88089,93720,109531,111043,68116});
                    String btntxt = decrypt_string.decrypt(new int[]{60215,97079,113357,99599,100664});
                    YDUtils.showWarnDialog(title, msg, btntxt, true);
                }
            }
        }catch (Exception e){
            // Any exception thrown above is printed and swallowed, so the caller gets no result
            // callback for that attempt.
            e.printStackTrace();
        }
    }

    /**
     * This variant passes paramsStr to loginCustom. Unlike login(), it has no try block, sends no
     * onResult when the plugin is missing, and skips the state 5 confirmation.
     */
    public void login(String paramsStr) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{54149,233,234,226,236,235,173,214,241,247,236,235,226,165,230,240,246,241,234,232,193,228,241,228,172,112188,114512,88878,198,213,89990,108205}));
        if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{57325,129,130,138,132,131}))){
            if(YDSDK.getInstance().isIsTest()){
                doTestLogin(false);
                return;
            }
        }
        if(userPlugin ==null){
            return;
        }
        // The error threshold is the same as in login(): 0 to 3 errors proceed, and anything
        // higher shows the warning dialog.
        if(UConfigs.loginErrorNum<=3){
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{41674,231,231,231,231,231,231,231,231,231,231,231,147,142,159,185,175,184,234,166,165,173,163,164,226,153,190,184,163,164,173,234,169,191,185,190,165,167,142,171,190,171,227,231,231,231,231,231,231,231,231,231,231,231}));
            userPlugin.loginCustom(paramsStr);
        }else{
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{19855,70326,72821,80884,70362,70285,70583,77407,79029,75209}));
            if(YDUtils.isOverseas()){
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{49736,13,58,58,39,58}), decrypt_string.decrypt(new int[]{45662,7,49,43,126,54,63,40,59,126,56,63,55,50,59,58,126,42,49,126,50,49,57,126,55,48,126,51,43,50,42,55,46,50,59,126,42,55,51,59,45,114,126,46,50,59,63,45,59,126,61,54,59,61,53,126,42,54,59,126,48,59,42,41,49,44,53,126,59,48,40,55,44,49,48,51,59,48,42,126,63,48,58,126,59,38,55,42,126,42,54,59,126,57,63,51,59,126,63,48,58,126,42,44,39,126,63,57,63,55,48,112}), decrypt_string.decrypt(new int[]{32991,154,135,150,139}), true);

            }else{
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{53993,107666,101820,101867,101585}), decrypt_string.decrypt(new int[]{8236,82052,98175,94817,96566,84749,87639,98169,96541,109833,122656,109531,84204,83913,89981,89840,86915,96431,97882,110636,94678,85524,82467,95266,111073,109561,69678}), decrypt_string.decrypt(new int[]{1332,103732,87246,92940,91963}), true);
            }
        }
    }

    /**
     * Needs a Context from YDSDK and does nothing without one. It shows a cancelable AlertDialog
     * with an EditText that has preset text, and the button handlers report the result.
     */
    private void doTestLogin(boolean isOutLandTourists) {
        if(YDSDK.getInstance().getContext()==null){
            return;
        }
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{25418,103,103,103,103,103,103,103,103,103,103,103,67947,65941,63,57,47,56,106,38,37,45,35,36,98,25,62,56,35,36,45,106,41,63,57,62,37,39,14,43,62,43,99,103,103,103,103,103,103,103,103,103,103,103}));
        // Declared final so that the anonymous click listener below can read the typed text.
        final EditText mEditText = new EditText(YDSDK.getInstance().getContext());
        mEditText.setText(decrypt_string.decrypt(new int[]{25589,129,144,134,129,161,154,158,144,155,192,193}));
        AlertDialog.Builder builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
        builder.setTitle(decrypt_string.decrypt(new int[]{46369,115546,125556}));
        builder.setMessage(decrypt_string.decrypt(new int[]{1346,102069,101073,87079,100452,87733}));
        builder.setView(mEditText);
        builder.setCancelable(true);
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding whitespace is removed, so an input of " abc " is reported as "abc".
                String account = mEditText.getText().toString().trim();
                // When the flag is true, fixed decoded values go to the two-argument onLoginResult
                // and the typed text is ignored.
                if(isOutLandTourists){
                    YDSDK.getInstance().onLoginResult(decrypt_string.decrypt(new int[]{33299}),decrypt_string.decrypt(new int[]{10895,192,217,202,221,220,202,206,220,208,219,192,218,221,198,220,219,220}));
                }else{
                    YDSDK.getInstance().onLoginResult(account);
                }
                // The static login flag is set after either branch, before the dialog is
                // dismissed.
                YDSDK.isLogin = true;
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{38497,126479,118267}), dialogOnClickListener);
        DialogInterface.OnClickListener dialognegativeButtonOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports code 5 through onResult, the same code login() uses when no plugin is
                // loaded.
                String toastLocTemp = decrypt_string.decrypt(new int[]{43840,115041,117151,122171,128021,127601,75365});
                YDLogger.getInstance().t(toastLocTemp);
                YDSDK.getInstance().onResult(5, toastLocTemp);
                dialog.dismiss();
            }
        };
        // The cancel handler is attached as the neutral button. Because the dialog is cancelable,
        // closing it with back or an outside touch runs neither listener, so no result is
        // reported.
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{10288,97254,83384}), dialognegativeButtonOnClickListener);
        builder.show();
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        // When the SDK does not list switch support, the switch is handled locally: state is set
        // to 4, onSwitchAccount fires, and then onResult sends code 8, in that order.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{57038,189,185,167,186,173,166,130,161,169,167,160,113527,111131,87653,141,158,86733,109542}));
        if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{34282,153,157,131,158,137,130,166,133,141,131,132}))){
            UConfigs.state= 4;
            YDSDK.getInstance().onSwitchAccount();
            YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{20864,66439,78562,122022,66167,78736,66335}));
            return;
        }
        // A missing plugin makes this a silent no-op, with no result callback.
        if(userPlugin ==null){
            return;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39984,29,29,29,29,29,29,29,29,29,29,29,105,116,101,67,85,66,16,67,71,89,68,83,88,124,95,87,89,94,24,25,29,29,29,29,29,29,29,29,29,29,29}));
        userPlugin.switchLogin();
    }

    /**
     * 显示个人中心
     */
    public void showAccountCenter(){
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{24078,125,102,97,121,79,109,109,97,123,96,122,77,107,96,122,107,124,80823,78555,120485,77,94,119309,76582}));
        // Unlike login and logout, nothing happens here unless the SDK lists support, and there is
        // no local fallback.
        if(YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{56483,208,203,204,212,226,192,192,204,214,205,215,224,198,205,215,198,209}))){
            if(userPlugin ==null){
                return;
            }
              YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{924,177,177,177,177,177,177,177,177,177,177,177,197,216,201,239,249,238,188,239,244,243,235,221,255,255,243,233,242,232,223,249,242,232,249,238,180,181,177,177,177,177,177,177,177,177,177,177,177}));
              userPlugin.showAccountCenter();
        }
    }

    /**
     * 登出
     */
    public void logout() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4183,59,56,48,56,34,35,95726,97410,104700,20,7,105556,91519}));
        // The unsupported case sets state to 4 and sends onResult code 8 before onLogout. This is
        // the reverse of switchLogin, where the switch callback comes first.
        if(!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{54498,142,141,133,141,151,150}))){
            UConfigs.state= 4;
            YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{17327,79316,70229,74175,69936}));
            YDSDK.getInstance().onLogout();
            return;
        }

        // A missing plugin returns silently, so no logout callback reaches the game.
        if(userPlugin ==null){
            return;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{27208,101,101,101,101,101,101,101,101,101,101,101,17,12,29,59,45,58,104,36,39,47,39,61,60,96,97,101,101,101,101,101,101,101,101,101,101,101}));
          userPlugin.logout();
    }

    /**
     * 应用内退出时直接的回调。跳转到SDK退出流程
     */
    public void exitGameOnExits(){
        // The support key is decoded once and reused for each support check below.
        String miniKey = decrypt_string.decrypt(new int[]{41495,114,111,126,99,80,118,122,114,88,121,82,111,126,99});
        // The whole exit flow runs only when the SDK reports support for this key, and otherwise
        // the call is ignored.
        if(YDSDK.getInstance().isUserSupport(miniKey)){
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39717,8,8,8,8,8,8,8,8,8,8,8,124,97,112,86,64,87,5,64,93,76,81,98,68,72,64,106,75,96,93,76,81,86,13,12,8,8,8,8,8,8,8,8,8,8,8}));
            // Exceptions from the plugin or from the process exit are printed and logged with
            // their message instead of being thrown to the caller.
            try {
                if (isUserSupport(miniKey)) {
                    userPlugin.exitGameOnExit();
                } else {
                    YDSDK.getInstance().onSureQuitResult();
                    YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{32215,250,250,78813,73586,71847,73401,125134,128568,237,250,250,221})+e.getMessage());
            }
        }
    }

    /**
     * 上传角色信息
     */
    public void submitExtraData(UserExtraData data) {
        // data must not be null, because getDataType() is called before the try block and a
        // NullPointerException would escape from there.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{14766,221,219,204,195,199,218,235,214,218,220,207,234,207,218,207,89111,87419,110853,237,254,112045,85126,130,112045,85126,89176,89748,202,207,218,207,250,215,222,203,148}) + data.getDataType());
        try {
            // Type 4 only adds an extra info log, and processing continues the same way for every
            // type.
            if(data.getDataType() == 4) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{62470,83,86,66,71,82,67,38,85,83,69,38,40,82,95,86,67,89,74,67,80,67,74,89,83,86,40}));
            }
            // With a plugin loaded the data goes to it. Without one, the data is only logged and
            // shown as a tip, so nothing is sent anywhere.
            if(userPlugin !=null){
                userPlugin.submitExtraData(data);
            }else{
                // Failures inside the try block are logged with the exception message and are not
                // rethrown.
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{8632,84597,94909,110011,87184,83144,82646,94130,93848,82461,94811}));
                printLog(data);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11819,6,6,90145,85134,84827,85317,113458,107972,17,6,6,33})+e.getMessage());
        }
    }

    /**
     * 显示游戏数据
     */
    private void printLog(UserExtraData extraData) {
        // Types 1 through 5 each log a line and post a tip built from extraData.toString(). Any
        // other value only writes a log line, and the field dump after the switch runs for every
        // type.
        switch (extraData.getDataType()) {
            case 1:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{24514,118731,81195,80079,68963,68010,80436,70088,69858,80562,81068}));
                // showTipStr runs through YDSDK.runOnMainThread, and the Runnable captures
                // extraData so it reads the same object when it runs.
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{53442,82123,111147,112591,98915,100010,111924,111378,106086,108010,111349,106275,110765,248,200}) +extraData.toString());
                    }
                });
                break;
            case 2:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{54334,99877,101060,89580,87628,111048,105012,105246,110926,112464}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{9164,94679,97590,109086,106942,83514,81948,93544,87780,82427,93229,82851,246,198}) +extraData.toString());
                    }
                });
                break;
            case 3:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{25153,126362,78628,68729,65614,67511,76875,77153,67377,65839}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{51658,83473,104623,108530,109509,109628,109082,100206,113890,109565,99883,108965,240,192}) + extraData.toString());
                    }
                });
                break;
            case 4:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{52125,82511,84463,104666,111930,110187,99735,99517,110317,108787}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{44921,75435,77067,130110,119262,117391,117929,123357,121425,118094,123032,118550,67,115})+ extraData.toString());
                    }
                });
                break;
            case 5:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4974,99182,82580,97622,94561,95896,89444,89166,95774,94208}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{57989,94853,111487,101565,98442,100211,98645,109601,104365,98482,109924,99050,191,143}) + extraData.toString());
                    }
                });
                break;
            default:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{48331,126397,124744,121870,126334,121149,127681,127979,121275,122789}));
                break;
        }
        // After the switch, each getter of extraData is logged on its own line between a header
        // line and a footer line.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{1595,17,17,17,17,110,72,94,73,126,67,79,73,90,127,90,79,90,27,107,73,82,85,79,27,121,94,92,82,85,17,17,17,17}));
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{65476,128,165,176,165,144,189,180,161,249}) + extraData.getDataType());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{5951,108,90,77,73,90,77,118,123,2}) + extraData.getServerID());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{31919,252,202,221,217,202,221,225,206,194,202,146}) + extraData.getServerName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{12598,100,89,90,83,127,114,11}) + extraData.getRoleID());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{32094,12,49,50,59,16,63,51,59,99}) + extraData.getRoleName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{1277,175,146,145,152,177,152,139,152,145,192}) + extraData.getRoleLevel());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{60513,44,14,15,4,24,47,20,12,92}) + extraData.getMoneyNum());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{23310,92,97,98,107,73,111,99,107,64,111,99,107,51}) + extraData.getRoleGameName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{27671,114,111,99,101,118,83,118,99,114,42}) + extraData.getExtraDate());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{24807,168,147,143,130,149,148,218}) + extraData.getOthers());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{29674,173,139,135,143,164,139,135,143,215}) + extraData.getGameName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{2161,3,30,29,20,50,3,20,16,5,20,37,24,28,20,76}) + extraData.getRoleCreateTime());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{30808,42,55,52,61,20,61,46,61,52,13,40,12,49,53,61,101}) + extraData.getRoleLevelUpTime());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{64215,253,253,253,253,130,164,178,165,146,175,163,165,182,147,182,163,182,247,135,165,190,185,163,247,146,185,179,253,253,253,253}));
    }

    public void exit() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4462,11,22,7,26,95447,97723,104901,45,62,105837,91206}));
        // Without a plugin, exit only writes a debug log, and no exit callback reaches the game.
        if(userPlugin ==null){
            String toastLocTemp = decrypt_string.decrypt(new int[]{7001,44,42,60,43,9,53,44,62,48,55,87395,90403});
            YDLogger.getInstance().d(toastLocTemp);
            return;
        }
          YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{11408,189,189,189,189,189,189,189,189,189,189,189,201,212,197,227,245,226,176,245,232,249,228,184,185,189,189,189,189,189,189,189,189,189,189,189}));
          userPlugin.exit();
    }

    /**
     * 自定义接口
     */
    public void customInterface(String funcName, String paramsStr, CustomListener listener) {
        // funcName is added to the trace log so that each custom call can be told apart.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{60136,139,157,155,156,135,133,161,134,156,141,154,142,137,139,141,102225,99901,90691,171,184,91883,106432,196,133,141,156,128,135,140,166,137,133,141,210}) + funcName);
        // When no plugin is loaded the listener is never invoked, so callers waiting on it get no
        // reply.
        if(userPlugin ==null){
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{12653,24,30,8,31,61,1,24,10,4,3,98135,84759}));
            return;
        }else{
          YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{12693,184,184,184,184,184,184,184,184,184,184,184,204,209,192,230,240,231,181,246,224,230,225,250,248,220,251,225,240,231,243,244,246,240,189,188,184,184,184,184,184,184,184,184,184,184,184}));
          userPlugin.customInterface(funcName, paramsStr,listener);
        }
    }

    /**
     * 实名制
     */
    public void realNameRegister() {
        // Like the two methods that follow, this returns silently when no plugin is loaded and
        // otherwise delegates without any checks.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{19347,225,246,242,255,221,242,254,246,193,246,244,250,224,231,246,225,77354,75590,115512,208,195,116624,81595}));
        if(userPlugin == null){
            return;
        }
        userPlugin.realNameRegister();
    }

    /**
     * 防沉迷查询
     */
    public void queryAntiAddiction() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{20656,193,197,213,194,201,241,222,196,217,241,212,212,217,211,196,217,223,222,79113,80997,120859,243,224,122035,75160}));
        if(userPlugin == null){
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    /**
     * 第三方账号绑定接口
     */
    public void thirdAccountBind(String thirdAccount, String thirdSource) {
        // Both arguments go to the plugin unchanged, and no null or empty check is made here.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{41270,66,94,95,68,82,119,85,85,89,67,88,66,116,95,88,82,115855,118243,76189,117,102,77109,119838}));
        if(userPlugin == null){
            return;
        }
        userPlugin.thirdAccountBind(thirdAccount,thirdSource);
    }

    /**
     * 判断是否支持SDK方法
     */
    public boolean isUserSupport(String funcName){
        // Goes through getInstance() instead of this, but the private constructor means there is
        // only one object, so the result matches isSupport(funcName).
        return YDUser.getInstance().isSupport(funcName);
    }
}
