/*
 * Decides how a payment or account-jump request is carried out, using the version code that
 * Helpers.getAppVersionCode reports for a fixed package, device checks and two ConfigManager
 * values. Depending on these it reports back at once, sends a JumpCommand, or opens a client
 * activity through JumpUtils. Each start method calls resetState and then records the request
 * (type, activity, info, callback, scene) in shared fields. dispatchPayResult later replays the
 * stored request, or notifyPayFailed fails it, each chosen by payType. Deferred results set
 * pendingCallback, which flushPendingResult consumes, and jumpInProgress and payInProgress block
 * repeat starts until cleared.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

class PayProcessor {
    /**
     * Holds the application context rather than the one passed in, so version lookups and toasts
     * do not depend on any activity.
     */
    private final Context appContext;
    /**
     * The activity of the current request; dispatchPayResult and handleFailure do nothing but log
     * while it is null.
     */
    private Activity payActivity;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    /**
     * Selects the replay route: -1 none, 0 jump to account page, 1 plain pay, 2 pay with scene.
     */
    private int payType = -1;
    /**
     * Set by startPayWithInfo and cleared by resetFlags or a type 1 failure; while set,
     * startPayWithInfo returns true without doing anything.
     */
    private boolean payInProgress = false;
    private int payScene = -1;
    /**
     * Set by startJumpPay and cleared by resetFlags or a type 0 failure; while set, startJumpPay
     * returns true at once.
     */
    private boolean jumpInProgress = false;
    /**
     * Set by a deferred onStateChanged and consumed by flushPendingResult; every start method
     * clears it.
     */
    private boolean pendingCallback = false;

    PayProcessor(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Forgets the stored request so a later replay cannot reuse a stale activity or callback.
     */
    private void resetState() {
        this.payType = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payScene = -1;
        this.payActivity = null;
        // The progress flags are cleared only when the reported version code is zero or below;
        // otherwise they survive the reset and keep blocking repeat starts.
        if (Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{41219, 96, 108, 110, 45, 117, 106, 117, 108, 45, 112, 103, 104, 115, 111, 118, 100, 106, 109})) <= 0) {
            resetFlags();
        }
    }

    /**
     * Returns true for a version code from 0 to 599 on a device where Helpers.isVivoMobile()
     * holds, e.g. 550; a negative code gives false.
     */
    private boolean isLegacyVivoApp() {
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{41135, 204, 192, 194, 129, 217, 198, 217, 192, 129, 220, 203, 196, 223, 195, 218, 200, 198, 193}));
        if (appVersionCode < 0) {
            return false;
        }
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    /**
     * Only way other than a failure notice to reopen startJumpPay and startPayWithInfo once their
     * flags are set.
     */
    public void resetFlags() {
        this.jumpInProgress = false;
        this.payInProgress = false;
    }

    /**
     * Returns true when a jump is already running, the legacy check holds, or the version is below
     * 600 and passes all checks; returns false after sending the jump command or after reporting a
     * failure.
     */
    public boolean startJumpPay(Activity activity, int mode) {
        String message = decrypt_string.decrypt(new int[]{60087, 212, 223, 210, 212, 220, 241, 216, 197, 251, 216, 208, 222, 217, 151, 138, 151}) + mode + decrypt_string.decrypt(new int[]{57743, 163, 175, 238, 236, 251, 230, 249, 230, 251, 246, 178}) + activity;
        String tag = decrypt_string.decrypt(new int[]{41714, 179, 130, 130, 177, 154, 151, 145, 153, 151, 128});
        LOG.i(tag, message);
        resetState();
        boolean versionTooLow = false;
        this.pendingCallback = false;
        // The guard runs after resetState, so a blocked call still loses any stored request.
        if (this.jumpInProgress || isLegacyVivoApp()) {
            return true;
        }
        // Claimed before the version checks, so a failure below is what clears it again through
        // notifyPayFailed.
        this.jumpInProgress = true;
        this.payType = 0;
        this.payActivity = activity;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{32711, 164, 168, 170, 233, 177, 174, 177, 168, 233, 180, 163, 172, 183, 171, 178, 160, 174, 169}));
        ConfigManager configManager = ConfigManager.getInstance();
        String minVersionKey = decrypt_string.decrypt(new int[]{58094, 155, 128, 135, 129, 128, 175, 158, 133, 184, 139, 156, 157, 135, 129, 128});
        String defaultValue = decrypt_string.decrypt(new int[]{9160});
        String config = configManager.getConfig(minVersionKey, defaultValue);
        boolean checkEnabled = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{53288, 78, 71, 90, 75, 77, 125, 88, 76, 73, 92, 77}), defaultValue));
        // Stays -1 when the config is empty or not a number, so the minimum-version test below
        // passes for any non-negative version code.
        int minVersion = -1;
        if (!TextUtils.isEmpty(config)) {
            try {
                minVersion = Integer.parseInt(config);
            } catch (Exception e) {
                LOG.e(tag, decrypt_string.decrypt(new int[]{19866, 249, 242, 255, 249, 241, 220, 245, 232, 214, 245, 253, 243, 244}), e);
            }
        }
        // Too low when the code is negative, below 9 for mode 0, below 600 for mode 2, or below
        // 600 off the device check, e.g. mode 2 with 500 fails.
        if (appVersionCode < 0 || ((mode == 0 && appVersionCode < 9) || ((mode == 2 && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < 600)))) {
            versionTooLow = true;
        }
        if (!versionTooLow) {
            // A non-device install below the configured minimum is rejected only while the enable
            // flag parses as true.
            if (Helpers.isVivoMobile() || appVersionCode >= minVersion || !checkEnabled) {
                // Reaching here below 600 implies the device check held, since a non-device
                // install below 600 was already rejected above.
                if (appVersionCode < 600) {
                    LOG.i(tag, decrypt_string.decrypt(new int[]{31042, 33, 42, 39, 33, 41, 4, 45, 48, 14, 45, 37, 43, 44, 98, 127, 127, 127, 98, 112}));
                    return true;
                } else if (appVersionCode >= 600) {
                    LOG.i(tag, decrypt_string.decrypt(new int[]{53115, 24, 19, 30, 24, 16, 61, 20, 9, 55, 20, 28, 18, 21, 91, 70, 70, 70, 91, 72}));
                    sendJumpCommand(activity);
                }
                return false;
            }
        }
        // Reports the failure with notifyFailure true, so handleFailure either shows the failure
        // or opens the client with that flag.
        handleFailure(0, true);
        LOG.i(tag, decrypt_string.decrypt(new int[]{3963, 24, 19, 30, 24, 16, 61, 20, 9, 55, 20, 28, 18, 21, 91, 70, 70, 70, 91, 74}));
        return false;
    }

    /**
     * Stores the activity first so handleFailure can use it; versions below 3370 fail and return
     * false.
     */
    public boolean checkPayVersion(Activity activity) {
        this.payActivity = activity;
        if (Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{49284, 231, 235, 233, 170, 242, 237, 242, 235, 170, 247, 224, 239, 244, 232, 241, 227, 237, 234})) < 3370) {
            handleFailure(0, true);
            return false;
        }
        return true;
    }

    /**
     * Asks CommandClient whether the installed client declares a capability named by a decoded
     * key; the two methods below do the same with other keys.
     */
    public boolean hasPayAbility() {
        if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{55711, 252, 240, 240, 243, 211, 246, 248, 247, 235}))) {
            return true;
        }
        return false;
    }

    public boolean hasQueryAbility() {
        if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{50970, 118, 115, 116, 127, 123, 104, 87, 117, 110, 117, 104}))) {
            return true;
        }
        return false;
    }

    public boolean hasCallbackAbility() {
        if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{19324, 15, 25, 31, 14, 25, 8, 29, 14, 5}))) {
            return true;
        }
        return false;
    }

    /**
     * Replays a result held back by a deferred onStateChanged; the flag is cleared whether or not
     * anything was pending.
     */
    void flushPendingResult() {
        String message = decrypt_string.decrypt(new int[]{51910, 169, 168, 149, 162, 173, 143, 168, 175, 178, 128, 175, 168, 175, 181, 174, 163, 162, 234, 230, 171, 133, 174, 163, 165, 173, 163, 162, 135, 165, 178, 175, 169, 168, 230, 251, 230}) + this.payType + decrypt_string.decrypt(new int[]{15550, 146, 158, 211, 247, 208, 205, 202, 223, 210, 210, 248, 215, 208, 215, 205, 214, 158, 131, 158}) + this.pendingCallback;
        LOG.i(decrypt_string.decrypt(new int[]{403, 210, 227, 227, 208, 251, 246, 240, 248, 246, 225}), message);
        if (this.pendingCallback) {
            dispatchPayResult();
        }
        this.pendingCallback = false;
    }

    void sendJumpCommand(Activity activity) {
        // Sends command code 25 addressed by the activity's own package name.
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 25, null));
    }

    /**
     * Replays the stored request through SdkManager according to payType, then clears it with
     * resetState.
     */
    private void dispatchPayResult() {
        String message = decrypt_string.decrypt(new int[]{64867, 2, 0, 23, 10, 12, 13, 48, 22, 0, 0, 67, 94, 67}) + this.payType;
        String tag = decrypt_string.decrypt(new int[]{58283, 234, 219, 219, 232, 195, 206, 200, 192, 206, 217});
        LOG.i(tag, message);
        if (this.payActivity == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{3473, 240, 242, 229, 248, 254, 255, 194, 228, 242, 242, 244, 226, 226, 189, 177, 243, 228, 229, 177, 252, 208, 242, 229, 248, 231, 248, 229, 232, 177, 248, 226, 177, 255, 228, 253, 253, 176}));
            // Returning here skips resetState, so the stored request stays in place.
            return;
        }
        int type = this.payType;
        if (type == 0) {
            // Type 0 reopens the account page, type 1 calls pay and type 2 calls payWithType with
            // the stored scene; other values do nothing.
            SdkManager.getInstance().jumpToAccountPage(this.payActivity);
        } else if (type != 1) {
            if (type == 2) {
                SdkManager.getInstance().payWithType(this.payActivity, this.payInfo, this.payCallback, this.payScene);
            }
        } else {
            SdkManager.getInstance().pay(this.payActivity, this.payInfo, this.payCallback);
        }
        resetState();
    }

    /**
     * Runs only when no pay is in progress and isSupportedPayMode is false; otherwise it returns
     * true at once without storing the request.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int mode) {
        boolean allowed;
        boolean versionTooLow;
        resetState();
        this.pendingCallback = false;
        if (!this.payInProgress && !isSupportedPayMode(mode)) {
            this.payInProgress = true;
            this.payType = 1;
            this.payActivity = activity;
            this.payInfo = vivoPayInfo;
            this.payCallback = vivoPayCallback;
            // The request is stored before any checks, so every failure path below can report it
            // through the stored callback.
            int appVersionCode = Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{35135, 92, 80, 82, 17, 73, 86, 73, 80, 17, 76, 91, 84, 79, 83, 74, 88, 86, 81}));
            ConfigManager configManager = ConfigManager.getInstance();
            String minVersionKey = decrypt_string.decrypt(new int[]{61556, 1, 26, 29, 27, 26, 53, 4, 31, 34, 17, 6, 7, 29, 27, 26});
            String defaultValue = decrypt_string.decrypt(new int[]{45628});
            String config = configManager.getConfig(minVersionKey, defaultValue);
            boolean checkEnabled = Boolean.parseBoolean(ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{11547, 125, 116, 105, 120, 126, 78, 107, 127, 122, 111, 126}), defaultValue));
            boolean isEmpty = TextUtils.isEmpty(config);
            String tag = decrypt_string.decrypt(new int[]{2606, 111, 94, 94, 109, 70, 75, 77, 69, 75, 92});
            int minVersion = -1;
            if (!isEmpty) {
                try {
                    minVersion = Integer.parseInt(config);
                } catch (Exception e) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{24985, 250, 241, 252, 250, 242, 223, 246, 235, 213, 246, 254, 240, 247}), e);
                }
            }
            // Order numbers and withholding need newer client versions
            if (vivoPayInfo != null && ((!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) && appVersionCode < 1800) || (vivoPayInfo.isWithHoldPay() && appVersionCode < 2110))) {
                handleFailure(0, true);
                return false;
            }
            if (appVersionCode < 0 || ((mode == 0 && appVersionCode < 9) || ((mode == 2 && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < 600)))) {
                versionTooLow = true;
            } else {
                versionTooLow = false;
            }
            // Too low follows the same rule as startJumpPay; e.g. mode 0 with version 5 fails
            // here.
            if (versionTooLow) {
                handleFailure(0, true);
                LOG.i(tag, decrypt_string.decrypt(new int[]{37852, 191, 180, 185, 191, 183, 154, 179, 174, 144, 179, 187, 181, 178, 252, 225, 225, 225, 252, 237}));
                return false;
            }
            // The configured minimum applies only to non-device installs while the enable flag is
            // true; a failed parse leaves -1, which any version passes.
            if (!Helpers.isVivoMobile() && appVersionCode < minVersion && checkEnabled) {
                allowed = false;
            } else {
                allowed = true;
            }
            if (!allowed) {
                handleFailure(0, true);
                LOG.i(tag, decrypt_string.decrypt(new int[]{37852, 191, 180, 185, 191, 183, 154, 179, 174, 144, 179, 187, 181, 178, 252, 225, 225, 225, 252, 237}));
                return false;
            }
            // Returns true with payInProgress still set, leaving the request stored for a later
            // replay or failure.
            if (appVersionCode < 600) {
                LOG.i(tag, decrypt_string.decrypt(new int[]{39209, 74, 65, 76, 74, 66, 111, 70, 91, 101, 70, 78, 64, 71, 9, 20, 20, 20, 9, 27}));
                return true;
            }
            if (appVersionCode >= 600) {
                LOG.i(tag, decrypt_string.decrypt(new int[]{45056, 99, 104, 101, 99, 107, 70, 111, 114, 76, 111, 103, 105, 110, 32, 61, 61, 61, 32, 51}));
                sendJumpCommand(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Same shape as checkPayVersion but with a threshold of 4200.
     */
    public boolean checkActivityVersion(Activity activity) {
        this.payActivity = activity;
        if (Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{6616, 187, 183, 181, 246, 174, 177, 174, 183, 246, 171, 188, 179, 168, 180, 173, 191, 177, 182})) < 4200) {
            handleFailure(0, true);
            return false;
        }
        return true;
    }

    /**
     * True for version codes of 5320 or more; no state is touched.
     */
    public boolean isHighVersionApp(Context context) {
        return Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{37986, 1, 13, 15, 76, 20, 11, 20, 13, 76, 17, 6, 9, 18, 14, 23, 5, 11, 12})) >= 5320;
    }

    /**
     * Returns false after opening the client activity, and true when no client is needed or no top
     * activity exists; forceClient and flags do not change the stored request.
     */
    public boolean startPayViaClient(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int scene, int flags, boolean forceClient) {
        boolean needClient;
        resetState();
        this.pendingCallback = false;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{63414, 213, 217, 219, 152, 192, 223, 192, 217, 152, 197, 210, 221, 198, 218, 195, 209, 223, 216}));
        String message = decrypt_string.decrypt(new int[]{60636, 181, 187, 178, 179, 174, 185, 157, 172, 172, 159, 180, 185, 191, 183, 154, 179, 174, 140, 189, 165, 146, 179, 171, 240, 252, 189, 172, 183, 138, 185, 174, 175, 181, 179, 178, 252, 225, 252}) + appVersionCode;
        String tag = decrypt_string.decrypt(new int[]{1905, 48, 1, 1, 50, 25, 20, 18, 26, 20, 3});
        LOG.i(tag, message);
        // No client is needed when the version is at least 21 and either no order number is set or
        // the version is at least 1800; e.g. an order number with 1500 needs it.
        if ((vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo()) || appVersionCode >= 1800) && appVersionCode >= 21) {
            needClient = false;
        } else {
            needClient = true;
        }
        // Non-device installs below 600, and forceClient below 1500, also need the client; a
        // negative version needs it since it is below 21.
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            needClient = true;
        }
        if (forceClient && appVersionCode < 1500) {
            needClient = true;
        }
        // The client is opened from the current top activity, not from the activity passed in.
        Activity topActivity = SdkManager.getInstance().getTopActivity();
        if (needClient && topActivity != null) {
            // Type 2 is stored only when the jump happens, so a later replay calls payWithType
            // with this scene.
            this.payType = 2;
            this.payActivity = activity;
            this.payInfo = vivoPayInfo;
            this.payCallback = vivoPayCallback;
            this.payScene = scene;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(decrypt_string.decrypt(new int[]{46640, 90, 111, 68, 73, 64, 85}), String.valueOf(26));
            hashMap.put(decrypt_string.decrypt(new int[]{46589, 155, 146, 143, 158, 152, 180, 147, 142, 137, 156, 145, 145}), String.valueOf(true));
            JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{34460, 234, 245, 234, 243, 233, 242, 245, 243, 242, 166, 179, 179, 233, 242, 245, 243, 242, 178, 234, 245, 234, 243, 178, 255, 243, 241, 179, 243, 236, 249, 242, 246, 233, 241, 236}), hashMap), this.appContext.getPackageName(), null);
            return false;
        }
        LOG.w(tag, decrypt_string.decrypt(new int[]{18735, 73, 64, 93, 76, 74, 102, 65, 92, 91, 78, 67, 67, 15, 18, 15}) + needClient + decrypt_string.decrypt(new int[]{29488, 28, 16, 68, 95, 64, 113, 83, 68, 89, 70, 89, 68, 73, 16, 13, 16}) + topActivity);
        return true;
    }

    /**
     * Needs a stored activity; without one it only logs.
     */
    void handleFailure(int code, boolean notifyFailure) {
        Activity activity = this.payActivity;
        String tag = decrypt_string.decrypt(new int[]{33687, 214, 231, 231, 212, 255, 242, 244, 252, 242, 229});
        if (activity == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{62594, 237, 236, 195, 242, 242, 193, 234, 231, 225, 233, 231, 230, 174, 162, 224, 247, 246, 162, 239, 195, 225, 246, 235, 244, 235, 246, 251, 162, 235, 241, 162, 236, 247, 238, 238, 163}));
            return;
        }
        boolean isFinishing = activity.isFinishing();
        LOG.i(tag, decrypt_string.decrypt(new int[]{1743, 160, 161, 142, 191, 191, 140, 167, 170, 172, 164, 170, 171, 227, 239, 172, 160, 171, 170, 239, 242, 239}) + code + decrypt_string.decrypt(new int[]{23911, 75, 71, 1, 8, 21, 4, 2, 46, 9, 20, 19, 6, 11, 11, 71, 90, 71}) + notifyFailure + decrypt_string.decrypt(new int[]{13997, 129, 141, 192, 238, 197, 200, 206, 198, 200, 201, 236, 206, 217, 196, 194, 195, 141, 144, 141}) + this.payType + decrypt_string.decrypt(new int[]{49387, 199, 203, 138, 136, 159, 130, 157, 130, 159, 146, 173, 130, 133, 130, 152, 131, 142, 143, 203, 214, 203}) + isFinishing);
        // A finishing activity, or any code other than 0 or 101, is handled here at once:
        // notifyFailure true fails the request, false replays it. e.g. code 5 with notifyFailure
        // true calls notifyPayFailed.
        if (isFinishing || !(code == 0 || code == 101)) {
            if (notifyFailure) {
                notifyPayFailed();
            } else {
                dispatchPayResult();
            }
        } else {
            // For codes 0 or 101 on a live activity, the client activity is opened with the same
            // two parameters as startPayViaClient, passing notifyFailure through as a string.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(decrypt_string.decrypt(new int[]{30461, 151, 162, 137, 132, 141, 152}), String.valueOf(26));
            hashMap.put(decrypt_string.decrypt(new int[]{40643, 165, 172, 177, 160, 166, 138, 173, 176, 183, 162, 175, 175}), String.valueOf(notifyFailure));
            JumpUtils.jumpToClientActivity(this.payActivity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{37460, 34, 61, 34, 59, 33, 58, 61, 59, 58, 110, 123, 123, 33, 58, 61, 59, 58, 122, 34, 61, 34, 59, 122, 55, 59, 57, 123, 59, 36, 49, 58, 62, 33, 57, 36}), hashMap), this.appContext.getPackageName(), null);
        }
    }

    /**
     * Without deferral, a failure calls notifyPayFailed and success replays the request and saves
     * the current time in ChannelStore.
     */
    void onStateChanged(boolean deferred, boolean failed, int code) {
        String message = decrypt_string.decrypt(new int[]{18417, 158, 159, 176, 129, 154, 184, 159, 130, 133, 144, 157, 157, 148, 149, 221, 209, 130, 132, 146, 146, 148, 130, 130, 209, 204, 209}) + deferred + decrypt_string.decrypt(new int[]{6417, 61, 49, 119, 126, 99, 114, 116, 88, 127, 98, 101, 112, 125, 125, 49, 44, 49}) + failed + decrypt_string.decrypt(new int[]{36192, 76, 64, 5, 18, 18, 35, 15, 4, 5, 64, 93, 64}) + code;
        LOG.i(decrypt_string.decrypt(new int[]{15283, 242, 195, 195, 240, 219, 214, 208, 216, 214, 193}), message);
        if (!deferred) {
            if (failed) {
                notifyPayFailed();
            } else {
                dispatchPayResult();
            }
            if (!failed) {
                ChannelStore.getInstance(this.appContext).saveTimestamp(System.currentTimeMillis());
            }
            return;
        }
        // With a PluginConnector login the result is replayed now; the pending flag is still set,
        // so a later flush replays again after resetState has cleared the request.
        if (SdkManager.getInstance().getLoginInfo() instanceof PluginConnector) {
            dispatchPayResult();
        }
        // Result is delivered later by flushPendingResult()
        this.pendingCallback = true;
    }

    /**
     * Reports failure for the stored request and reopens the matching start method; type 0 shows a
     * message, types 1 and 2 pass code -1 with the stored info to the stored callback.
     */
    private void notifyPayFailed() {
        String toastText = decrypt_string.decrypt(new int[]{26184, 83540, 62, 33, 62, 39, 65861, 79081, 81345, 79648, 66970, 75966, 83541, 65864, 66552, 70656, 65892, 81345, 126605, 81785, 125805});
        int type = this.payType;
        if (type == 0) {
            SdkManager.getInstance().showMessage(decrypt_string.decrypt(new int[]{4503, 167}));
            this.jumpInProgress = false;
            Toast.makeText(this.appContext, toastText, Toast.LENGTH_SHORT).show();
        } else if (type != 1) {
            if (type == 2) {
                SdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                Toast.makeText(this.appContext, toastText, Toast.LENGTH_SHORT).show();
            }
        } else {
            SdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
            this.payInProgress = false;
            Toast.makeText(this.appContext, toastText, Toast.LENGTH_SHORT).show();
        }
        // Runs for any payType, including -1, which only clears state.
        resetState();
    }

    /**
     * True only for mode 0 with a version from 9 to 599 on a device where Helpers.isVivoMobile()
     * holds, e.g. 300; startPayWithInfo then returns true without storing anything.
     */
    private boolean isSupportedPayMode(int mode) {
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{30111, 252, 240, 242, 177, 233, 246, 233, 240, 177, 236, 251, 244, 239, 243, 234, 248, 246, 241}));
        if (appVersionCode < 0) {
            return false;
        }
        return mode == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }
}
