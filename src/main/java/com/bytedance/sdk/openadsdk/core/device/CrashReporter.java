/*
 * Handles uncaught exceptions. Every exception is passed to the logcache CrashReporter, and those
 * whose stack trace mentions the SDK constants package are also counted in a properties file in a
 * cache directory. Each counted crash reads the stored count and window start time, updates them
 * and writes them back. A third crash within five minutes of the window start deletes the file and
 * clears several ad caches and settings stores, plus one bridge call. The cache directory is
 * chosen in the constructor and chosen again, lazily, if it is still empty when a crash is
 * recorded.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheHelper;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.cache.ExternalStorage;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashStats;
import com.bytedance.sdk.openadsdk.core.ugeno.cache.WebResourceCache;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 * 广告SDK异常处理类
 * 捕获广告SDK相关异常并在文件中记录次数，达到阈值时清理缓存。
 */
public class CrashReporter {
    /**
     * Null or empty means no usable directory; recordCrash then records nothing.
     */
    private String cacheDir;

    public static CrashReporter getInstance() {
        // Each call builds a new instance and repeats the directory setup.
        return new CrashReporter();
    }

    private CrashReporter() {
        initCacheDir();
    }

    private void initCacheDir() {
        final Context context = AppContext.getContext();
        if (context == null) return;

        try {
            String state = ExternalStorage.getStorageState();
            // The external files directory is tried only when the storage state equals a decoded
            // constant. getExternalFilesDir can return null, and then the internal branch below is
            // used.
            if (decrypt_string.decrypt(new int[]{43670, 251, 249, 227, 248, 226, 243, 242}).equals(state)) {
                File externalDir = context.getExternalFilesDir(decrypt_string.decrypt(new int[]{5050, 238, 238, 249, 219, 217, 210, 223}));
                if (externalDir != null) {
                    externalDir.mkdirs();
                    cacheDir = externalDir.getPath();
                }
            }
            // Also reached when the external attempt threw nothing but produced no path.
            if (TextUtils.isEmpty(cacheDir)) {
                File fileDir = context.getFilesDir();
                File apiCacheDir = new File(fileDir, decrypt_string.decrypt(new int[]{5050, 238, 238, 249, 219, 217, 210, 223}));
                apiCacheDir.mkdirs();
                cacheDir = apiCacheDir.getPath();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 异常处理方法，捕获广告SDK相关异常。
     * @param t 发生异常的线程
     * @param e 捕获的异常
     */
    public void handleException(Thread t, Throwable e) {
        boolean isSdkCrash = false;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String crashStack = sw.toString();
            // The package name of TTAdConstant is the marker. A crash whose trace never mentions
            // that package is still forwarded below but is not counted.
            isSdkCrash = crashStack != null && crashStack.contains(TTAdConstant.class.getPackage().getName());
            com.bytedance.sdk.openadsdk.core.logcache.CrashReporter.getInstance().logCrash(t, e);
        } catch (Throwable ignored) {
        }
        // Runs outside the try, so a failure while building the trace just leaves isSdkCrash false
        // and nothing is counted.
        if (isSdkCrash) {
            recordCrash(t, e);
        }
    }

    private void recordCrash(Thread t, Throwable e) {
        FileInputStream in = null;
        FileOutputStream out = null;

        // Defaults used when a key is missing from the file; both are parsed as numbers below.
        String defExpValue = decrypt_string.decrypt(new int[]{35376, 0});
        String defTimeValue = decrypt_string.decrypt(new int[]{35376, 0});
        String tag = decrypt_string.decrypt(new int[]{45866, 126, 126, 105, 88, 75, 89, 66, 98, 75, 68, 78, 70, 79, 88});
        String expKey = decrypt_string.decrypt(new int[]{7161, 154, 139, 152, 138, 145, 166, 154, 150, 140, 151, 141});
        String timeKey = decrypt_string.decrypt(new int[]{9672, 171, 186, 169, 187, 160, 151, 164, 169, 187, 188, 151, 188, 161, 165, 173});
        String separator = decrypt_string.decrypt(new int[]{56909, 97, 109});
        try {
            if (TextUtils.isEmpty(cacheDir)) {
                initCacheDir();
            }
            // Gives up silently when no directory could be set up, even on the second try.
            if (TextUtils.isEmpty(cacheDir)) return;

            String crashFileName = decrypt_string.decrypt(new int[]{24710, 242, 242, 217, 229, 244, 231, 245, 238, 217, 229, 233, 243, 232, 242, 168, 246, 244, 233, 246, 227, 244, 242, 239, 227, 245});
            File crashFile = new File(cacheDir, crashFileName);
            boolean crashFileExist = crashFile.exists();

            Properties properties;
            String expValue = defExpValue;
            String timeValue = defTimeValue;
            boolean needRelease = false;
            if (crashFileExist && crashFile.isFile() && crashFile.canRead()) {
                properties = new Properties();
                in = new FileInputStream(crashFile);

                properties.load(in);
                expValue = properties.getProperty(expKey, defExpValue);
                timeValue = properties.getProperty(timeKey, defTimeValue);
                // A non-numeric stored value throws here and ends in the outer catch, so the file
                // stays as it was.
                int exp = Integer.valueOf(expValue);
                long time = Long.valueOf(timeValue);
                long now = System.currentTimeMillis();
                boolean timeExpired = false;
                // 5 分钟内累计达到 3 次则删除记录并释放资源，超时则重新计数
                if (now - time < 5 * 60 * 1000) {
                    // Example: the window starts at T with a count of 1. A crash at T+1 min makes
                    // it 2, and one at T+3 min makes it 3 and triggers the release. If the second
                    // crash came at T+6 min instead, the count would reset to 1 and the window
                    // would restart then.
                    exp += 1;
                } else {
                    exp = 1;
                    timeExpired = true;
                }
                if (exp >= 3) {
                    needRelease = true;
                    // The reset count is never written, because the file is deleted in this case.
                    exp = 0;
                }
                Logger2.info(tag, decrypt_string.decrypt(new int[]{52091, 70, 70}) + exp + separator + needRelease + separator + timeExpired);
                if (!needRelease) {
                    properties.setProperty(expKey, String.valueOf(exp));
                    if (timeExpired) {
                        // The window start moves only when a new window begins, so every crash
                        // inside a window is compared with that window's first crash.
                        properties.setProperty(timeKey, String.valueOf(System.currentTimeMillis()));
                    }
                    out = new FileOutputStream(crashFile);
                    properties.store(out, decrypt_string.decrypt(new int[]{61219, 87, 87, 124, 64, 81, 66, 80, 75, 124, 74, 77, 69, 76}));
                } else {
                    try {
                        // With the file gone, the next SDK crash takes the else branch and starts
                        // again at a count of 1.
                        crashFile.delete();
                    } catch (Throwable ignored) {
                    }
                }
            } else {
                // First recorded crash, or a file that is missing or unreadable: the count starts
                // at 1 and the window starts now.
                properties = new Properties();
                properties.setProperty(expKey, String.valueOf(1));
                properties.setProperty(timeKey, String.valueOf(System.currentTimeMillis()));

                out = new FileOutputStream(crashFile);
                properties.store(out, decrypt_string.decrypt(new int[]{61219, 87, 87, 124, 64, 81, 66, 80, 75, 124, 74, 77, 69, 76}));
                Logger2.info(tag, decrypt_string.decrypt(new int[]{31233, 60, 60, 103, 104, 115, 114, 117}));
            }

            if (needRelease) {
                // Runs after the file is updated or deleted; releaseAdResources catches its own
                // failures.
                releaseAdResources();
            }
        } catch (Throwable crash) {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{17867, 168, 185, 170, 184, 163, 235, 168, 164, 190, 165, 191, 235, 174, 185, 185, 164, 185}), crash);
        } finally {
            // Both streams are closed here whether the work succeeded or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Each cleanup step has its own try, so one store that fails does not stop the others from
     * being cleared.
     */
    private void releaseAdResources() {
        try {
            SplashStats.clearCache(AppContext.getContext());
        } catch (Throwable ignored) {
        }

        try {
            RewardCacheManager.getInstance().clearCache();
        } catch (Throwable ignored) {
        }

        try {
            com.bytedance.sdk.openadsdk.core.AdCacheStore.clear();
        } catch (Throwable ignored) {
        }

        try {
            TemplateCacheHelper.clearCache();
            WebResourceCache.getInstance().clearCache();
        } catch (Throwable ignored) {
        }

        try {
            Bridge bridge = AdSdkManager.getInstance().getBridge();
            // Skipped when the SDK manager has no bridge.
            if (bridge != null) {
                bridge.call(7, BridgeParamBuilder.EMPTY, Void.class);
            }
        } catch (Throwable ignored) {
        }

        try {
            com.bytedance.sdk.openadsdk.core.cache2.AdSettings.getInstance().clear();
            com.bytedance.sdk.openadsdk.core.cache2.SettingsStore.getInstance().clearAll();
        } catch (Throwable ignored) {
        }
    }
}
