/*
 * Singleton that turns one OAID lookup into a single callback with an OaidParam. init stores the
 * application and SDK details, and derives a cert asset name only when the version differs from a
 * fixed string. It also loads a previously saved identifier into OaidCache and resets the
 * once-only flag. parseOaidResult reads a JSON result, saves a usable identifier to file and
 * routes every branch through onOAIDResult, where an AtomicBoolean lets only the first result
 * reach the callback. isSimulator uses getCPUABI, which runs a shell command, to flag
 * emulator-like devices.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    private static final String TAG = "Oaid_OaidManager";
    public static final String OAID_FILE_NAME = ".sys_oaid";
    public static final String KEY_DEVICE_OAID = "ydtx_oaid";
    private Application mApplication;
    /**
     * Overwritten by init with the value read from files, and returned by getOaidCache; before
     * init it holds this initial string.
     */
    private String OaidCache = decrypt_string.decrypt(new int[]{44373});
    private String mOaidSDKVersion;
    private String mOaidLibraryName;
    /**
     * Assigned only in init when the version check passes; otherwise it keeps its earlier value,
     * which is null on first use, and is passed on as the asset file name.
     */
    private String mCertName;
    /**
     * Once-only guard for onOAIDResult, shared by every caller of the singleton; only init sets it
     * back to false.
     */
    private AtomicBoolean isCallBack = new AtomicBoolean(false);

    private OaidManager() {
    }

    /**
     * Holder is initialized on the first call, and JVM class initialization makes that creation
     * thread-safe without locking.
     */
    public static OaidManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application, String oaidSDKVersion, String oaidLibraryName) {
        this.mApplication = application;
        this.mOaidSDKVersion  = oaidSDKVersion;
        this.mOaidLibraryName = oaidLibraryName;
        // Without this reset, a second fetch after an earlier delivered result would have every
        // result dropped by the compareAndSet in onOAIDResult.
        isCallBack.set(false);
        // oaidSDKVersion must be non-null, or this call throws NullPointerException.
        if (!mOaidSDKVersion.equalsIgnoreCase(decrypt_string.decrypt(new int[]{25725, 76, 83, 77, 83, 79, 72}))) {
            mCertName = DeviceUtils.getPackageName(application) + decrypt_string.decrypt(new int[]{51382, 152, 213, 211, 196, 194, 152, 198, 211, 219});
        }
        // Reads the stored identifier back, so getOaidCache can return it.
        OaidCache = DeviceUtils.getDataFromFiles(application,
                decrypt_string.decrypt(new int[]{41037, 52, 41, 57, 53, 18, 34, 44, 36, 41}),
                decrypt_string.decrypt(new int[]{21122, 172, 241, 251, 241, 221, 237, 227, 235, 230}));
    }

    /**
     * 解析OAID字符串
     *
     * @param result 获取到的OAID参数json字符串
     */
    public void parseOaidResult(String result, IOAIDCallback callback) {

        // A result that is not valid JSON throws JSONException and ends in the failure callback
        // below.
        try {
            JSONObject json = new JSONObject(result);

            // optBoolean yields false for a missing key, so a result without this flag is treated
            // as unsupported.
            boolean isSupported = json.optBoolean(decrypt_string.decrypt(new int[]{5474, 17, 23, 18, 18, 13, 16, 22}));
            String eMsg = decrypt_string.decrypt(new int[]{32500, 130371, 77090, 187, 181, 189, 176, 72932, 76907});
            // Fallback identifier sent on every failure branch in this method.
            String mOaid = decrypt_string.decrypt(new int[]{19528});
            if (!isSupported) {
                onOAIDResult(mOaid, decrypt_string.decrypt(new int[]{41985, 75702, 128983, 78, 64, 72, 69, 130352, 76068, 88845, 77796, 77759, 130310, 125452, 114990, 116480}), callback);
            } else {
                String limitKey = decrypt_string.decrypt(new int[]{55879, 43, 46, 42, 46, 51});
                // When the limit key is present its value alone decides; only when it is absent is
                // the identifier checked against the all-zero pattern.
                if (json.has(limitKey)) {
                    // A limit value of false means the identifier may be used; it is saved to file
                    // before the callback, so a later init can load it.
                    if (!json.optBoolean(limitKey, false)) {
                        mOaid = json.optString(decrypt_string.decrypt(new int[]{62278, 9, 7, 15, 2}));
                        DeviceUtils.saveFiles(mOaid,
                                decrypt_string.decrypt(new int[]{20041, 48, 45, 61, 49, 22, 38, 40, 32, 45}),
                                decrypt_string.decrypt(new int[]{26667, 5, 88, 82, 88, 116, 68, 74, 66, 79}),
                                mApplication);
                        // The value of optString is used as is here, without the isZeroOaid check
                        // applied on the other path.
                        onOAIDResult(mOaid, eMsg, callback);
                        return;
                    }
                    onOAIDResult(mOaid, decrypt_string.decrypt(new int[]{26306, 124277, 79124, 141, 131, 139, 134, 81907, 125927, 104910, 126247, 126332, 81861, 126569, 127122, 79092}), callback);
                    return;
                }
                // No limit key: take the identifier, but reject it when isZeroOaid matches.
                String oaid = json.optString(decrypt_string.decrypt(new int[]{62278, 9, 7, 15, 2}));
                if (!isZeroOaid(oaid)) {
                    DeviceUtils.saveFiles(oaid,
                            decrypt_string.decrypt(new int[]{20041, 48, 45, 61, 49, 22, 38, 40, 32, 45}),
                            decrypt_string.decrypt(new int[]{26667, 5, 88, 82, 88, 116, 68, 74, 66, 79}),
                            mApplication);
                    onOAIDResult(oaid, eMsg, callback);
                    return;
                }
                onOAIDResult(mOaid, decrypt_string.decrypt(new int[]{59804, 92715, 113226, 211, 221, 213, 216, 110765, 91321, 71312, 90745, 90658, 110747, 90423, 98252, 113578, 71312, 92715, 113226, 113580, 112884, 102323, 98154}), callback);
            }
        } catch (JSONException e) {
            // The exception message is appended to the error text, so the callback sees why
            // parsing failed.
            onOAIDResult(decrypt_string.decrypt(new int[]{19528}), decrypt_string.decrypt(new int[]{25058, 123477, 78388, 173, 163, 171, 166, 80083, 126151, 106222, 135, 216}) + e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * A null callback returns before the flag is touched, so a later call with a real callback can
     * still deliver.
     */
    public void onOAIDResult(String oaid, String errMsg, IOAIDCallback callback) {
        try {
            if (null == callback) {
                return;
            }
            // compareAndSet lets exactly one caller through even when the timer thread and a
            // provider callback race; later results are ignored.
            if (!isCallBack.compareAndSet(false, true)) { //已经回调过了,防止多次回调
                return;
            }
            if (!TextUtils.isEmpty(oaid)) {
                // An identifier judged garbled by DeviceUtils.isMessyCode is replaced by a fixed
                // value before reporting.
                if (DeviceUtils.isMessyCode(oaid)) {
                    oaid = decrypt_string.decrypt(new int[]{12907});
                }
            }
            // An empty identifier is reported with the error message. A non-empty one is reported
            // with a fixed value, not the identifier itself.
            if (TextUtils.isEmpty(oaid)) {
                AdUtils.doTDCommonReport(
                        decrypt_string.decrypt(new int[]{28321, 124191, 79782, 254, 206, 192, 200, 197}),
                        decrypt_string.decrypt(new int[]{25254, 123153, 78192, 80791, 126851, 249, 123153, 78192, 67011, 68662, 249, 235, 245, 231}),
                        errMsg);
            } else {
                AdUtils.doTDCommonReport(
                        decrypt_string.decrypt(new int[]{28321, 124191, 79782, 254, 206, 192, 200, 197}),
                        decrypt_string.decrypt(new int[]{13724, 112171, 91722, 87948, 91907, 195, 112171, 91722, 86777, 88844, 195, 209, 207, 221}),
                        decrypt_string.decrypt(new int[]{12907}));
            }

            /**
             * 成功失败都要回调的
             */
            OaidParam param = new OaidParam();
            // Success and failure both build the same parameter object; the asset name may be null
            // when init skipped it.
            param.setOaid(oaid);
            param.setAssetsFileName(mCertName);
            param.setOaidLibraryName(mOaidLibraryName);
            param.setOaidVersion(mOaidSDKVersion);
            callback.onOaidResult(param, errMsg);
        } catch (Exception e) {
            // Exceptions, including those thrown by the callback, are swallowed; the flag stays
            // set, so no other result is delivered afterwards.
            e.printStackTrace();
        }
    }

    /**
     * 返回oaid本地文件保存值
     */
    public String getOaidCache() {
        // Only logs and returns the field; it does not re-read the files.
        StringBuilder oaidBuilder = new StringBuilder();
        oaidBuilder.append(decrypt_string.decrypt(new int[]{61753, 114679, 101930, 109153, 114452, 94862, 107247, 107273, 100285, 118, 120, 112, 125, 69155})).append(OaidCache);
        Log.d(decrypt_string.decrypt(new int[]{61238, 121, 87, 95, 82, 101, 114, 125}), oaidBuilder.toString());
        return OaidCache;
    }

    /**
     * 是否模拟器，根据cpu特征值和系统版本来判定
     *
     * @return true代表模拟器，false代表真机
     */
    public boolean isSimulator() {
        boolean isSim = false;
        // getInstance() is this same singleton.
        String cpuabi = getInstance().getCPUABI();
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{50880, 169, 174, 169, 180, 169, 161, 172, 169, 186, 165, 143, 137, 129, 132, 224, 237, 237, 254, 224, 163, 176, 181, 129, 162, 169, 250})).append(cpuabi);
        Log.d(decrypt_string.decrypt(new int[]{47025, 254, 208, 216, 213, 226, 245, 250}), builder.toString());
        // Any one condition is enough; for example, with SDK_INT 21 the result is true whatever
        // the ABI, and a null or empty ABI from a failed command also counts as emulator.
        if (TextUtils.isEmpty(cpuabi) || cpuabi.contains(decrypt_string.decrypt(new int[]{16263, 255, 191, 177})) || Build.VERSION.SDK_INT <= 21) {
            isSim = true;
        }
        return isSim;
    }

    /**
     * 通过shell命令获取cpu架构
     */
    public String getCPUABI() {
        // Returned unchanged when the command or its read throws.
        String cpuabi = decrypt_string.decrypt(new int[]{32666});

        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(decrypt_string.decrypt(new int[]{54921, 238, 236, 253, 249, 251, 230, 249, 169, 251, 230, 167, 249, 251, 230, 237, 252, 234, 253, 167, 234, 249, 252, 167, 232, 235, 224}));
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first output line is read; readLine returns null when the process prints
            // nothing, which isSimulator treats as empty.
            cpuabi = bufferedReader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuabi;
    }

    public static boolean isZeroOaid(String oaid) {
        // String.matches needs the whole identifier to fit the pattern; null gives false.
        if (null != oaid && oaid.matches(decrypt_string.decrypt(new int[]{51918, 144, 149, 254, 147, 181, 246, 179, 227, 149, 254, 147, 181, 250, 179, 227, 149, 254, 147, 181, 250, 179, 227, 149, 254, 147, 181, 250, 179, 227, 149, 254, 147, 181, 255, 252, 179, 234}))) {
            return true;
        }
        return false;
    }

    private static class Holder {
        private static final OaidManager INSTANCE = new OaidManager();
    }
}
