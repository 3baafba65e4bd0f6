/*
 * Keeps per-ad-type JSON ad data on disk under the temp data dir, in two directories: a versioned
 * store where each item is saved as its id plus an index, and a fresh store of plain id files
 * filled from a remote config. An in-memory index (versionMap) holds the highest stored index per
 * id. loadIndex builds that index, and it must run for an ad type before saveItem, loadCachedJson
 * or the versioned path of resolveItem can find anything. saveItem updates the index at once, then
 * writes the file on a serial executor and prunes older versions after a verified write. Read
 * methods report failure through small numeric codes rather than by throwing.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CacheStore {
    /**
     * True only when bit 64 of the integer setting is set; with the default of 15 (binary 1111)
     * that bit is clear, so it is false unless the setting supplies it. It decides whether
     * obtainItem deletes a file whose text reads as empty, and it is passed to the fresh loader in
     * loadIndex.
     */
    private static final boolean debugFlag =
            (PluginManager.getInstance().getPluginSettings().getInt(
                    decrypt_string.decrypt(new int[] { 53743, 155, 128 }), 15) & 64) != 0;

    private final File cacheDir;
    // AdType -> Map<AdId, VersionId>
    private final Map<AdType, Map<String, Integer>> versionMap;
    /**
     * Remote config set by the loader started in onAttach. loadIndex uses the entry keyed by the
     * ad type's id as that type's fresh-data URL, and it skips the fresh fetch while this is null
     * or empty.
     */
    private JSONObject config;

    CacheStore() {
        this.cacheDir = FileUtils2.getTempDataDir();
        this.versionMap = new HashMap<AdType, Map<String, Integer>>(6);
        // onAttach runs from the constructor so the config fetch starts before any loadIndex call;
        // whether config is set by then depends on when the loader calls back.
        onAttach();
    }

    /**
     * The flag picks one of two directory-name suffixes after the ad type id: true gives the fresh
     * directory of plain id files, false gives the versioned directory.
     */
    private File getAppDir(AdType adType, boolean configOrFresh) {
        return new File(cacheDir, adType.getId() +
                (configOrFresh ? decrypt_string.decrypt(new int[] { 2073, 70, 127, 123 }) : decrypt_string.decrypt(new int[] { 47654, 121, 73, 74 })));
    }

    /**
     * Fresh files are named by the source id alone; versioned files append a separator and the
     * item's index, so each version of an id is a separate file.
     */
    private String getFileName(AdData adData, boolean configOrFresh) {
        return configOrFresh ? adData.getSourceId() :
                adData.getSourceId() + decrypt_string.decrypt(new int[] { 30257, 110 }) + adData.getIndex();
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The trailing separator keeps
     * a sibling such as "/data/ab" from counting as inside "/data/a", so a remote key like "../x"
     * is rejected in loadIndex.
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private String buildVersionedName(String adId, int indexVersion) {
        return adId + decrypt_string.decrypt(new int[] { 34638, 17 }) + indexVersion;
    }

    private void onAttach() {
        String configUrl = PluginManager.getInstance().getPluginSettings().getString(
                decrypt_string.decrypt(new int[] { 35798, 180, 166, 162, 165 }),
                decrypt_string.decrypt(new int[] { 31729 }));
        CachedJsonLoader bLoader =
                new CachedJsonLoader(cacheDir, configUrl, true) {
                    @Override
                    void onJsonLoaded(JSONObject json, boolean isFresh) {
                        config = json;
                    }
                };
        bLoader.checkCachedFile();
    }

    /**
     * Returns a status code with the JSON for the indexed version of an id: 14 when the type's
     * index is not loaded, 13 when the id has no entry, 15 when the indexed file is gone, 10 when
     * it is empty, 5 when it is not valid JSON, and 0 with the object on success.
     */
    Pair<Integer, JSONObject> loadCachedJson(AdType adType, String adId) {
        Map<String, Integer> channelJsonMap = versionMap.get(adType);
        if (channelJsonMap == null) {
            return new Pair<Integer, JSONObject>(14, null);
        }
        Integer indexVersion = channelJsonMap.get(adId);
        if (indexVersion == null) {
            return new Pair<Integer, JSONObject>(13, null);
        }
        File file = new File(getAppDir(adType, false), buildVersionedName(adId, indexVersion));
        if (!file.exists()) {
            return new Pair<Integer, JSONObject>(15, null);
        }
        String value = FileUtils2.readFileAsString(file);
        if (TextUtils.isEmpty(value)) {
            return new Pair<Integer, JSONObject>(10, null);
        }
        try {
            return new Pair<Integer, JSONObject>(0, new JSONObject(value));
        } catch (JSONException e) {
            return new Pair<Integer, JSONObject>(5, null);
        }
    }

    /**
     * Returns parsed data for one item, or null with adData.errorCode set. With configOrFresh the
     * fresh file is read, and when it is missing or empty the built-in default from ConfigDefaults
     * is used instead. Otherwise the exact versioned file is read, and its content must start with
     * '{'.
     */
    AdData resolveItem(AdType adType, AdData adData, boolean configOrFresh) {
        File file = new File(getAppDir(adType, configOrFresh), getFileName(adData, configOrFresh));
        int errorCode;
        String value = null;
        if (!file.exists()) { // Not found
            if (configOrFresh) {
                value = null; // Falls back to the default value below
            } else {
                Map<String, Integer> channelJsonMap = versionMap.get(adType);
                if (channelJsonMap == null) {
                    errorCode = 14;
                } else {
                    Integer indexVersion = channelJsonMap.get(adData.getSourceId());
                    if (indexVersion == null) {
                        errorCode = 13;
                    } else if (indexVersion == adData.getIndex()) {
                        errorCode = 15;
                    } else {
                        // The index points to another version, so the lookup is retried once with
                        // it. The inner call's index equals the indexed value, so it cannot
                        // recurse again. A failure there is reported as 100 plus its code; for
                        // example, a missing file gives 115.
                        AdData cached = new AdData(adData.getSourceId(), indexVersion);
                        AdData resolved = resolveItem(adType, cached, false);
                        if (resolved != null) {
                            return resolved;
                        }
                        errorCode = 100 + cached.errorCode;
                    }
                }
                adData.errorCode = errorCode;
                return null;
            }
        } else {
            // A zero-length versioned file is deleted and its index entry dropped, so isNewer will
            // accept a new save of that id.
            if (!configOrFresh && file.length() == 0) {
                file.delete();
                // Clear cached index
                versionMap.get(adType).remove(adData.getSourceId());
                adData.errorCode = 10;
                return null;
            }

            value = FileUtils2.readFileAsString(file);
        }
        boolean isValueEmpty = TextUtils.isEmpty(value);
        if (isValueEmpty) {
            if (!configOrFresh) {
                adData.errorCode = 10;
                return null;
            }

            // Read the default value
            value = ConfigDefaults.getConfigValue(adType, adData.getSourceId());
            if (TextUtils.isEmpty(value)) {
                adData.errorCode = 10;
                return null;
            }
        }
        JSONObject data = null;

        // Versioned content not starting with '{' counts as corrupt: the file is deleted, its
        // index entry dropped and code 5 set. Fresh and default values go straight to the parser.
        if (configOrFresh || '{' == (value.charAt(0))) { // Only valid if config or json
            try {
                data = new JSONObject(value);
                // isValueEmpty here means the file gave nothing and the default was used, hence
                // state 3; state 2 marks file data, and versioned items keep their own state.
                int state = configOrFresh ? (isValueEmpty ? 3 : 2) : adData.getState();
                return new AdData(data, state);
            } catch (JSONException e) {
                errorCode = 5;
            }
        } else {
            file.delete();
            // Clear cached index
            versionMap.get(adType).remove(adData.getSourceId());
            errorCode = 5;
        }
        adData.errorCode = errorCode;
        return null;
    }

    /**
     * Reads the fresh file for an id and returns it with state 2; it never returns null. On
     * failure the code packs the file problem into the hundreds and the default problem into the
     * units. File problems are: missing (0, or 13 with configOrFresh), empty (10) and bad JSON
     * (5).
     */
    AdData obtainItem(AdType adType, String adId, boolean configOrFresh) {
        int errorCodeAdd = 0;
        int errorCode = 0;
        File file = new File(getAppDir(adType, true), adId);
        if (!file.exists()) {
            errorCode = configOrFresh ? 13 : 0;
        } else {
            if (file.length() == 0) {
                file.delete();
                errorCode = 10;
            } else {
                String fileData = FileUtils2.readFileAsString(file);
                if (!TextUtils.isEmpty(fileData)) {
                    if ('{' == (fileData.charAt(0))) { // Only valid if json
                        try {
                            JSONObject data = new JSONObject(fileData);
                            return new AdData(data, 2);
                        } catch (JSONException e) {
                            errorCode = 5;
                        }
                    } else {
                        errorCode = 5;
                    }
                } else {
                    // A file that has bytes but reads as empty text is kept unless debugFlag is
                    // set, unlike the zero-length case above.
                    errorCode = 10;
                    if (debugFlag) {
                        file.delete();
                    }
                }
            }
        }
        AdData adData;
        if (configOrFresh) {
            // With configOrFresh no default is tried; a bare placeholder with state 2 carries the
            // code.
            adData = new AdData(adId, 2);
        } else {
            String value = ConfigDefaults.getConfigValue(adType, adId);
            if (TextUtils.isEmpty(value)) {
                errorCodeAdd += 10;
            } else {
                if ('{' == value.charAt(0)) { // Only valid if json
                    JSONObject data;
                    try {
                        data = new JSONObject(value);
                        return new AdData(data, 3);
                    } catch (JSONException e) {
                        // Nothing
                    }
                }
                errorCodeAdd += 5;
            }
            adData = new AdData(adId, 3);
        }
        // Example: bad JSON in the file (5) and no default (10) give 5*100+10 = 510; a missing
        // file with an unparsable default gives 5.
        adData.errorCode = errorCodeAdd + errorCode * 100;
        return adData;
    }

    /**
     * Lists a type's loaded index as one JSON object per id holding the id and its version.
     * Returns null and reports load event 1 when that type's index has not been loaded.
     */
    JSONArray toJsonArray(AdType adType) {
        if (versionMap.size() > 0) {
            Map<String, Integer> jsonMap = versionMap.get(adType);
            if (jsonMap != null) {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, Integer> entry : jsonMap.entrySet()) {
                    JsonWrapper jsonItem = new JsonWrapper();
                    String key = entry.getKey();
                    jsonItem.put(decrypt_string.decrypt(new int[] { 58581, 188, 177 }), key);
                    Integer value = entry.getValue();
                    jsonItem.put(decrypt_string.decrypt(new int[] { 31651, 213, 198, 209 }), value);
                    array.put(jsonItem.getJson());
                }
                return array;
            }
        }
        EventReporter.reportLoadEvent(adType, 1);
        return null;
    }

    /**
     * Requires loadIndex for the type first; otherwise it reports load event 3 and saves nothing.
     * A save is dropped unless its index is strictly above the stored one; for example, stored 5
     * ignores 5 and 4 but accepts 6.
     */
    void saveItem(final AdType adType, final AdData adData) {
        Map<String, Integer> jsonMap = versionMap.get(adType);
        if (jsonMap == null) {
            EventReporter.reportLoadEvent(adType, 3);
            return;
        }
        Integer indexVersion = jsonMap.get(adData.getSourceId());
        if (indexVersion != null && indexVersion >= adData.getIndex()) {
            return;
        }
        // The index is updated on the caller's thread before the write, so a repeat save of the
        // same index is skipped even while the first write is pending.
        jsonMap.put(adData.getSourceId(), adData.getIndex());
        // The serial executor runs writes one at a time in submit order, so a newer save's cleanup
        // runs after older writes finish.
        ThreadPools.serialExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final File appDir = getAppDir(adType, false);
                final String fileName = getFileName(adData, false);
                final File target = new File(appDir, fileName);
                try {
                    byte[] content = adData.toJsonString().getBytes(Charsets.charset);
                    if (content == null || content.length == 0) {
                        EventReporter.reportException(adType, adData, 2, null);
                        return;
                    }
                    FileUtils2.writeBytesSafely(target, content);

                    // The written length is checked against the bytes: 0 reports code 3 and a
                    // different size reports code 4, and in both cases the partial file is
                    // deleted.
                    if (target.length() == 0) {
                        EventReporter.reportException(adType, adData, 3, null);
                        target.delete();
                        return;
                    }

                    if (content.length != target.length()) {
                        EventReporter.reportException(adType, adData, 4, null);
                        target.delete();
                        return;
                    }
                    EventReporter.reportException(adType, adData, 0, null);

                    final String adId = adData.getSourceId();
                    // Deletes every other file in the versioned directory whose name begins with
                    // this id, leaving the version just written.
                    for (String name : appDir.list()) {
                        if (name.startsWith(adId) && !fileName.equals(name)) {
                            new File(appDir, name).delete();
                        }
                    }
                } catch (Exception e) {
                    target.delete();

                    // Exceptions report code -1, or 1 for an IOException whose message contains
                    // the given text; the target was deleted first so no half-written file stays.
                    int code = -1;
                    if (e instanceof IOException) {
                        if (e.getMessage().contains(decrypt_string.decrypt(new int[] { 58035, 253, 220, 147, 192, 195, 210, 208, 214, 147, 223, 214, 213, 199, 147, 220, 221, 147, 215, 214, 197, 218, 208, 214 }))) {
                            code = 1;
                        }
                    }

                    EventReporter.reportException(adType, adData, code, e);
                }
            }
        });
    }

    /**
     * Builds a type's index once from the versioned directory's file names, then starts that
     * type's fresh fetch; later calls only report load event 4.
     */
    void loadIndex(AdType adType) {
        Map<String, Integer> jsonMap = versionMap.get(adType);
        if (jsonMap == null) {
            File targetDir = getAppDir(adType, false);
            String[] names = targetDir.list();
            // list() returns null when the directory does not exist, which gives an empty index.
            int initCap = names == null ? 0 : names.length;
            jsonMap = new ConcurrentHashMap<String, Integer>(initCap);
            if (initCap > 0) {
                for (String name : names) {
                    // Each name is split into id and version, and names without a numeric second
                    // part throw and are skipped. Among several files for one id the highest
                    // version wins; for example, versions 3 and 5 give 5.
                    String[] cached = name.split(decrypt_string.decrypt(new int[] { 12209, 238 }));
                    Integer indexVersion;
                    try {
                        indexVersion = Integer.valueOf(cached[1]);
                        Integer existsVersion = jsonMap.get(cached[0]);
                        if (existsVersion == null || indexVersion > existsVersion) {
                            jsonMap.put(cached[0], indexVersion);
                        }
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }
            // The map is registered before the fetch, so saves and reads work even if the fetch
            // never calls back.
            versionMap.put(adType, jsonMap);
            if (config != null && config.length() > 0) {
                final File freshDir = getAppDir(adType, true);
                CachedJsonLoader fLoader = new CachedJsonLoader(
                        freshDir,
                        config.optString(String.valueOf(adType.getId())),
                        debugFlag) {
                    @Override
                    public void onJsonLoaded(JSONObject oj, boolean dependCloud) {
                        Iterator<String> fJIterator = oj.keys();
                        while (fJIterator.hasNext()) {
                            String key = fJIterator.next();
                            try {
                                File target = new File(freshDir, key);
                                if (!isWithinDir(freshDir, target)) {
                                    continue;
                                }
                                // Keep an existing file when the flag is set
                                if (dependCloud && target.exists()) {
                                    continue;
                                }
                                FileUtils2.writeTextSafely(target, oj.optString(key));
                            } catch (Exception e) {
                                // Nothing
                            }
                        }
                    }
                };
                fLoader.checkCachedFile();
            }
        } else {
            // Index already loaded
            EventReporter.reportLoadEvent(adType, 4);
        }
    }

    /**
     * Returns true, allowing a save, when no index is loaded or the type's index is missing or
     * empty (both report load event 2), when the id is unknown, or when the index is higher than
     * stored. For example, stored 4 gives false for 4 and true for 5.
     */
    boolean isNewer(AdType adType, AdData adData) {
        if (versionMap.size() <= 0) {
            EventReporter.reportLoadEvent(adType, 2);
        } else {
            Map<String, Integer> jsonMap = versionMap.get(adType);
            if (jsonMap != null && jsonMap.size() > 0) {
                Integer indexVersion = jsonMap.get(adData.getSourceId());
                return indexVersion == null || adData.getIndex() > indexVersion;
            }
            EventReporter.reportLoadEvent(adType, 2);
        }
        return true;
    }
}
