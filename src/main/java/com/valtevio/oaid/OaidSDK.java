/*
 * Entry-point singleton for fetching the identifier. fetchOaid reports a start event, stores the
 * callback, and answers at once for an emulator-like device or a non-empty cached value. Otherwise
 * it arms a one-second timeout and queries one of two providers, chosen by DeviceUtils.isOPPORom;
 * the MSA path falls back to the CN path when it yields an empty result or throws. Provider
 * results and the timeout all end in OaidManager.onOAIDResult, whose once-only flag makes the
 * first of them win.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.cnoaid.DeviceID;
import com.valtevio.cnoaid.DeviceIdentifier;
import com.valtevio.cnoaid.IGetter;

import java.util.Timer;
import java.util.TimerTask;

public class OaidSDK {

    private static final String TAG = "OaidSDK";
    private Application mApplication;
    private IOAIDCallback mOaidCallback;
    /**
     * volatile because the timer thread writes it while other threads read it.
     */
    private volatile boolean isFetchTimeOut = false;

    private OaidSDK(){}

    public static OaidSDK getInstance(){
        return Holder.INSTANCE;
    }

    public void fetchOaid(Application application, IOAIDCallback callback){

        AdUtils.doTDCommonReport(decrypt_string.decrypt(new int[]{44682, 75060, 128909, 213, 229, 235, 227, 238}), decrypt_string.decrypt(new int[]{1376, 51, 36, 43, 96040, 90700, 63, 81, 78, 80, 78, 82, 85}), decrypt_string.decrypt(new int[]{56808}));
        mApplication = application;
        // Provider callbacks and the timer read this field later; calling fetchOaid again replaces
        // it for any pending lookup.
        mOaidCallback = callback;

        // This branch runs before init, so the once-only flag is not reset here; it delivers only
        // if no earlier result has set it.
        if (OaidManager.getInstance().isSimulator()) {
            OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{56808}), decrypt_string.decrypt(new int[]{26606, 69071, 66865, 78214, 76259, 66241, 66799, 161, 175, 167, 170}), callback);
        } else {
            // init must come before getOaidCache, so the cache holds the stored value and the flag
            // is cleared.
            OaidManager.getInstance().init(application, decrypt_string.decrypt(new int[]{28098, 243, 236, 242, 236, 240, 247}), decrypt_string.decrypt(new int[]{56808}));
            String oaidCache = OaidManager.getInstance().getOaidCache();
            if (!TextUtils.isEmpty(oaidCache)) {
                OaidManager.getInstance().onOAIDResult( oaidCache, decrypt_string.decrypt(new int[]{28417, 126134, 81111, 78, 64, 72, 69, 68881, 81310}), callback);
            } else {
                /**
                 * 设置超时
                 */
                checkTimeOut();

                // The timer is armed just before the query, so a provider that never answers still
                // produces a result after 1000 ms.
                if (DeviceUtils.isOPPORom()) {
                    queryCNOaid();
                }else {
                    queryMSAOaid();
                }
            }
        }
    }

    private void queryCNOaid() {
        // register is called before getOAID on every CN query, including MSA fallbacks.
        DeviceIdentifier.register(mApplication);
        DeviceID.getOAID(mApplication, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                StringBuilder builder = new StringBuilder();
                builder.append(decrypt_string.decrypt(new int[]{53094, 9, 8, 41, 39, 47, 34, 33, 3, 18, 37, 9, 11, 22, 10, 3, 18, 3, 70, 75, 75, 88, 70, 20, 3, 21, 19, 10, 18, 92})).append(oaid);
                Log.e(decrypt_string.decrypt(new int[]{42149, 234, 196, 204, 193, 246, 225, 238}), builder.toString());
                if(!TextUtils.isEmpty(oaid)){
                    // Saved to file first, so the next fetchOaid can answer from the cache without
                    // querying.
                    DeviceUtils.saveFiles(oaid, decrypt_string.decrypt(new int[]{5113, 128, 157, 141, 129, 166, 150, 152, 144, 157}), decrypt_string.decrypt(new int[]{25998, 160, 253, 247, 253, 209, 225, 239, 231, 234}), mApplication);
                    OaidManager.getInstance().onOAIDResult(oaid, decrypt_string.decrypt(new int[]{42996, 74819, 128034, 187, 181, 189, 176, 116196, 128363}), mOaidCallback);
                }else {
                    OaidManager.getInstance().onOAIDResult( decrypt_string.decrypt(new int[]{58399}), decrypt_string.decrypt(new int[]{6164, 105379, 84930, 91, 85, 93, 80, 82213, 103729}), mOaidCallback);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {
                StringBuilder builder = new StringBuilder();
                builder.append(decrypt_string.decrypt(new int[]{58102, 153, 152, 185, 183, 191, 178, 177, 147, 130, 179, 132, 132, 153, 132, 214, 219, 219, 200, 214, 147, 132, 132, 153, 132, 204})).append(error.getMessage());
                Log.e(decrypt_string.decrypt(new int[]{45614, 97, 79, 71, 74, 125, 106, 101}), builder.toString());
                // The exception message is appended to the error text passed to the callback.
                OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{4788}), decrypt_string.decrypt(new int[]{60124, 92523, 112906, 147, 157, 149, 152, 111597, 92153, 240, 185, 174, 174, 179, 174, 145, 175, 187, 230}) + error.getMessage(), mOaidCallback);
            }
        });
    }

    private void queryMSAOaid(){
        String logTag = decrypt_string.decrypt(new int[]{40876, 227, 205, 197, 200, 255, 232, 231});
        Log.d(logTag, decrypt_string.decrypt(new int[]{48809, 192, 199, 192, 221, 228, 250, 232, 250, 237, 226}));
        try {
            // The fallback to queryCNOaid runs under the timer already armed in fetchOaid; no new
            // timeout is started.
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater(){
                @Override
                public void OnIdsAvalid(String oaid) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decrypt_string.decrypt(new int[]{16586, 167, 185, 173, 240})).append(oaid);
                    String tag = decrypt_string.decrypt(new int[]{19617, 238, 192, 200, 197, 242, 229, 234});
                    Log.d(tag, builder.toString());
                    if(!TextUtils.isEmpty(oaid)){
                        // parseOaidResult parses this string with JSONObject, so only JSON text
                        // reaches its success branches.
                        OaidManager.getInstance().parseOaidResult(oaid, mOaidCallback);
                    }else{
                        Log.e(tag, decrypt_string.decrypt(new int[]{47298, 80757, 125716, 141, 131, 139, 134, 123379, 79335, 83918, 171, 166, 177, 79638, 126492, 125182, 128760, 115384}));
                        queryCNOaid();
                    }
                }
            });
            // If building the helper or this call throws, the catch below switches to the CN
            // provider.
            miitHelper.getDeviceIds(mApplication);
        } catch (Exception e) {
            Log.e(logTag, decrypt_string.decrypt(new int[]{37789, 244, 243, 244, 233, 208, 206, 220, 206, 217, 214, 177, 248, 239, 239, 242, 239, 208, 238, 250, 167}) + e.getMessage());
            queryCNOaid();
        }
    }

    /**
     * 判断连接取Oaid是否超时
     */
    private void checkTimeOut(){
        String logTag = decrypt_string.decrypt(new int[]{25757, 210, 252, 244, 249, 206, 217, 214});
        Log.d(logTag, decrypt_string.decrypt(new int[]{62347, 232, 227, 238, 232, 224, 223, 226, 230, 238, 196, 254, 255}));
        try {
            // Each call creates a new Timer with its own thread; the task cancels it after firing.
            Timer timer = new Timer();
            MyTimerTask myTimerTask = new MyTimerTask();
            // Set before scheduling, so run can always cancel its own timer.
            myTimerTask.timer = timer;
            // Fires once after 1000 ms even if a provider already answered; onOAIDResult then
            // drops the timeout result, but isFetchTimeOut still becomes true.
            timer.schedule(myTimerTask, 1000L);//如果超过了1秒钟任何响应都没有则认为超时了
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Stays true once the timer fires, since no method here clears it.
     */
    public boolean isFetchTimeOut() {
        return isFetchTimeOut;
    }

    private static class Holder {
        private static final OaidSDK INSTANCE = new OaidSDK();
    }

    /**
     * Inner, not static, so run can reach mOaidCallback and isFetchTimeOut of the singleton.
     */
    class MyTimerTask extends TimerTask {
        Timer timer;

        @Override
        public void run() {
            Log.d(decrypt_string.decrypt(new int[]{18077, 210, 252, 244, 249, 206, 217, 214}), decrypt_string.decrypt(new int[]{32137, 239, 236, 253, 234, 225, 169, 230, 232, 224, 237, 169, 253, 224, 228, 236, 169, 230, 252, 253}));
            OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{52363}), decrypt_string.decrypt(new int[]{43075, 55, 42, 46, 38, 99, 44, 54, 55}), mOaidCallback);
            isFetchTimeOut = true;
            // Cancelling ends the timer's thread once the one-shot task has run.
            timer.cancel();
        }
    }
}
