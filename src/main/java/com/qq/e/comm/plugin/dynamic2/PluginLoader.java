/*
 * Gets a plugin archive onto disk, checks its md5, unpacks the zip entries under an ABI-specific
 * prefix, then loads a class through a native bridge and builds an instance of T from it. init
 * chooses a private directory and asks the subclass whether to load. It consults PluginStateStore
 * for a persisted fail count and a leftover flag, then tries the local archive, then a per-host
 * copy in non-main processes, and otherwise requests a download whose callback extracts the
 * archive and loads it. loadPlugin sets the flag before loading, so a flag still set at a later
 * init makes tryLoadLocal skip loading. It then stores either a zero count or an incremented fail
 * count. Each stage reports an event id and a result code through report.
 */
package com.qq.e.comm.plugin.dynamic2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache4.DownloadRequest;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.CpuAbiDetector;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.FileVerifier;
import com.qq.ads.comm.plugin.util.StringUtil;
import com.qq.ads.comm.plugin.util.TextHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import yaq.gdtadv;

public abstract class PluginLoader<T> {
    /**
     * A base64-decoded prefix joined with the primary ABI when CpuAbiDetector reports consistent
     * ABIs, or with the unknown-ABI name otherwise; it is both the extraction directory under
     * pluginDir and the zip-entry prefix that selects what to extract.
     */
    public static final String dirName = new StringBuilder().append(TextHelper.base64Decode(decrypt_string.decrypt(new int[]{11816, 73, 69, 29, 88}))).append(File.separator).append(CpuAbiDetector.checkAbiConsistency() ? CpuAbiDetector.primaryAbi : CpuAbiDetector.unknownAbi).toString();
    /**
     * Picked by the same ABI check as dirName and appended to config keys in parseConfig.
     */
    private static final String keySuffix = CpuAbiDetector.checkAbiConsistency() ? decrypt_string.decrypt(new int[]{35530, 149, 252, 254}) : decrypt_string.decrypt(new int[]{24823, 168, 196, 197});
    /**
     * Read once, when the class initializes; true only when the setting equals 1, and an absent
     * setting defaults to 0.
     */
    private static final boolean enabled = (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{7016, 9, 11, 7, 12}), 0) == 1);
    protected String moduleName;
    protected int maxFailCount;
    protected String pluginName;
    protected File pluginDir;
    protected boolean forceDownload;
    protected String pluginKey;
    protected String url;
    protected String md5;
    protected File pluginFile;
    protected T instance;
    protected Class<T> pluginClass;
    /**
     * Loaded from PluginStateStore in tryLoadLocal and increased by one, then persisted, on each
     * failed load.
     */
    private int failCount;
    /**
     * Assigned only when the archive held at least one entry under dirName.
     */
    private File extractedDir;

    private boolean isRetryExhausted() {
        // A count of 0 never exhausts. Otherwise, with maxFailCount 3, counts 1 and 2 allow
        // another try and 3 stops; a maxFailCount of 0 or less stops after the first failure.
        return failCount > 0 && failCount >= maxFailCount;
    }

    /**
     * Returns true when loading should be skipped: either the persisted fail count is exhausted,
     * or the flag left by loadPlugin is still set. consumeFlag also clears that flag and stores
     * Integer.MAX_VALUE under a count key for this plugin, and the skip is reported as 9800002
     * with code 101.
     */
    private boolean tryLoadLocal() {
        failCount = PluginStateStore.getLoadCount(pluginKey);
        if (isRetryExhausted()) {
            return true;
        }
        if (PluginStateStore.consumeFlag(pluginKey)) {
            report(9800002, 101, null);
            return true;
        }
        return false;
    }

    protected abstract boolean shouldLoad() throws Throwable;

    // Resolved through the native bridge
    private Class loadClass() throws Throwable {
        return (Class) gdtadv.getobjresult(337, 0, this);
    }

    protected DexClassLoader createClassLoader(String str, String str2) {
        return (DexClassLoader) gdtadv.getobjresult(338, 0, this, str, str2);
    }

    protected abstract boolean checkUpdate();

    void report(int eventId, int code, Throwable error) {
        ReportEvent reportEvent = new ReportEvent(eventId);
        // The stage tag is taken from createInfo() on every report; the pluginKey and the error's
        // stack trace are added only when present.
        reportEvent.setStage(createInfo().tag);
        reportEvent.setCode(code);
        ReportParams2 reportParams2 = new ReportParams2();
        if (this.pluginKey != null) {
            reportParams2.put(decrypt_string.decrypt(new int[]{4240, 230, 245, 226}), this.pluginKey);
        }
        if (error != null) {
            reportParams2.put(decrypt_string.decrypt(new int[]{21374, 17, 10}), Log.getStackTraceString(error));
        }
        reportEvent.setExtraParams(reportParams2);
        StatReporter.report(reportEvent);
    }

    protected abstract PluginInfo createInfo();

    public void init(Context context, String name) {
        try {
            String pathWithDefaultHost = FileUtils2.getPathWithDefaultHost(name);
            // getDir creates the private directory if it is missing; pluginDir is set before
            // shouldLoad, so subclasses can use it.
            this.pluginDir = context.getDir(pathWithDefaultHost, Context.MODE_PRIVATE);
            if (shouldLoad() && !tryLoadLocal()) {
                this.pluginFile = new File(this.pluginDir, this.pluginKey);
                File file = null;
                // In the main process the fallback file stays null, and extractPlugin(null, ...)
                // returns false without touching anything.
                if (!AppInfoUtil.isMainProcess()) {
                    file = new File(context.getDir(FileUtils2.appendHostSuffix(name, context.getPackageName()), Context.MODE_PRIVATE), this.pluginKey);
                }
                // reportFailure is false, so an md5 mismatch in a local copy silently falls
                // through to the next option.
                if (extractPlugin(this.pluginFile, false)) {
                    loadPlugin();
                } else if (extractPlugin(file, false)) {
                    this.pluginFile = file;
                    loadPlugin();
                } else {
                    // The whole plugin directory is wiped before the non-resumable download, so
                    // stale extracted entries and a bad archive do not survive; the archive lands
                    // at pluginDir/pluginKey.
                    FileUtils2.deleteRecursively(this.pluginDir);
                    DownloadRequest.DownloadRequestBuilder downloadRequestBuilder = new DownloadRequest.DownloadRequestBuilder();
                    DownloadRequest request = downloadRequestBuilder.setUrl(this.url).setDir(this.pluginDir).setName(this.pluginKey).setResumable(false).setForce(this.forceDownload).build();
                    ResourceCache.getInstance().requestCache(request, new DownloadCallback());
                }
            }
        } catch (Throwable e) {
            // Any throwable from init, including one from loadPlugin, is reported with code 199.
            report(9800000, 199, e);
        }
    }

    /**
     * Returns true when the file exists, its md5 matches and the zip reads without error, even if
     * no entry matched dirName.
     */
    protected boolean extractPlugin(File file, boolean reportFailure) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (!FileVerifier.getInstance().verify(this.md5, file)) {
            if (reportFailure) {
                report(9800000, 2, null);
            }
            return false;
        }
        File file3 = new File(this.pluginDir, dirName);
        ZipInputStream zipInputStream = null;
        try {
            ZipEntry nextEntry;
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            boolean extracted = false;
            while (true) {
                nextEntry = zipInputStream.getNextEntry();
                ZipEntry zipEntry = nextEntry;
                if (nextEntry == null) {
                    break;
                }
                String entryName = zipEntry.getName();
                if (!zipEntry.isDirectory() && entryName.startsWith(dirName)) {
                    File file4 = new File(this.pluginDir, entryName);
                    // An entry is rewritten unless the existing file matches both its size and
                    // CRC. ZipEntry reports -1 for a size or CRC that is not yet known while
                    // streaming, and such entries are always rewritten.
                    if (!file4.exists() || zipEntry.getSize() != file4.length() || zipEntry.getCrc() != StringUtil.crc32(file4)) {
                        file3.mkdirs();
                        FileUtils2.writeStreamSafely(file4, zipInputStream);
                    }
                    // Set for reused files too, so extractedDir is assigned whenever matching
                    // entries exist.
                    extracted = true;
                }
            }
            if (extracted) {
                this.extractedDir = file3;
            }
        } catch (Throwable e) {
            // A read or write failure is logged but not reported, and the caller sees false.
            Log.e(decrypt_string.decrypt(new int[]{2968, 221, 225, 253, 235}), Log.getStackTraceString(e));
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException unused) {
                }
            }
        }
        return true;
    }

    // Prefers the ABI-specific url/md5 pair, falling back to the generic pair
    protected boolean parseConfig(JSONObject config) {
        // The md5 key is read only when the ABI-specific url is non-empty. If either ABI-specific
        // value is empty, both are re-read from the generic keys, so url and md5 always come from
        // the same pair. For example, a present ABI url with an empty ABI md5 still ends with the
        // generic url and generic md5.
        this.url = config.optString(new StringBuilder().append(decrypt_string.decrypt(new int[]{43257, 140, 151})).append(keySuffix).toString());
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.md5 = config.optString(new StringBuilder().append(decrypt_string.decrypt(new int[]{21090, 17, 5, 12})).append(keySuffix).toString()))) {
            this.url = config.optString(decrypt_string.decrypt(new int[]{43257, 140, 151}));
            if (TextUtils.isEmpty(this.url)) {
                return false;
            }
            this.md5 = config.optString(decrypt_string.decrypt(new int[]{21090, 17, 5, 12}));
            if (TextUtils.isEmpty(this.md5)) {
                return false;
            }
        }
        return true;
    }

    protected Object[] buildArgs() {
        // The order matters: newInstance2 hands this array to the plugin constructor as one
        // Object[] argument.
        return new Object[]{PluginManager.getInstance().getAppContext(), DeviceUtil.getDeviceInfo(), PluginManager.getInstance().getPluginVersion().getVersionName(), Boolean.TRUE, PluginManager.getInstance().getPluginInfo().getId(), this.pluginDir.getAbsolutePath(), this.pluginName};
    }

    public T getInstance() {
        return this.instance;
    }

    protected void loadPlugin() throws Throwable {
        Integer num = null;
        // On Android 14 and above, apps targeting API 34 or higher must mark dynamically loaded
        // files read-only. If setReadOnly fails, the archive is deleted, code 5 is reported, and
        // no load is attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Context context = PluginManager.getInstance().getAppContext();
            if (context != null) {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null && applicationInfo.targetSdkVersion >= 34 && !this.pluginFile.setReadOnly()) {
                    this.pluginFile.delete();
                    report(9800000, 5, null);
                    return;
                }
            }
        }
        report(9800000, 0, null);
        // The flag is set before any class loading, so a crash inside loadClass or the constructor
        // leaves it set for tryLoadLocal on the next init.
        PluginStateStore.setFlag(this.pluginKey);
        // A null errorCode means success. Each catch maps one failure type to codes 3 through 9,
        // and any other throwable maps to 100; the specific catches must stay ahead of Throwable.
        Integer errorCode = num;
        Throwable error = null;
        try {
            this.pluginClass = loadClass();
            this.instance = newInstance2();
        } catch (ClassNotFoundException e) {
            error = e;
            errorCode = 3;
        } catch (InvocationTargetException e2) {
            error = e2;
            errorCode = 4;
        } catch (IllegalAccessException e3) {
            error = e3;
            errorCode = 5;
        } catch (InstantiationException e4) {
            error = e4;
            errorCode = 6;
        } catch (NoSuchMethodException e5) {
            error = e5;
            errorCode = 7;
        } catch (UnsatisfiedLinkError e6) {
            error = e6;
            errorCode = 8;
        } catch (IllegalAccessError e7) {
            error = e7;
            errorCode = 9;
        } catch (Throwable other) {
            error = other;
            errorCode = 100;
        }
        if (errorCode == null) {
            report(9800002, 0, null);
            // A count of 0 makes saveLoadCount remove the count key, so a success resets the retry
            // budget.
            PluginStateStore.saveLoadCount(this.pluginKey, 0);
        } else {
            // The count is pre-incremented and persisted: with maxFailCount 2 and failCount 1, the
            // value 2 is saved, the budget is now exhausted, and 9800003 is reported as well.
            PluginStateStore.saveLoadCount(this.pluginKey, ++failCount);
            report(9800002, errorCode.intValue(), error);
            if (isRetryExhausted()) {
                report(9800003, 0, error);
            }
        }
    }

    protected T newInstance2() throws NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        if (this.pluginClass != null) {
            // Needs a public constructor taking one Object[]. The arguments are wrapped in an
            // outer array so that buildArgs' array is passed as that single parameter and not
            // spread out as varargs.
            return this.pluginClass.getConstructor(new Class[]{Object[].class}).newInstance(new Object[]{buildArgs()});
        }
        // Reached when loadClass returned null; loadPlugin reports it as code 7.
        throw new NoSuchMethodException(decrypt_string.decrypt(new int[]{38733, 32, 0, 44, 36, 35, 14, 33, 44, 62, 62, 109, 36, 62, 109, 35, 34, 57, 109, 36, 35, 36, 57, 36, 44, 33, 36, 55, 40, 41}));
    }

    private class DownloadCallback implements com.qq.e.comm.plugin.download.DownloadCallback {
        @Override
        public void onFailed(DownloadError downloadError) {
            // Download failures are reported as 9800000 with code 4 and carry the DownloadError as
            // the error.
            PluginLoader.this.report(9800000, 4, downloadError);
        }

        @Override
        public void onCompleted(File file, long elapsedMillis) {
            try {
                // reportFailure is true here, so a downloaded archive failing md5 is reported with
                // code 2. Loading happens only after extraction succeeds and the subclass's
                // checkUpdate returns true.
                if (PluginLoader.this.extractPlugin(file, true) && PluginLoader.this.checkUpdate()) {
                    PluginLoader.this.loadPlugin();
                }
            } catch (Throwable e) {
                // Code 198 separates failures on the download-callback path from init's 199.
                PluginLoader.this.report(9800000, 198, e);
            }
        }
    }
}
