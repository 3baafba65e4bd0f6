/*
 * Process-wide in-memory registry of download objects keyed by id: models, event configs and
 * controllers live only in memory, while AdDownloadInfo records are also mirrored to AdInfoStore.
 * loadAdInfos fills the ad-info map from storage once. putAdInfo and removeAdInfos change the map
 * and the stored copy together. The lookup methods scan the ad-info values by package, URL or
 * download id. getBundle gathers the per-id objects into an AdTaskPoster, substituting a default
 * event config and controller when none was registered. Every map is a ConcurrentHashMap, so reads
 * take no lock.
 */
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadModelCache {
    /**
     * Read and set with double-checked locking, so storage is read at most once per process even
     * when loadAdInfos is called repeatedly or from several threads.
     */
    private volatile boolean loaded = false;

    private final ConcurrentHashMap<Long, DownloadModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, DownloadController> controllers = new ConcurrentHashMap<>();
    /**
     * Keyed by AdDownloadInfo.getAdId(), as putAdInfo shows, so getAdInfo and getBundle look
     * records up by ad id whatever their parameter is called.
     */
    private final ConcurrentHashMap<Long, AdDownloadInfo> adInfos = new ConcurrentHashMap<>();

    private static class Holder {
        private static DownloadModelCache instance = new DownloadModelCache();
    }

    public static DownloadModelCache getInstance() {
        return Holder.instance;
    }

    private DownloadModelCache() {}

    public void loadAdInfos() {
        AppExecutors.getInstance().postOrRun(() -> {
            if (!loaded) {
                synchronized (DownloadModelCache.class) {
                    if (!loaded) {
                        // putAll merges the stored entries in, so a record with the same id
                        // already put in memory before loading finished is replaced by the stored
                        // copy.
                        adInfos.putAll(AdInfoStore.getInstance().loadAll());
                        loaded = true;
                    }
                }
            }
        }, true);
    }

    /**
     * Keys the model by getId() and stamps its deep link, if any, with that id and the model's
     * package name. A null model is ignored.
     */
    public void putModel(DownloadModel model) {
        if (model != null) {
            models.put(model.getId(), model);
            if (model.getDeepLink() != null) {
                model.getDeepLink().setId(model.getId());
                model.getDeepLink().setPackageName(model.getPackageName());
            }
        }
    }

    public void putEventConfig(long downloadId, DownloadEventConfig config) {
        if (config != null) {
            eventConfigs.put(downloadId, config);
        }
    }

    public void putController(long downloadId, DownloadController controller) {
        if (controller != null) {
            controllers.put(downloadId, controller);
        }
    }

    /**
     * Updates memory first and then posts the write through AdInfoStore.save. It shares this
     * instance's lock with removeAdInfos. A null info is ignored.
     */
    public synchronized void putAdInfo(AdDownloadInfo info) {
        if (info == null) {
            return;
        }
        adInfos.put(info.getAdId(), info);
        AdInfoStore.getInstance().save(info);
    }

    public DownloadModel getModel(long downloadId) {
        return models.get(downloadId);
    }

    public DownloadEventConfig getEventConfig(long downloadId) {
        return eventConfigs.get(downloadId);
    }

    public DownloadController getController(long downloadId) {
        return controllers.get(downloadId);
    }

    public AdDownloadInfo getAdInfo(long downloadId) {
        return adInfos.get(downloadId);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it affect the cache but
     * never reach AdInfoStore.
     */
    public ConcurrentHashMap<Long, AdDownloadInfo> getAdInfos() {
        return adInfos;
    }

    /**
     * Linear scan that returns the first match in ConcurrentHashMap iteration order, which is not
     * insertion order. When several records share a package name, which one is returned is not
     * defined.
     */
    public AdDownloadInfo getAdInfoByPackage(String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (AdDownloadInfo info : adInfos.values()) {
            if (info != null && packageName.equals(info.getPackageName())) {
               return info;
            }
        }
        return null;
    }

    public AdDownloadInfo getAdInfoByUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        for (AdDownloadInfo value : adInfos.values()) {
            if (value != null && downloadUrl.equals(value.getDownloadUrl())) {
                return value;
            }
        }
        return null;
    }

    /**
     * Tries three strategies in order: a record whose download id equals the DownloadInfo id; then
     * a record whose ad id equals a long read from the DownloadInfo extra JSON; then a record
     * whose download URL equals the DownloadInfo URL. For example, if no record has download id 7
     * but the extra holds 42 and a record has ad id 42, that record is returned.
     */
    public AdDownloadInfo findAdInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        for (AdDownloadInfo adDownloadInfo : adInfos.values()) {
            if (adDownloadInfo != null && adDownloadInfo.getDownloadId() == downloadInfo.getId()) {
                return adDownloadInfo;
            }
        }
        // A parse failure of the extra JSON is only printed, and the search falls through to the
        // URL step.
        if (!TextUtils.isEmpty(downloadInfo.getExtra())) {
            try {
                JSONObject jsonExtra = new JSONObject(downloadInfo.getExtra());
                long downloadId = DownloadUtils.optLongValue(jsonExtra, decrypt_string.decrypt(new int[]{13348,65,92,80,86,69}));
                if (downloadId != 0) {
                    for (AdDownloadInfo adDownloadInfo : adInfos.values()) {
                        if (adDownloadInfo != null && adDownloadInfo.getAdId() == downloadId) {
                            return adDownloadInfo;
                        }
                    }
                    // Reported only when the extra carries a nonzero id that no record matches;
                    // the URL step still runs afterwards.
                    ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{51855,232,234,251,193,238,251,230,249,234,194,224,235,234,227,205,246,198,225,233,224}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (AdDownloadInfo info : adInfos.values()) {
            // TextUtils.equals treats two nulls as equal, so a DownloadInfo with a null URL
            // matches a record whose download URL is also null.
            if (info != null && TextUtils.equals(info.getDownloadUrl(), downloadInfo.getUrl())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Compares the int argument against each record's download id and returns the first hit in
     * iteration order.
     */
    public AdDownloadInfo findAdInfoByDownloadId(int downloadId) {
        for (AdDownloadInfo info : adInfos.values()) {
            if (info != null && info.getDownloadId() == downloadId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Never returns null. model and nativeModel may be null, while the default event config and
     * controller are fresh objects on each call and are not stored back in the cache.
     */
    public AdTaskPoster getBundle(long downloadId) {
        AdTaskPoster pair = new AdTaskPoster();
        pair.id = downloadId;
        pair.model = getModel(downloadId);
        pair.nativeModel = getAdInfo(downloadId);
        pair.eventConfig = getEventConfig(downloadId);
        if (pair.eventConfig == null) {
            pair.eventConfig = new com.ss.android.download.api.download.DefaultDownloadEventConfig();
        }
        pair.controller = getController(downloadId);
        if (pair.controller == null) {
            pair.controller = new com.ss.android.download.api.download.DefaultDownloadController();
        }
        return pair;
    }

    /**
     * Clears only the three in-memory maps; ad infos and their stored copies stay until
     * removeAdInfos is called.
     */
    public void removeById(long downloadId) {
        models.remove(downloadId);
        eventConfigs.remove(downloadId);
        controllers.remove(downloadId);
    }

    /**
     * Sets the package name on every ad info whose download URL matches, in memory only, and
     * returns the changed records keyed by ad id. An empty map is returned for an empty URL or
     * package name.
     */
    public Map<Long, AdDownloadInfo> updatePackageName(String url, String packageName) {
        Map<Long, AdDownloadInfo> packageAdInfoMap = new HashMap<>();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return packageAdInfoMap;
        }
        for (AdDownloadInfo info : adInfos.values()) {
            if (info != null && TextUtils.equals(info.getDownloadUrl(), url)) {
                info.setPackageName2(packageName);
                packageAdInfoMap.put(info.getAdId(), info);
            }
        }
        return packageAdInfoMap;
    }

    /**
     * Only models that are AdDownloadModel instances are updated; any other DownloadModel with the
     * same URL is left as it is.
     */
    public void setPackageNameForUrl(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }

        for (DownloadModel item : models.values()) {
            if (item instanceof AdDownloadModel) {
                if (TextUtils.equals(item.getDownloadUrl(), url)) {
                    ((AdDownloadModel) item).setPackageName(packageName);
                }
            }
        }
    }

    /**
     * Removes each id from memory and turns it into the same String.valueOf key that saveAll
     * writes, then deletes all those keys from storage in one batch.
     */
    public synchronized void removeAdInfos(List<Long> downloadIds) {
        final List<String> deleteKeys = new ArrayList<>();
        for (long id: downloadIds) {
            deleteKeys.add(String.valueOf(id));
            adInfos.remove(id);
        }
        AdInfoStore.getInstance().deleteKeys(deleteKeys);
    }
}
