/*
 * Runs one authentication attempt. request() marks the attempt as running (state 2) and calls
 * execute, which picks a Session implementation from the installed client's version code and
 * starts it. The session reports its outcome back through onError, which passes the result code to
 * updateState. updateState records the new state, hands it to SdkManager.initSdk and sends a stats
 * report carrying it. The state field starts at 1 and is shared by request, updateState and
 * getState.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.unionsdk.cache.RemoteConfigCache;
import com.vivo.unionsdk.manager.SdkConfig;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.check.SdkEnvChecker;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * Acts as the session's ErrorCallback, because each session built in execute receives this object
 * as its callback.
 */
public class AuthRequest implements Session.ErrorCallback {
    private Session session;
    private boolean useNewVersion = false;
    /**
     * Holds 1 before any request and 2 while an attempt runs. After that it holds whatever code
     * updateState last received: 5 when the environment check is skipped, otherwise a session
     * result.
     */
    private int state = 1;
    private String clientId;
    private int mode;
    private Context context;

    public AuthRequest(Context context, String clientId, int mode) {
        // Stores the application context rather than the caller's, so the reference does not hold
        // on to any single activity passed in.
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    public void request() {
        // A request made while state is 2 only logs a warning and returns, so request() never
        // starts a second attempt over a running one.
        if (state == 2) {
            LOG.w(decrypt_string.decrypt(new int[]{27325,244,211,203,210,214,216,207,240,220,211,220,218,216,207}), decrypt_string.decrypt(new int[]{40810,3,4,3,30,74,24,15,30,31,24,4,74,12,5,24,74,25,14,1,74,3,4,3,30,3,4,13,75}));
            return;
        }
        state = 2;
        execute(true);
    }

    private void updateState(int newState) {
        state = newState;
        SdkManager.getInstance().initSdk(state);
        // For states 3 or 4, when the Helpers device check returns false, a short toast is shown
        // and the remote config cache is cleared before reporting.
        if ((state == 3 || state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(context, com.vivo.unionsdk.SdkConfig.getString(decrypt_string.decrypt(new int[]{17619,246,182,235,246,178,181,246,177,228,246,182,230,246,234,176,246,178,235,246,182,229,246,234,183,246,235,224,246,182,234,246,234,234,246,234,227,246,182,228,246,178,182,246,178,226,246,182,228,246,234,227,246,235,229,246,182,231,246,177,235,246,178,183,246,182,229,246,235,234,246,234,224,246,182,230,246,177,176,246,235,227,246,182,225,246,235,227,246,234,176,165,186,165,188,246,182,229,246,234,176,246,235,183,246,182,230,246,235,178,246,178,226,246,182,230,246,178,182,246,235,234,246,182,230,246,235,230,246,178,235,246,182,229,246,235,181,246,234,225,246,182,231,246,177,177,246,177,229,246,182,225,246,235,227,246,234,183,246,182,230,246,235,230,246,177,224,246,182,235,246,235,226,246,234,231,246,182,230,246,234,227,246,178,181,246,182,230,246,235,178,246,178,235,246,182,229,246,234,183,246,235,224,246,182,234,246,234,234,246,234,227,246,182,230,246,235,181,246,235,178,246,182,230,246,235,230,246,177,229,246,182,231,246,177,177,246,234,229,246,182,230,246,177,181,246,235,230,246,182,235,246,178,229,246,235,226,246,182,229,246,234,183,246,235,224,246,182,234,246,234,234,246,234,227})), Toast.LENGTH_SHORT).show();
            RemoteConfigCache.clearCache(true, context);
        }
        // The report is built after state is assigned, so it always carries the new value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(decrypt_string.decrypt(new int[]{50827,224,238,242}), decrypt_string.decrypt(new int[]{36083,194,199,193}));
        map.put(decrypt_string.decrypt(new int[]{61564,10,29,16,9,25}), String.valueOf(state));
        StatsReporter.reportWithCode(map, context, mode, context.getPackageName(), null);
    }

    public void execute(boolean checkEnv) {
        String message = decrypt_string.decrypt(new int[]{45542,137,136,180,131,149,137,147,148,133,131,175,136,149,146,135,138,138,131,130,202,198,149,147,133,133,131,149,149,198,219,198}) + checkEnv;
        LOG.i(decrypt_string.decrypt(new int[]{10594,43,12,20,13,9,7,16,47,3,12,3,5,7,16}), message);
        if (checkEnv) {
            // Any previous session is cancelled before it is replaced, so this object drives one
            // session at a time.
            if (session != null) {
                session.cancel();
            }
            int clientVersion = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{5364,151,155,153,218,130,157,130,155,218,135,144,159,132,152,129,147,157,154}));
            // the loader depends on the installed client's version code
            if (clientVersion < 0) {
                // A negative version code selects the fallback loader whatever the mode.
                useNewVersion = false;
            } else if (mode == 0 && clientVersion < 9) {
                useNewVersion = false;
            } else if (mode == 2 && clientVersion < 600) {
                useNewVersion = false;
            } else {
                // Reached when the version is non-negative and meets the mode's minimum. For
                // example, mode 2 with version 600 lands here, while 599 takes the branch above.
                // Modes other than 0 and 2 only need a non-negative version.
                useNewVersion = true;
            }

            if (context.getPackageName().equals(decrypt_string.decrypt(new int[]{23117,46,34,32,99,59,62,55,34,35,40,99,44,63,40,35,44,99,59,36,59,34}))) {
                // For this one host package, the 600 minimum applies even in mode 0, where 9 would
                // otherwise be enough.
                if (clientVersion < 600) {
                    useNewVersion = false;
                }
            }
            if (useNewVersion) {
                session = new PluginConnector(context, clientId, mode, clientVersion, this);
                SdkEnvChecker.checkAndInit(context);
            } else {
                session = new FallbackChainLoader(context, clientId, mode, this);
                SdkEnvChecker.checkAndInit(context);
            }
            session.start();
        } else {
            // With checkEnv false no session is created, and state jumps straight to 5 and is
            // reported.
            updateState(5);
        }
    }

    @Override
    public void onError(int result) {
        // A non-zero result drops the session reference and calls startSdk before the state
        // update. A result of 0 keeps the session.
        if (result != 0) {
            session = null;
            SdkConfig.getInstance().startSdk();
        }
        updateState(result);
    }
}
