/*
 * Keeps lists of template entries as JSON-array strings under a caller key, each element an object
 * with two fields, in one of two private SharedPreferences files chosen by the secondary flag.
 * saveValue and getValue are the only storage path, and they switch to ProviderStore when
 * AdSettings reports remote storage. loadTemplates and loadNativeTemplates return the array stored
 * now and rebuild it in the background from TemplateCacheHelper or CacheManager2, so a later call
 * sees the refreshed data. delete and update edit a stored array by reading it, changing it and
 * writing the whole array back.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheHelper;
import com.bytedance.sdk.component.adexpress.template.ResourceMeta;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.prefs.ProviderStore;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.CacheManager2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.TemplateRecord;
import com.common.decrypt_string;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCacheStore {

    /**
     * 用于配置文件中存储key
     */
    private  volatile SharedPreferences appPrefs;
    /**
     * Each prefs field is opened once in the constructor: secondaryPrefs serves secondary=true
     * calls and appPrefs the others. Both are used only when remote storage is off.
     */
    private  volatile SharedPreferences secondaryPrefs;

    /**
     * Volatile so the double-checked locking in getInstance never returns a half-built instance to
     * another thread.
     */
    private  volatile static AdCacheStore instance;

    /**
     * Needs AppContext.getContext() to be set before the first getInstance call, since both files
     * are opened here.
     */
    public AdCacheStore() {
        appPrefs = AppContext.getContext()
                .getSharedPreferences(decrypt_string.decrypt(new int[]{24044,159,156,179,136,149,130,141,129,133,143,179,152,129,156,128,179,143,131,130,138,133,139}), Context.MODE_PRIVATE);
        secondaryPrefs = AppContext.getContext()
                .getSharedPreferences(decrypt_string.decrypt(new int[]{19114,217,218,245,206,211,196,203,199,195,201,245,222,199,218,198,245,201,197,196,204,195,205,245,220,153}), Context.MODE_PRIVATE);

    }

    public static AdCacheStore getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two racing
        // threads from each building a store.
        if (instance == null) {
            synchronized (AdCacheStore.class) {
                if (instance == null) {
                    instance = new AdCacheStore();
                }
            }
        }
        return instance;
    }


    /**
     * Always edits the primary (non-secondary) store.
     */
    public void removeItem(final String key, final String item) {
        delete(key, item, false);
    }

    /**
     * Removes only the first element whose matchKey field equals item, then rewrites the whole
     * array. Blank key or item, a missing value or an empty array leave storage untouched.
     */
    public void delete(String key, String item, boolean secondary) {
        if (TextUtils.isEmpty(item) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String value = getValue(key, null, secondary);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            JSONArray itemArray = new JSONArray(value);
            if (itemArray.length() <= 0) {
                return;
            }
            int removeTag = -1;
            String matchKey = decrypt_string.decrypt(new int[]{37368,145,156});
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject = itemArray.optJSONObject(i);
                // Elements that are not JSON objects are skipped.
                if (jsonObject == null) {
                    continue;
                }
                // getString throws when an object lacks the field. The catch then ends the delete
                // silently, so a malformed element before the match blocks removal.
                if (item.equals(jsonObject.getString(matchKey))) {
                    removeTag = i;
                    break;
                }
            }
            // Nothing is written when no element matched.
            if (removeTag != -1) {
                itemArray.remove(removeTag);
                saveValue(key, itemArray.toString(), secondary);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Always writes to the primary store.
     */
    public void saveTemplate(String key, ResourceMeta resourceMeta) {
        update(key, resourceMeta, false);
    }

    /**
     * Appends without checking for an existing element with the same key, so saving key "a" twice
     * leaves two elements for "a".
     */
    public void update(String key, ResourceMeta resourceMeta, boolean secondary) {
        if (resourceMeta == null || resourceMeta.getKey() == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String value = getValue(key, null, secondary);
            JSONArray itemArray = null;
            // Only a missing value starts a new array. A stored value that is not a JSON array
            // throws and is caught, and nothing is saved.
            if (value == null) {
                itemArray = new JSONArray();
            } else {
                itemArray = new JSONArray(value);
            }
            JSONObject item = new JSONObject();
            item.put(decrypt_string.decrypt(new int[]{48339,186,183}), resourceMeta.getKey());
            item.put(decrypt_string.decrypt(new int[]{33339,86,95,14}), resourceMeta.getData());
            itemArray.put(item);
            saveValue(key, itemArray.toString(), secondary);
        } catch (Exception e) {

        }

    }

    /**
     * When canShow is false, the result comes from AppContext's config and this store is bypassed.
     * Otherwise the caller gets the array stored before the refresh, so the first call after data
     * appears still returns null.
     */
    public JSONArray loadTemplates(final String key, int siteId) {
        if (!AdSettings.getInstance().canShow( siteId)) {
            return AppContext.getConfig().loadTemplateArray(key);
        }
        final String ret;
        try {
            // ret is read before the task is queued, so the task compares its rebuilt array
            // against exactly what this call returns.
            ret = getValue(key, null, false);
        } catch (Exception e) {
            return null;
        }
        try {
            String taskName = decrypt_string.decrypt(new int[]{23293,137,144,141,145,162,136,141,153,156,137,152,137,148,144,152});
            // Runs on TaskExecutor and may finish after this method returns.
            TaskExecutor.submit((new AsyncTask2(taskName) {
                @Override
                public void run() {
                    Set<TemplateEntry> templates = null;
                    boolean hasData = false;
                    try {
                        templates = TemplateCacheHelper.loadResources(key, false);
                        JSONArray itemArray = new JSONArray();
                        if (templates != null && templates.size() > 0) {
                            hasData = true;
                            for (TemplateEntry resourceItem : templates) {
                                if (resourceItem == null) {
                                    continue;
                                }
                                JSONObject item = new JSONObject();
                                item.put(decrypt_string.decrypt(new int[]{31005,116,121}), resourceItem.getKey());
                                item.put(decrypt_string.decrypt(new int[]{9709,128,137,216}), resourceItem.getData());
                                itemArray.put(item);
                            }
                        }

                        // Because equals(null) is false, the second clause alone covers the first.
                        // With ret null and no templates, "[]" is written; the store is rewritten
                        // whenever the rebuilt text differs from ret.
                        if ((ret == null && hasData) || !itemArray.toString().equals(ret)) {
                            saveValue(key, itemArray.toString(), false);
                        }
                    } catch (Exception e) {

                    }
                }
            }));
            // A null or empty stored value gives null, and text that fails to parse gives null at
            // the end.
            if (TextUtils.isEmpty(ret)) {
                return null;
            }
            return new JSONArray(ret);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same flow as loadTemplates, but on the secondary store and with CacheManager2 as the source.
     */
    public JSONArray loadNativeTemplates(final String key, int siteId) {
        if (!AdSettings.getInstance().canShow( siteId)) {
            // loadCachedItems builds the array straight from CacheManager2 and writes nothing.
            return loadCachedItems(key);
        }

        final String ret;
        try {
            ret = getValue(key, null, true);
        } catch (Exception e) {
            return null;
        }
        try {
            String taskName = decrypt_string.decrypt(new int[]{49023,11,18,15,19,32,10,15,27,30,11,26,11,22,18,26});
            TaskExecutor.submit((new AsyncTask2(taskName) {
                @Override
                public void run() {
                    Set<TemplateRecord> records = null;
                    boolean hasData = false;
                    try {
                        records = CacheManager2.getInstance().getAds(key);
                        JSONArray itemArray = new JSONArray();
                        String firstField = decrypt_string.decrypt(new int[]{11327,86,91});
                        String secondField = decrypt_string.decrypt(new int[]{30455,154,147,194});
                        if (records != null && records.size() > 0) {
                            hasData = true;
                            for (TemplateRecord item : records) {
                                if (item == null) {
                                    continue;
                                }
                                JSONObject itemJson = new JSONObject();
                                String idUrl = item.getCombinedKey();
                                // Only keys that split into exactly two parts are kept, and only
                                // the second part is stored; a key "x<sep>y" stores "y". A key
                                // with one or three parts is skipped.
                                String[] strings = idUrl.split(decrypt_string.decrypt(new int[]{22615,8}));
                                if (strings.length != 2) {
                                    continue;
                                }
                                itemJson.put(firstField , strings[1]);

                                itemJson.put(secondField, item.getData());
                                itemArray.put(itemJson);
                            }
                        }

                        if ((ret == null && hasData) || !itemArray.toString().equals(ret)) {
                            saveValue(key, itemArray.toString(), true);
                        }
                    } catch (Exception e) {

                    }
                }
            }));
            if (TextUtils.isEmpty(ret)) {
                return null;
            }
            return new JSONArray(ret);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns null when there are no records or on any exception. It returns an empty array when
     * every record was skipped.
     */
    public JSONArray loadCachedItems(String key) {
        try {
            Set<TemplateRecord> records = CacheManager2.getInstance().getAds(key);
            if (records == null || records.size() == 0) {
                return null;
            }
            JSONArray array = new JSONArray();
            String firstField = decrypt_string.decrypt(new int[]{40308,29,16});
            String secondField = decrypt_string.decrypt(new int[]{54924,225,232,185});
            for (TemplateRecord item : records) {
                if (item == null) {
                    continue;
                }
                JSONObject itemJson = new JSONObject();
                String idUrl = item.getCombinedKey();
                // Same two-part rule as loadNativeTemplates: the first part is dropped and records
                // with any other part count are left out.
                String[] strings = idUrl.split(decrypt_string.decrypt(new int[]{64937,246}));
                if (strings.length != 2) {
                    continue;
                }
                itemJson.put(firstField , strings[1]);

                itemJson.put(secondField, item.getData());
                array.put(itemJson);
            }
            return array;

        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{41773,111,68,73,98,93,89,121,64,93,65,96,76,67,76,74,72,95}), decrypt_string.decrypt(new int[]{64153,254,252,237,204,254,252,247,201,248,235,252,247,237,205,233,245,208,253,234,163,185}), e);
        }
        return null;
    }

    /**
     * Any Throwable is swallowed, so a failed write is silent. apply() updates memory at once and
     * writes the file asynchronously.
     */
    public void saveValue(String key, String value, final boolean secondary) {
        try {
            SharedPreferences prefs;
            String storeName;
            if (secondary) {
                prefs = secondaryPrefs;
                storeName = decrypt_string.decrypt(new int[]{8754,65,66,109,86,75,92,83,95,91,81,109,70,95,66,94,109,81,93,92,84,91,85,109,68,1});
            } else {
                prefs = appPrefs;
                storeName = decrypt_string.decrypt(new int[]{29663,172,175,128,187,166,177,190,178,182,188,128,171,178,175,179,128,188,176,177,185,182,184});
            }

            // isRemoteStore is checked on every call. If it changes between a write and a read,
            // the read goes to the other backend and will not see the value.
            if (AdSettings.getInstance().isRemoteStore()) {
                ProviderStore.putString(storeName, key, value);
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Throwable e) {}
    }

    /**
     * Uses the same backend choice as saveValue, and returns defValue on any error.
     */
    public String getValue(String key, String defValue, boolean secondary) {
        try {
            SharedPreferences prefs;
            String storeName;
            if (secondary) {
                prefs = secondaryPrefs;
                storeName = decrypt_string.decrypt(new int[]{16598,165,166,137,178,175,184,183,187,191,181,137,162,187,166,186,137,181,185,184,176,191,177,137,160,229});
            } else {
                prefs = appPrefs;
                storeName = decrypt_string.decrypt(new int[]{50677,134,133,170,145,140,155,148,152,156,150,170,129,152,133,153,170,150,154,155,147,156,146});
            }

            if (AdSettings.getInstance().isRemoteStore()) {
                return ProviderStore.getString(storeName, key, defValue);
            } else {
                return prefs.getString(key, defValue);
            }
        } catch (Throwable e) {}
        return defValue;
    }

}
