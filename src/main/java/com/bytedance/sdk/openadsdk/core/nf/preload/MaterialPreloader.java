/*
 * Downloads a batch of material items described by a JSON array, checks each against policy and
 * version rules, verifies its checksum and keeps it in an app-private directory with a JSON
 * descriptor in a list directory. preload parses the items on a background task and hands them to
 * downloadAll, which takes an exclusive file lock, runs downloadItem for each item on its own task
 * and waits on a latch before clearing leftover files. prepareItem returns a numeric status code
 * per item; downloadItem logs and reports that code, and reportResult passes outcomes to an
 * optional EventListener. The lock stream, the static completedFiles map and the static timing
 * fields are shared by all item tasks.
 */
package com.bytedance.sdk.openadsdk.core.nf.preload;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.bridge.proto.value.builder.BridgeResultBuilder;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.FileDownloader;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.nf.abi.AbiResolver;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialPreloader {

    /**
     * Carries a numeric status code with the message, so a failure in prepareItem (9 for a failed
     * download, 14 for any other exception) reaches downloadItem as the same kind of code its
     * normal returns use.
     */
    private static final class PreloadException extends Exception {
        public PreloadException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        private int code;

        int getCode() {
            return code;
        }
    }

    /**
     * Mutable record for one entry of the input array: parseItems fills key, version, policy,
     * token, url, checksum and the version bounds, and prepareItem later fills needsUpdate,
     * localPath and filePath.
     */
    private static final class PreloadItem {
        public String key;
        public int version;
        public int policy;
        public String token;
        
        public String url;
        public int minVersion;
        public int maxVersion;
        public String checksum;
        
        public boolean needsUpdate;
        public String localPath;
        public String filePath;
        
        /**
         * Only the key, version, checksum, version bounds, needsUpdate and both paths go into the
         * JSON; url, token and policy are left out. The same text is written as the descriptor
         * file and sent to the listener as value 2, and a JSONException yields a fixed fallback
         * string.
         */
        @Override
        public String toString() {
            try {
                JSONObject jsonObj = new JSONObject();

                jsonObj.put(decrypt_string.decrypt(new int[]{5100, 156, 141, 143, 135, 141, 139, 137, 179, 130, 141, 129, 137}), key)
                        .put(decrypt_string.decrypt(new int[]{47725, 27, 8, 31, 30, 4, 2, 3, 50, 14, 2, 9, 8}), version)
                        .put(decrypt_string.decrypt(new int[]{1407, 12, 22, 24, 17}), checksum)
                        .put(decrypt_string.decrypt(new int[]{22979, 174, 162, 187, 156, 181, 166, 177, 176, 170, 172, 173}), maxVersion)
                        .put(decrypt_string.decrypt(new int[]{15191, 58, 62, 57, 8, 33, 50, 37, 36, 62, 56, 57}), minVersion)
                        .put(decrypt_string.decrypt(new int[]{42294, 95, 69, 105, 68, 83, 64, 83, 68, 66}), needsUpdate)
                        .put(decrypt_string.decrypt(new int[]{35562, 135, 142, 223}), localPath)
                        .put(decrypt_string.decrypt(new int[]{16853, 165, 185, 160, 178, 188, 187, 138, 179, 188, 185, 176}), filePath);

                return jsonObj.toString();
            } catch (JSONException e) {}

            return decrypt_string.decrypt(new int[]{33238});
        }
    }

    /**
     * Holds the stream whose channel owns the file lock from acquireLock; closing it in
     * clearOldFiles (or on a failed lock) releases the lock.
     */
    private FileOutputStream lockStream;
    private EventListener eventListener;

    /**
     * Set around downloader.execute in prepareItem and read by downloadItem to report the
     * duration; being static, they hold the values of the most recent download by any item, and 0
     * before any download has run.
     */
    private static long downloadStartMillis;
    private static long downloadEndMillis;

    private MaterialPreloader() {}

    /**
     * Created eagerly, so every caller of getInstance shares one listener field and one lock
     * stream.
     */
    private static final MaterialPreloader INSTANCE = new MaterialPreloader();

    public static MaterialPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Null or empty input returns at once. The application context is resolved on the caller's
     * thread, while parsing and every download run in the submitted task; any Throwable from them
     * is only logged.
     */
    public void preload(final JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        final Context context =
            AppContext.getContext().getApplicationContext();

        TaskExecutor.submit(new AsyncTask2(
            decrypt_string.decrypt(new int[]{25581, 152, 157, 137, 140, 153, 136, 189, 129, 152, 138, 132, 131})
        ) {
            @Override
            public void run() {
                try {
                    final List<PreloadItem> itemList = parseItems(jsonArray);
                    downloadAll(context, itemList);
                } catch (Throwable e) {
                    Logger2.debug(
                        decrypt_string.decrypt(new int[]{54924, 220, 224, 249, 235, 229, 226, 217, 252, 232, 237, 248, 233, 254}),
                        decrypt_string.decrypt(new int[]{22355, 6, 61, 54, 43, 35, 54, 48, 39, 54, 55, 115, 54, 33, 33, 60, 33, 115, 36, 59, 54, 61, 115, 38, 35, 55, 50, 39, 54, 105, 115 })
                                + e
                    );
                }
            }
        });
    }

    /**
     * Combines the item's own policy with the configured policy for the key. An item value of 1, 2
     * or 3 overrides the config, 4 or 5 denies outright, -1 keeps the config value, and any other
     * value keeps it too except that config 3 becomes 1. The final value then decides: 1 needs
     * Wi-Fi, 3 to 5 deny, and 2 or anything else allows.
     */
    private boolean isAllowedToDownload(
        final Context context,
        final int itemPolicy,
        final String key
    ) {
        final int configPolicy = AdSdkManager.getInstance()
            .getPolicyConfig()
            .getPolicy(key);

        int finalPolicy = configPolicy;
        if (itemPolicy != -1) {
            switch(itemPolicy) {
                case 1:
                case 2:
                case 3:
                    finalPolicy = itemPolicy;
                    break;
                case 4:
                case 5:
                    return false;
                default:
                    // Example: an item parsed without a policy field carries -2 and lands here;
                    // with config policy 3, the final policy becomes 1, so the download runs only
                    // on Wi-Fi instead of being denied.
                    if (configPolicy == 3) {
                        finalPolicy = 1;
                    }
                    break;
            }
        }

        switch(finalPolicy) {
            // The default label sits with case 2, so unknown policy values allow the download.
            default:
            case 2:
                break;
            case 1:
                if (!DeviceUtils2.isWifi(context)) {
                    return false;
                }
                break;
            case 3:
            case 4:
            case 5:
                return false;
        }

        return true;
    }

    /**
     * Runs the whole batch while holding a file lock in the cache directory, so a second holder of
     * that lock causes this call to skip all items.
     */
    private void downloadAll(final Context context, final List<PreloadItem> itemList) {
        Logger2.debug(
            decrypt_string.decrypt(new int[]{33826, 114, 78, 87, 69, 75, 76, 119, 82, 70, 67, 86, 71, 80}),
            decrypt_string.decrypt(new int[]{44253, 141, 175, 184, 173, 188, 175, 184, 253, 169, 178, 253, 185, 178, 170, 179, 177, 178, 188, 185 })
        );

        // The lock attempt, the batch and the finally cleanup all run inside this one monitor.
        synchronized (decrypt_string.decrypt(new int[]{26741, 42, 42, 1, 1, 42, 5, 25, 42, 0, 5, 42, 25, 26, 22, 30, 42, 42})) {
            try {
                // When the file lock is not obtained the method returns, but the finally block
                // still runs clearOldFiles.
                if (acquireLock(context)) {
                    Logger2.debug(
                        decrypt_string.decrypt(new int[]{58975, 15, 51, 42, 56, 54, 49, 10, 47, 59, 62, 43, 58, 45}),
                                decrypt_string.decrypt(new int[]{47050, 153, 190, 171, 184, 190, 234, 174, 165, 189, 164, 166, 165, 171, 174, 240, 234})
                                + itemList.size()
                    );

                    // One count per item; an empty list gives a count of 0 and await returns at
                    // once.
                    final CountDownLatch latch = new CountDownLatch(itemList.size());
                    for (final PreloadItem item : itemList) {
                        TaskExecutor.submit(new AsyncTask2(
                                decrypt_string.decrypt(new int[]{1126, 22, 10, 70, 2, 9, 17, 8, 10, 9, 7, 2})
                        ) {
                            @Override
                            public void run() {
                                downloadItem(context, item);
                                // countDown follows downloadItem, so await returns only after
                                // every item's task has finished its work.
                                latch.countDown();
                            }
                        });
                    }

                    // An interruption here lands in the catch below and is reported with code 14.
                    latch.await();

                    Logger2.debug(
                        decrypt_string.decrypt(new int[]{48862, 142, 178, 171, 185, 183, 176, 139, 174, 186, 191, 170, 187, 172}),
                        decrypt_string.decrypt(new int[]{38357, 144, 187, 177, 245, 177, 186, 162, 187, 185, 186, 180, 177 })
                    );
                } else {
                    Logger2.debug(
                            decrypt_string.decrypt(new int[]{55449, 201, 245, 236, 254, 240, 247, 204, 233, 253, 248, 237, 252, 235}),
                            decrypt_string.decrypt(new int[]{12495, 139, 160, 184, 161, 163, 160, 174, 171, 239, 190, 186, 166, 187, 227, 239, 162, 174, 182, 173, 170, 239, 160, 187, 167, 170, 189, 239, 191, 189, 160, 172, 170, 188, 188, 239, 166, 188, 239, 171, 160, 184, 161, 163, 160, 174, 171, 166, 161, 168})
                    );
                    return;
                }
            } catch (Exception e) {
                // Batch-level failures are reported with a fixed key and url, version 0, code 14
                // and a duration of 0.
                EventReporter2.getInstance().reportPreload(
                        decrypt_string.decrypt(new int[]{11059}),
                    6466,
                    0,
                        decrypt_string.decrypt(new int[]{3688}),
                    14,
                    e.getMessage(),
                    0
                );

                Logger2.info(
                    decrypt_string.decrypt(new int[]{61737, 121, 69, 92, 78, 64, 71, 124, 89, 77, 72, 93, 76, 91}),
                    decrypt_string.decrypt(new int[]{30269, 117, 92, 83, 89, 81, 88, 29, 91, 84, 81, 88, 29, 88, 79, 79, 82, 79, 7, 29}) + e
                );
            } finally {
                // Runs on every path, including the early return, closing the lock stream and
                // removing leftover partial downloads.
                clearOldFiles(context);
            }
        }
    }

    /**
     * Creates the cache directory and lock file when missing, then opens the file and asks for a
     * non-blocking lock. Returns true only when a valid lock is held in lockStream; every other
     * outcome closes what was opened and returns false.
     */
    private boolean acquireLock(final Context context) {
        final String TAG = decrypt_string.decrypt(new int[]{19939, 179, 143, 150, 132, 138, 141, 182, 147, 135, 130, 151, 134, 145 });

        try {
            final File cacheDir = getCacheDir(context);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            final File lockFile = new File(cacheDir, decrypt_string.decrypt(new int[]{7596, 217, 220, 200, 205, 216, 201, 130, 192, 195, 207, 199}));
            if (!lockFile.exists()) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{36775, 196, 213, 194, 198, 211, 194, 135, 203, 200, 196, 204, 135, 193, 206, 203, 194}));
                lockFile.createNewFile();
            }

            // If createNewFile failed the file is still missing and the method falls through to
            // log and return false.
            if (lockFile.exists()) {
                lockStream = new FileOutputStream(lockFile);

                final FileLock lock = lockStream.getChannel().tryLock();
                // A null lock means another process holds it; a lock already held in this process
                // makes tryLock throw, which the catch below handles.
                if (lock == null || !lock.isValid()) {
                    Logger2.info(TAG, decrypt_string.decrypt(new int[]{22127, 46, 12, 30, 26, 6, 29, 10, 79, 9, 6, 3, 10, 79, 3, 0, 12, 4, 79, 9, 14, 6, 3, 10, 11}));
                    lockStream.close();
                    return false;
                }

                return true;
            }

            Logger2.info(TAG, decrypt_string.decrypt(new int[]{16198, 37, 52, 35, 39, 50, 35, 102, 42, 41, 37, 45, 102, 32, 47, 42, 35, 102, 32, 39, 47, 42, 35, 34}));

        } catch (Throwable e){
            // Closes the stream on any failure so no half-opened lock stream is left behind.
            if (lockStream != null) {
                try {
                    lockStream.close();
                } catch (IOException ignored) {
                }
            }
            Logger2.info(TAG,
                    decrypt_string.decrypt(new int[]{31530, 126, 88, 83, 10, 77, 79, 94, 10, 76, 67, 70, 79, 10, 70, 69, 73, 65, 10, 76, 75, 67, 70, 79, 78, 16}) + e
            );
        }

        return false;
    }

    /**
     * Closing lockStream releases the file lock before the directory is emptied. Every entry in
     * the cache directory except the lock file is deleted; downloads land in this directory and a
     * verified file is moved out of it, so what remains here is unverified or partial data.
     */
    private void clearOldFiles(final Context context) {
        /* remove all other files */
        if (lockStream != null) {
            try {
                lockStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final File cacheDir = getCacheDir(context);
        if (!cacheDir.exists()) {
            return;
        }

        for (File cacheFile: cacheDir.listFiles()) {
            try {
                if (!decrypt_string.decrypt(new int[]{26251, 254, 251, 239, 234, 255, 238, 165, 231, 228, 232, 224}).equals(cacheFile.getName())) {
                    cacheFile.delete();
                }
            } catch (Exception e) {
                Logger2.debug(
                    decrypt_string.decrypt(new int[]{42041, 105, 85, 76, 94, 80, 87, 108, 73, 93, 88, 77, 92, 75}),
                        decrypt_string.decrypt(new int[]{42755, 103, 102, 111, 102, 119, 102, 35, 101, 106, 111, 102, 35, 101, 98, 106, 111, 102, 103, 57, 35}) + e
                );
            }
        }
    }

    /**
     * getDir with mode 0 returns an app-private directory, creating it when needed; the three
     * subdirectories below all live inside it.
     */
    private static File getAppDir(final Context context) {
        return context.getDir(decrypt_string.decrypt(new int[]{57828, 144, 144, 187, 148, 133, 138, 131, 136, 129, 187, 134, 157, 143, 146, 187, 130, 141, 136, 129}), 0);
    }

    /**
     * Each suffix starts with a separator; java.io.File still resolves it as a child of the app
     * directory.
     */
    private static final String tempDirSuffix = File.separator + decrypt_string.decrypt(new int[]{6881, 143, 132, 153, 149});
    private static final String cacheDirSuffix = File.separator + decrypt_string.decrypt(new int[]{38542, 250, 227, 254});
    private static final String listDirSuffix = File.separator + decrypt_string.decrypt(new int[]{24358, 69, 73, 72, 64});

    private static File getCacheDir(final Context context) {
        return new File(getAppDir(context),cacheDirSuffix);
    }

    private static File getTempDir(final Context context) {
        return new File(getAppDir(context), tempDirSuffix);
    }

    private static File getListDir(final Context context) {
        return new File(getAppDir(context), listDirSuffix);
    }

    /**
     * The one key matching this fixed string skips the material config lookup and is checked
     * against SdkConfig.VERSION_CODE and the constant 6466 instead.
     */
    private static boolean isSpecialKey(final PreloadItem item) {
        final String key = item.key;
        return decrypt_string.decrypt(new int[]{62884, 199, 203, 201, 138, 198, 221, 208, 193, 192, 138, 212, 197, 202, 195, 200, 193}).equals(key);
    }

    /**
     * A denied policy gives code 20 with a message built from the policy config and the item
     * policy, and the listener is not called. Otherwise prepareItem's code goes to reportResult. A
     * PreloadException supplies its own code and triggers notifyEvent with 1004 instead. Every
     * path ends with one log line and one report carrying 6466 for the special key, else 0.
     */
    private void downloadItem(final Context context, final PreloadItem item) {
        int code;
        String msg;
        try {
            if (!isAllowedToDownload(context, item.policy, item.key)) {
                code = 20;
                msg = AdSdkManager.getInstance()
                    .getPolicyConfig()
                        + decrypt_string.decrypt(new int[]{61764, 126})
                    + item.policy;
            } else {
                code = prepareItem(context, getCacheDir(context), item);
                // Only reached when prepareItem returned normally; thrown failures are handled by
                // notifyEvent in the catch below.
                reportResult(item, code);
                msg = decrypt_string.decrypt(new int[]{35866});
            }
        } catch (final PreloadException e) {
            code = e.getCode();
            msg = e.getMessage();

            notifyEvent(item.key, 1004);
        }

        String logInfo = decrypt_string.decrypt(new int[]{51934, 154, 177, 169, 176, 178, 177, 191, 186, 254, 246}) + item.key
            + decrypt_string.decrypt(new int[]{3475, 191})
            + item.version + decrypt_string.decrypt(new int[]{53858, 75, 88, 66}) + code
            + decrypt_string.decrypt(new int[]{25547, 231, 235})
            + msg;
        Logger2.debug(
                decrypt_string.decrypt(new int[]{37301, 229, 217, 192, 210, 220, 219, 224, 197, 209, 212, 193, 208, 199}),
                logInfo
        );

        EventReporter2
            .getInstance()
            .reportPreload(
                item.key,
                isSpecialKey(item) ? 6466 : 0,
                item.version,
                item.url,
                code,
                msg,
                downloadEndMillis - downloadStartMillis
            );
    }

    /**
     * Skipped when no listener is set or the code is 18 or 21. Codes 6, 10 and 16 are sent as
     * success with code 0, anything else as failure with 1004; value 2 holds the item JSON and
     * value 3 the key.
     */
    private void reportResult(final PreloadItem item, int code) {
        final EventListener listener = eventListener;
        final String TAG = decrypt_string.decrypt(new int[]{55718, 246, 202, 211, 193, 207, 200, 243, 214, 194, 199, 210, 195, 212 });

        if (listener != null && isReportable(item, code)) {
            final ValueSet valueSet = BridgeParamBuilder.create()
                .put(2, item.toString())
                .put(3, item.key)
                .build();

            final Result result = BridgeResultBuilder.create()
                .success(code == 6 || code == 10 || code == 16)
                .code(
                        code == 6 || code == 10 || code == 16
                                ? 0
                                : 1004
                )
                .values(valueSet)
                .build();

            try {
                // The listener answers with a ValueSet; a true boolean under 4 means it accepted
                // the file, which is then recorded and its token saved.
                ValueSet callResult = listener.onEvent(1, result);
                if (callResult != null
                        && callResult.booleanValue(4)) {
                    // Example: a code-10 item never had filePath set, so an accepted result
                    // returns here without recording the file or saving the token.
                    if (item.filePath != null) {
                        // The recorded name lets prepareItem return 21 later in this process when
                        // that file is missing, instead of downloading it again.
                        completedFiles.put(item.key, new File(item.filePath).getName());
                    } else {
                        return;
                    }

                    saveToStore(item.key, item.token);

                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{15882, 75, 110, 110, 42, 99, 100, 121, 126, 107, 102, 102, 111, 110, 42, 122, 97, 109, 48, 42}) + completedFiles.values());
                }
            } catch (Exception e) {
                Logger2.error(TAG, decrypt_string.decrypt(new int[]{48927, 91, 112, 104, 113, 115, 112, 126, 123, 63, 111, 115, 63, 123, 112, 113, 122, 51, 63, 125, 106, 107, 63, 118, 113, 108, 107, 126, 115, 115, 63, 122, 109, 109, 112, 109, 37}) + e.getMessage());
            }

        } else {
            Logger2.debug(
                    TAG,
                    decrypt_string.decrypt(new int[]{13946, 19, 20, 9, 14, 27, 22, 22, 42, 22, 15, 29, 19, 20, 64, 90, 28, 27, 19, 22, 31, 30, 90, 20, 21, 90, 20, 21, 14, 19, 28, 3 })
            );
        }
    }

    /**
     * The result depends only on the code: 18 (already at this version) and 21 (version marked or
     * file already accepted) are not passed to the listener.
     */
    private boolean isReportable(PreloadItem item, int code) {
        isSpecialKey(item);
        return code != 21 && code != 18;
    }

    /**
     * A null key is ignored; the token may be an empty string because parseItems reads it with
     * optString.
     */
    private static void saveToStore(String key, String token) {
        if (key == null) {
            return;
        }

        AdSdkManager.getInstance().saveToken(key, token);
    }

    /**
     * Maps an item key to the name of the cached file the listener accepted; it is static, so
     * entries last for the whole process and are read in prepareItem.
     */
    private static final HashMap<String, String> completedFiles = new HashMap<>();

    /**
     * Checks run in a fixed order and the first hit decides the code: 2 no url, 12 no key, 17 key
     * absent from material config, 18 version already current, 21 version marker present, 19
     * current version out of range, 10 special key not newer than the SDK, 1 no checksum, 16
     * already cached, 21 already accepted. Then it downloads: 13 missing or bad file, 6 stored, 15
     * descriptor not written, 5 move failed. The tempDir parameter is the download target, which
     * downloadItem sets to the cache directory.
     */
    private static int prepareItem(
        final Context context,
        final File tempDir,
        final PreloadItem item
    ) throws PreloadException {
        try {
            if (item == null || TextUtils.isEmpty(item.url)) {
                return 2;
            }

            // no key
            if (TextUtils.isEmpty(item.key)) {
                return 12;
            }

            // key is not in list
            if(!isSpecialKey(item)
                    && !AdSdkManager.getInstance().getMaterialConfig().has(item.key)
            ) {
                return 17;
            }

            if (isVersionMatch(item)) {
                return 18;
            }

            if (hasVersionMarker(item.version)) {
                return 21;
            }

            if (!isVersionInRange(item)) {
                return 19;
            }

            final File listDir = getListDir(context);
            if (!listDir.exists()) {
                listDir.mkdirs();
            }

            // For the special key no file is downloaded: only a descriptor named from the hashed
            // key and VERSION_CODE is written, with both bounds pinned to VERSION_CODE and
            // needsUpdate set.
            if (isSpecialKey(item) && SdkConfig.VERSION_CODE >= item.version) {
                final String sb = decrypt_string.decrypt(new int[]{22226, 255}) +
                        HashUtils.hashString(item.key) +
                        decrypt_string.decrypt(new int[]{22226, 255}) +
                        SdkConfig.VERSION_CODE +
                        decrypt_string.decrypt(new int[]{22226, 255}) +
                        SdkConfig.VERSION_CODE;

                item.minVersion = item.maxVersion = SdkConfig.VERSION_CODE;
                item.needsUpdate = true;
                writeItem(new File(listDir, sb + decrypt_string.decrypt(new int[]{11492, 202, 135, 139, 138, 130})), item);

                return 10;
            }

            if (TextUtils.isEmpty(item.checksum)) {
                return 1;
            }

            // The hashed key appears in every file name for that key, which is what deleteMatching
            // uses to remove older files for the same key.
            final String pre = HashUtils.hashString(item.key);

            // The name combines the checksum hash, the key hash and both bounds, so a new checksum
            // for the same key gives a new name; the cache check below then misses and a download
            // starts.
            final String fileName = new StringBuilder(HashUtils.hashString(item.checksum))
                                    .append(decrypt_string.decrypt(new int[]{22226, 255}))
                                    .append(pre)
                                    .append(decrypt_string.decrypt(new int[]{22226, 255}))
                                    .append(item.minVersion)
                                    .append(decrypt_string.decrypt(new int[]{22226, 255}))
                                    .append(item.maxVersion)
                                    .toString();

            // Despite the local name, this is the directory that keeps verified files; the
            // download itself goes to tempDir.
            final File cacheDir = getTempDir(context);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            final File cacheFile = new File(cacheDir, fileName + decrypt_string.decrypt(new int[]{29081, 183, 248, 233, 242}));

            // found local cached file
            if (cacheFile.exists()) {
                // update path
                item.localPath = HashUtils.hashFile(cacheFile);
                item.filePath = cacheFile.getAbsolutePath();

                return 16;
            } else {
                // A missing file whose name matches the one the listener accepted for this key is
                // not fetched again.
                if (cacheFile.getName().equals(completedFiles.get(item.key))) {
                    return 21;
                }
            }

            // Code 7 is reported before the download begins, separately from the final report in
            // downloadItem.
            EventReporter2
                .getInstance()
                .reportPreload(item.key, isSpecialKey(item) ? 6466 : 0, item.version, item.url, 7, "", 0L);

            final File tmpFile = new File(tempDir, fileName);

            final FileDownloader downloader =
                    ConfigHolder
                        .getInstance()
                        .getClient()
                        .newDownloader();

            downloader.setUrl(item.url);
            // The downloader writes to tempDir under fileName, the same path as tmpFile checked
            // below.
            downloader.initFiles(tempDir.getAbsolutePath(), fileName);

            downloadStartMillis = System.currentTimeMillis();
            final DownloadResponse response = downloader.execute();
            if (response == null || !response.isSuccess()) {
                if (response != null) {
                    throw new PreloadException(9, response.getCode()
                            + decrypt_string.decrypt(new int[]{44782, 206, 212, 206})
                            + response.getMessage());
                }

                throw new PreloadException(9, decrypt_string.decrypt(new int[]{10572, 34, 35, 108, 62, 41, 63, 60, 35, 34, 63, 41}));
            }

            // The end time is set only after a successful response; a failed download throws first
            // and leaves it unchanged.
            downloadEndMillis = System.currentTimeMillis();

            if (!tmpFile.exists()) {
                return 13;
            }

            final String downloadedHash = HashUtils.hashFile(tmpFile);
            // The comparison ignores case; a file whose hash does not match is deleted and
            // reported like a missing file.
            if (downloadedHash == null || !downloadedHash.equalsIgnoreCase(item.checksum)) {
                tmpFile.delete();
                return 13;
            }

            // Clears earlier files for this key from both directories so one cached file and one
            // descriptor remain per key; tmpFile sits in tempDir, so it is not removed here.
            deleteMatching(cacheDir, pre);
            deleteMatching(listDir, pre);

            if (tmpFile.renameTo(cacheFile)) {
                final File listFile = new File(listDir, tmpFile.getName() + decrypt_string.decrypt(new int[]{11492, 202, 135, 139, 138, 130}));
                // 更新 path
                item.localPath = HashUtils.hashFile(cacheFile);
                item.filePath = cacheFile.getAbsolutePath();

                // Example: a config version of 3 and an item version of 5 give needsUpdate true;
                // equal or lower item versions give false.
                item.needsUpdate = item.version < resolveVersion(item);

                if (writeItem(listFile, item)) {
                    return 6;
                }

                return 15;
            } else {
                return 5;
            }
        } catch (Exception e) {
            Logger2.info(
                decrypt_string.decrypt(new int[]{12105, 25, 37, 60, 46, 32, 39, 28, 57, 45, 40, 61, 44, 59}),
                    decrypt_string.decrypt(new int[]{44828, 88, 115, 107, 114, 112, 115, 125, 120, 60, 122, 117, 112, 121, 60, 121, 110, 110, 115, 110, 38, 60}) + e
                );

            // A PreloadException keeps its own code (9); any other exception is wrapped with code
            // 14.
            if (e instanceof PreloadException) {
                throw (PreloadException) e;
            }

            throw new PreloadException(14, e.getMessage());
        }
    }

    /**
     * The current version is SdkConfig.VERSION_CODE for the special key, else the version parsed
     * from the key's material config entry, or 0 when the entry or field is missing. Both bounds
     * are inclusive; missing bounds parse to 0, so only a current version of 0 passes.
     */
    private static boolean isVersionInRange(final PreloadItem item) {
        final String key = item.key;

        int version = 0;
        if (isSpecialKey(item)) {
            version = SdkConfig.VERSION_CODE;
        } else {
            if (AdSdkManager.getInstance().getMaterialConfig()
                    .has(key)) {
                final JSONObject json =
                        AdSdkManager.getInstance()
                            .getMaterialConfig()
                            .optJSONObject(key);

                if (json != null) {
                    version = parseVersion(
                            json.optString(decrypt_string.decrypt(new int[]{2554, 137, 158, 145, 165, 140, 159, 136, 137, 147, 149, 148 }))
                    );
                }
            }
        }

        return version >= item.minVersion
                && version <= item.maxVersion
        ;
    }

    /**
     * The special key matches only when the item version equals 6466. Other keys compare against
     * the config version, which is 0 for a missing entry, so an item version of 0 then counts as a
     * match and returns 18.
     */
    private static boolean isVersionMatch(final PreloadItem item) {
        if (isSpecialKey(item)) {
            return 6466 == item.version;
        }

        final JSONObject json =
                AdSdkManager.getInstance()
                    .getMaterialConfig()
                    .optJSONObject(item.key);

        final int version = json != null ? parseVersion(
                json.optString(decrypt_string.decrypt(new int[]{57332, 132, 152, 129, 147, 157, 154, 171, 130, 145, 134, 135, 157, 155, 154 }))
        ) : 0;

        return version == item.version;
    }

    /**
     * Builds a path under the parent of the files directory from fixed segments and the item
     * version; the file's existence alone makes prepareItem return 21. A null files directory
     * counts as no marker.
     */
    private static boolean hasVersionMarker(int itemVersion) {
        final Context context = AppContext.getContext();
        final File parent = context.getFilesDir();
        if (parent == null) {
            return false;
        }

        String invalidVersionPath = parent.getParent()
            + decrypt_string.decrypt(new int[]{48522, 165, 250, 235, 228, 237, 230, 239, 213, 250, 165})
            + decrypt_string.decrypt(new int[]{35302, 133, 137, 139, 200, 132, 159, 146, 131, 130, 200, 150, 135, 136, 129, 138, 131})
            + decrypt_string.decrypt(new int[]{17908, 219, 130, 145, 134, 135, 157, 155, 154, 217})
            + itemVersion;

        return new File(invalidVersionPath).exists();
    }

    /**
     * Like isVersionInRange's lookup, except the special key resolves to the constant 6466 rather
     * than VERSION_CODE; used only to set needsUpdate.
     */
    private static int resolveVersion(final PreloadItem item) {
        int version = 0;

        final String key = item.key;
        if (isSpecialKey(item)) {
            version = 6466;
        } else {
            if (AdSdkManager.getInstance()
                    .getMaterialConfig()
                    .has(key)) {
                final JSONObject json =
                        AdSdkManager.getInstance()
                            .getMaterialConfig()
                            .optJSONObject(key);
                if (json != null) {
                    version = parseVersion(
                            json.optString(decrypt_string.decrypt(new int[]{27736, 40, 52, 45, 63, 49, 54, 7, 46, 61, 42, 43, 49, 55, 54 }))
                    );
                }
            }
        }

        return version;
    }

    /**
     * Overwrites the file with the item's JSON; any IOException returns false, which prepareItem
     * turns into code 15.
     */
    private static boolean writeItem(final File file, final PreloadItem item) {
        try {
            final FileWriter writer = new FileWriter(file);
            writer.write(item.toString());
            writer.close();
        } catch (IOException e) {
            Logger2.info(
                    decrypt_string.decrypt(new int[]{14426, 10, 54, 47, 61, 51, 52, 15, 42, 62, 59, 46, 63, 40}),
                    decrypt_string.decrypt(new int[]{14509, 250, 223, 196, 217, 200, 141, 206, 194, 195, 203, 196, 202, 141, 203, 204, 196, 193, 200, 201, 150})
            );

            return false;
        }

        return true;
    }

    /**
     * Deletes each file whose name contains key as a side effect inside the filter; the filter
     * always returns false, so the array from listFiles is empty and unused. Matching is by
     * substring anywhere in the name.
     */
    private static void deleteMatching(File parent, final String key) {
        parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name == null || !name.contains(key)) {
                    return false;
                }

                new File(dir, name).delete();
                Logger2.info(
                        decrypt_string.decrypt(new int[]{22105, 9, 53, 44, 62, 48, 55, 12, 41, 61, 56, 45, 60, 43}),
                        decrypt_string.decrypt(new int[]{52068, 32, 1, 8, 1, 16, 1, 68, 2, 13, 8, 1, 94, 68}) + name
                );

                return false;
            }
        });
    }

    /**
     * Entries that are not JSON objects are skipped. optString gives an empty string for missing
     * fields, so a missing url or checksum later yields code 2 or 1, and optInt gives version 0. A
     * missing policy becomes -2, which isAllowedToDownload handles in its default branch rather
     * than as -1.
     */
    private static List<PreloadItem> parseItems(final JSONArray jsonArray) {
        final List<PreloadItem> out = new ArrayList<>();
        if (jsonArray == null) {
            return out;
        }

        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject json = jsonArray.optJSONObject(i);
            if (json == null) {
                continue;
            }

            final PreloadItem item = new PreloadItem();

            item.key = normalizeType(
                json.optString(decrypt_string.decrypt(new int[]{46049, 145, 128, 130, 138, 128, 134, 132, 190, 143, 128, 140, 132}))
            );
            item.version = json.optInt(decrypt_string.decrypt(new int[]{20527, 89, 74, 93, 92, 70, 64, 65, 112, 76, 64, 75, 74}));
            item.token = json.optString(decrypt_string.decrypt(new int[]{14642, 68, 87, 64, 65, 91, 93, 92, 109, 92, 83, 95, 87}));

            item.url = json.optString(decrypt_string.decrypt(new int[]{29046, 18, 25, 1, 24, 26, 25, 23, 18, 41, 3, 4, 26}));
            item.checksum = json.optString(decrypt_string.decrypt(new int[]{57729, 242, 232, 230, 239}));

            item.minVersion = parseVersion(
                json.optString(decrypt_string.decrypt(new int[]{51764, 89, 93, 90, 107, 66, 81, 70, 71, 93, 91, 90}))
            );

            item.maxVersion = parseVersion(
                json.optString(decrypt_string.decrypt(new int[]{39207, 74, 70, 95, 120, 81, 66, 85, 84, 78, 72, 73}))
            );
            item.policy = json.optInt(
                decrypt_string.decrypt(new int[]{3808, 144, 140, 149, 135, 137, 142, 191, 149, 144, 132, 129, 148, 133, 191, 142, 133, 148, 151, 143, 146, 139}),
                    -2
            );

            out.add(item);
        }

        return out;
    }

    /**
     * Maps the CPU ABI from AbiResolver to one of three fixed labels, or a fallback for any other
     * ABI, and appends it to a fixed prefix; no network state is read here.
     */
    public static String getNetworkType() {
        final String cpuAbi = AbiResolver.getCpuAbi();
        final String abi;

        if (decrypt_string.decrypt(new int[]{14444, 13, 30, 1, 90, 88, 65, 26, 84, 13}).equals(cpuAbi)) {
            abi = decrypt_string.decrypt(new int[]{48511, 63, 73, 75});
        } else if (decrypt_string.decrypt(new int[]{13821, 156, 143, 144, 152, 156, 159, 148, 208, 139, 202, 156}).equals(cpuAbi)) {
            abi = decrypt_string.decrypt(new int[]{14355, 83, 32, 33});
        } else if (decrypt_string.decrypt(new int[]{48903, 102, 117, 106, 98, 102, 101, 110}).equals(cpuAbi)) {
            abi = decrypt_string.decrypt(new int[]{36727, 55, 22, 5, 26, 18, 22, 21, 30});
        } else {
            abi = decrypt_string.decrypt(new int[]{31491});
        }

        return decrypt_string.decrypt(new int[]{14431, 60, 48, 50, 113, 61, 38, 43, 58, 59, 113, 51, 54, 41, 58, 113, 51, 54, 43, 58}) + abi;
    }

    /**
     * Three specific key strings are mapped to one shared key; any other value, null included, is
     * returned as given.
     */
    public static String normalizeType(final String key) {
        if(decrypt_string.decrypt(new int[]{41898, 201, 197, 199, 132, 200, 211, 222, 207, 206, 132, 198, 195, 220, 207, 132, 198, 195, 222, 207, 234, 156, 158}).equals(key)
                || decrypt_string.decrypt(new int[]{16788, 247, 251, 249, 186, 246, 237, 224, 241, 240, 186, 248, 253, 226, 241, 186, 248, 253, 224, 241, 212, 167, 166}).equals(key)
                || decrypt_string.decrypt(new int[]{60660, 151, 155, 153, 218, 150, 141, 128, 145, 144, 218, 152, 157, 130, 145, 218, 152, 157, 128, 145, 180, 149, 134, 153, 145, 149, 150, 157}).equals(key)) {
            return decrypt_string.decrypt(new int[]{35061, 150, 154, 152, 219, 151, 140, 129, 144, 145, 219, 153, 156, 131, 144, 219, 153, 156, 129, 144});
        }

        return key;
    }

    /**
     * Removes every occurrence of one fixed substring, then parses an int. Null, empty or
     * non-numeric text gives 0; for example, an empty string throws NumberFormatException inside
     * and the method returns 0.
     */
    private static int parseVersion(final String version) {
        int out = 0;
        if (version != null) {
            try {
                out =
                    Integer.parseInt(
                            version.replace(
                                    decrypt_string.decrypt(new int[]{4109, 35}),
                                    decrypt_string.decrypt(new int[]{10889})
                            )
                    );
            } catch (Exception e) {}
        }

        return out;
    }

    /**
     * Sends a failure result carrying only the key under value 3 and the given code; with no
     * listener set it does nothing, and the listener's reply is ignored.
     */
    public void notifyEvent(final String key, final int code) {
        final EventListener listener = eventListener;
        if (listener == null) {
            return;
        }

        final ValueSet valueSet = BridgeParamBuilder.create()
            .put(3, key)
            .build();

        final Result result = BridgeResultBuilder.create()
            .success(false)
            .code(code)
            .values(valueSet)
            .build();

        listener.onEvent(1, result);
    }

}
