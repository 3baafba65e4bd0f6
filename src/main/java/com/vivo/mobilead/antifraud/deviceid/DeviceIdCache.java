/*
 * Keeps one device identifier in several places, in SharedPreferences files and in files on
 * external storage, and answers lookups by checking those places in a fixed order. The singleton's
 * init builds six IdStore objects from a tag and a token. persist writes an ID to two of them, and
 * getBestId, getHashedId, getFileId and fillDeviceInfo read them back. Each store goes through
 * LockedStore, which wraps every read and write in a fair read/write lock, and then through
 * PrefsStore or FileStore, which do the I/O. Store failures are swallowed and turned into a fixed
 * fallback string or null rather than thrown.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.util.CryptoUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceIdCache {

    /**
     * Created lazily by getInstance, at most once under the class lock.
     */
    private static DeviceIdCache instance;
    private static String prefix = "sm";

    private DeviceIdCache() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static DeviceIdCache getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCache.class) {
                if (instance == null) {
                    instance = new DeviceIdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Scans the stores in list order and returns the first non-empty value. A store whose getValue
     * throws is skipped instead of ending the scan, and the fixed constant is returned if none
     * qualifies. Example: stores returning "", then throwing, then "x" give "x".
     */
    private static String readFirstNonEmpty(List<IdStore> storeList) {
        for (IdStore store : storeList) {
            try {
                String id = store.getValue();
                if (TextUtils.isEmpty(id)) continue;
                return id;
            } catch (Throwable ignored) {
            }
        }
        return decrypt_string.decrypt(new int[]{14366});
    }

    /**
     * All six are assigned only by init and stay null before it runs, which is why the public
     * getters check for null.
     */
    private IdStore hashedStore, fileStore, defaultStore, listStore, packageStore, pathStore;

    /**
     * Requires init to have run, since the fields are used without null checks. Each getValue
     * takes its own store's read lock in turn, so the values come from separate moments rather
     * than one atomic snapshot.
     */
    final void fillDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfo.setHashedId(hashedStore.getValue());
        deviceInfo.setFileId(fileStore.getValue());
        deviceInfo.setDefaultId(defaultStore.getValue());
        deviceInfo.setListId(listStore.getValue());
        deviceInfo.setPackageId(packageStore.getValue());
        deviceInfo.setPathId(pathStore.getValue());
        deviceInfo.setBestId(getBestId());
    }

    /**
     * Only the hashed-preferences store and the writable file store receive the ID; the other four
     * stores are never written from here. Empty IDs are dropped by LockedStore.setValue, and
     * WritableFileStore encodes the token with the ID before writing.
     */
    final void persist(String deviceId) {
        if (hashedStore != null) {
            hashedStore.setValue(deviceId);
        }
        if (fileStore != null) {
            fileStore.setValue(deviceId);
        }
    }

    /**
     * Synchronized on the instance, like the getters, so a reader never sees stores half replaced.
     * The tag becomes a file-name suffix for two file stores, and the token keys the hashed
     * preferences and goes into the written file content. If a constructor throws, the fields
     * assigned before it keep their new stores and the later ones keep their old values.
     */
    public final synchronized void init(String tag, String token) {
        try {
            hashedStore = new HashedPrefsStore(token);
            fileStore = new WritableFileStore(token, tag);
            defaultStore = new DefaultPrefsStore();
            listStore = new ListFileStore();
            packageStore = new PackagePrefsStore();
            pathStore = new PackageFileStore(tag);
        } catch (Exception ignored) {
        }
    }

    /**
     * Before init, a fixed constant is returned instead of touching a store.
     */
    public final String getFileId() {
        synchronized (this) {
            if (fileStore == null) {
                return decrypt_string.decrypt(new int[]{23226});
            }
            return fileStore.getValue();
        }
    }

    /**
     * Priority is hashed preferences, then package preferences, then default preferences; the
     * first non-empty value wins. Example: hashed gives "" and package gives "abc", so "abc" is
     * returned and the default store is not read. No exception handling is needed here because
     * LockedStore.getValue already catches failures.
     */
    public final String getBestId() {
        synchronized (this) {
            // The order of the additions below is the lookup priority.
            List<IdStore> storeList = new ArrayList<>();
            if (hashedStore != null) {
                storeList.add(hashedStore);
            }
            if (packageStore != null) {
                storeList.add(packageStore);
            }
            if (defaultStore != null) {
                storeList.add(defaultStore);
            }
            for (IdStore store : storeList) {
                String id = store.getValue();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                return id;
            }
            return decrypt_string.decrypt(new int[]{47965});
        }
    }

    /**
     * Before init, a fixed constant is returned instead of touching a store.
     */
    public final String getHashedId() {
        synchronized (this) {
            if (hashedStore == null) {
                return decrypt_string.decrypt(new int[]{28158});
            }
            return hashedStore.getValue();
        }
    }

    /**
     * getValue returns the stored ID or a fallback. setValue stores an ID, and the implementations
     * here ignore empty input.
     */
    interface IdStore {
        String getValue();

        void setValue(String id);
    }

    /**
     * Preferences store with a fixed name and key held in static fields.
     */
    static final class ConfigPrefsStore extends PrefsStore {
        /**
         * Both constants are resolved once, at class initialization, through decodeHexString.
         */
        private static final String prefsName =
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{44980, 141, 215, 141, 132, 141, 134, 208, 133, 140, 215, 141, 131, 140, 213, 141, 134, 141, 213, 141, 130}));
        private static final String keyName =
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{36157, 4, 95, 4, 92, 5, 4, 4, 11, 4, 94, 4, 92, 4, 11, 4, 95}));

        @Override
        protected final String getPrefsName() {
            return prefsName;
        }

        @Override
        protected final String getKey() {
            return keyName;
        }
    }

    /**
     * Preferences store with a fixed name and key.
     */
    static final class DefaultPrefsStore extends PrefsStore {

        @Override
        protected final String getPrefsName() {
            // Unlike ConfigPrefsStore, the name and key are decoded again on every call.
            return StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{5357, 212, 142, 212, 221, 212, 223, 137, 220, 213, 142, 212, 218, 213, 140, 212, 223, 212, 140, 212, 219}));
        }

        @Override
        protected final String getKey() {
            return StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{39279, 86, 13, 86, 14, 87, 86, 86, 89, 86, 12, 86, 14, 86, 89, 86, 13}));
        }
    }

    /**
     * File store with a single fixed path.
     */
    static final class ListFileStore extends FileStore {

        /**
         * Holds one relative path, which FileStore resolves under the external storage root.
         */
        private List<String> paths;
        private static final String fileName = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{2709, 173, 246, 172, 162, 173, 244, 172, 167, 172, 244, 172, 163, 241, 164, 173, 247, 173, 162, 173, 247}));

        ListFileStore() {
            paths = new ArrayList<>();
            paths.add(fileName);
        }

        @Override
        protected final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Preferences named and keyed by a hash of the package name plus a suffix;
     * stored values are decoded with SMSDK.xx6.
     */
    static final class PackagePrefsStore extends PrefsStore {
        /**
         * Appended to the package name before hashing, so the preference name depends on the app.
         */
        private static final String suffix =
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{45099, 74, 27, 19, 72, 18, 28, 19, 74, 18, 25, 18, 74, 18, 29}));

        @Override
        protected final String getPrefsName() {
            // A null name makes PrefsStore skip the store: reads give null and writes do nothing.
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return CryptoUtil.hashString(context.getPackageName() + suffix);
        }

        @Override
        protected final String getKey() {
            // The key is the same hash as the preference file name.
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            // This runs while LockedStore holds the read lock.
            String smid = super.readValue();
            // An empty raw value returns the constant without calling SMSDK.xx6.
            if (TextUtils.isEmpty(smid)) {
                return decrypt_string.decrypt(new int[]{17061});
            }
            // The raw stored string goes through SMSDK.xx6, with the hashed preference name as its
            // second argument.
            return SMSDK.xx6(smid, getPrefsName());
        }
    }

    /**
     * File store with one file per directory, named by a prefix plus the given suffix;
     * stored values are decoded with SMSDK.xx6.
     */
    static final class PackageFileStore extends FileStore {
        private static final String prefix =
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{26413, 73, 28, 21, 79, 20, 26, 21, 76, 20, 31, 20, 73, 20, 78, 20, 72, 20, 78, 20, 26, 20, 76, 76, 29, 20, 27, 20, 79, 21, 26, 76, 29}));
        /**
         * These are directories relative to the external storage root. The first entry is used
         * without decodeHexString, unlike the rest.
         */
        private static final String[] allDirs = new String[]{
                decrypt_string.decrypt(new int[]{53689}),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{31569, 51, 51, 51, 50, 51, 103, 51, 99})),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{8835, 226, 229, 186, 181, 186, 224, 187, 225, 187, 226, 187, 231, 186, 226, 187, 224})),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{16445, 95, 95, 4, 13, 5, 5, 4, 12, 4, 14, 4, 13, 4, 88, 4, 95})),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{36626, 112, 112, 43, 34, 43, 113, 42, 115, 43, 32, 43, 115, 43, 35, 42, 112, 42, 113}))
        };
        private String fileName;
        private List<String> paths;

        /**
         * Builds one path per directory in allDirs order. FileStore.readValue tries them in that
         * order and writes to each one that is missing.
         */
        PackageFileStore(String suffix) {
            fileName = prefix + suffix;
            paths = new ArrayList<>();
            for (String dir : allDirs) {
                paths.add(dir + File.separator + fileName);
            }
        }

        @Override
        protected final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String readValue() {
            String smid = super.readValue();
            if (TextUtils.isEmpty(smid)) {
                return decrypt_string.decrypt(new int[]{36362});
            }
            // SMSDK.xx6 gets the bare file name, without a directory, as its second argument.
            return SMSDK.xx6(smid, fileName);
        }
    }

    /**
     * Preferences named and keyed by a hash of the token, a separator and the package name.
     */
    static final class HashedPrefsStore extends PrefsStore {

        private String hashedKey;

        /**
         * Hashes the token, a separator and the package name into one string, used as both file
         * name and key. If there is no context or hashing throws, hashedKey stays null and
         * PrefsStore treats the store as absent.
         */
        HashedPrefsStore(String token) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                hashedKey = CryptoUtil.hashString(token + decrypt_string.decrypt(new int[]{13449, 214}) + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        protected final String getPrefsName() {
            return hashedKey;
        }

        @Override
        protected final String getKey() {
            return hashedKey;
        }
    }

    /**
     * File store that encodes the token together with the value before writing.
     */
    static final class WritableFileStore extends FileStore {

        /**
         * The constructor appends its suffix to this name.
         */
        private static final String fileName = StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{29531, 63, 106, 99, 57, 98, 108, 99, 58, 98, 105, 98, 63, 98, 56, 98, 62, 98, 56, 98, 108, 98, 58, 58, 107}));
        private static final String[] dirs = new String[]{
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{53701, 161, 244, 252, 160, 252, 244, 252, 167, 252, 245, 253, 161, 252, 243, 252, 167})),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{15011, 194, 197, 154, 149, 154, 192, 155, 193, 155, 194, 155, 199, 154, 194, 155, 192})),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{22197, 215, 215, 140, 133, 141, 141, 140, 132, 140, 134, 140, 133, 140, 208, 140, 215})),
                StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{1739, 169, 169, 242, 251, 242, 168, 243, 170, 242, 249, 242, 170, 242, 250, 243, 169, 243, 168}))
        };
        private String token;
        private List<String> paths;

        /**
         * Builds one path per entry of dirs, in array order, all using the same suffixed file
         * name.
         */
        WritableFileStore(String token, String suffix) {
            this.token = token;
            String realName = fileName + suffix;
            paths = new ArrayList<>();
            for (String dir : dirs) {
                paths.add(dir + File.separator + realName);
            }
        }

        @Override
        protected final List<String> getPaths() {
            return paths;
        }

        /**
         * Overrides LockedStore.setValue but calls it, so the write lock is still taken. What is
         * written is CryptoUtil.encodeBytes of the token, a separator and the ID, with the bytes
         * in the platform default charset. An IOException from encoding drops the write.
         */
        @Override
        public final void setValue(String id) {
            if (TextUtils.isEmpty(id)) return;
            try {
                super.setValue(CryptoUtil.encodeBytes((token + decrypt_string.decrypt(new int[]{16063, 224}) + id).getBytes()));
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Guards reads and writes with a fair read/write lock.
     */
    abstract static class LockedStore implements IdStore {

        /**
         * Fair mode grants the lock in arrival order, so a waiting writer is not starved by a
         * steady stream of readers.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        /**
         * Waits at most 50 ms for the read lock. On timeout, interruption or a read failure it
         * returns the fixed constant instead of blocking, so a long write makes readers see the
         * fallback. Several readers can hold the lock at once.
         */
        @Override
        public final String getValue() {
            try {
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return decrypt_string.decrypt(new int[]{28948});
        }

        /**
         * The writer waits for the lock with no time limit, and exceptions from writeValue are
         * swallowed.
         */
        @Override
        public void setValue(String id) {
            if (TextUtils.isEmpty(id)) return;
            try {
                lock.writeLock().lock();
                writeValue(id);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Called with the write lock held.
         */
        protected abstract void writeValue(String id);

        /**
         * Called with the read lock held.
         */
        protected abstract String readValue();
    }

    /**
     * Stores the value in SharedPreferences.
     */
    abstract static class PrefsStore extends LockedStore {

        protected abstract String getPrefsName();

        protected abstract String getKey();

        /**
         * apply() updates the in-memory preferences at once and writes them to disk in the
         * background. A missing name, key or context makes the write a silent no-op.
         */
        @Override
        public final void writeValue(String id) {
            try {
                String prefsName = getPrefsName();
                String key = getKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = openPrefs(prefsName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(key, id);
                edit.apply();
            } catch (Exception ignored) {
            }
        }

        /**
         * Two outcomes are possible when nothing is stored. A missing name, key or context returns
         * null, while an absent key or an exception returns the fixed constant.
         */
        @Override
        public String readValue() {
            String deviceId = decrypt_string.decrypt(new int[]{25276});
            try {
                String prefsName = getPrefsName();
                String key = getKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefs = openPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(key, deviceId);
            } catch (Exception ignored) {
            }
            return deviceId;
        }

        /**
         * MODE_PRIVATE limits the preference file to this app. Without an application context
         * there are no preferences, so the callers return early.
         */
        private static SharedPreferences openPrefs(String key) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences(key,
                    Context.MODE_PRIVATE);
            return prefs;
        }
    }

    /**
     * Stores the value in files on external storage.
     */
    abstract static class FileStore extends LockedStore {

        protected abstract List<String> getPaths();

        /**
         * Writing stops early if the permission check fails, if the disabled-items set holds the
         * given entry, or if either check throws. Only paths whose file does not yet exist are
         * written, so existing files keep their old content even when a different ID is persisted.
         */
        @Override
        public final void writeValue(String id) {
            Set<String> deniedModels;
            try {
                if (!CryptoUtil.isPermitted(decrypt_string.decrypt(new int[]{60583, 198, 201, 195, 213, 200, 206, 195, 137, 215, 194, 213, 202, 206, 212, 212, 206, 200, 201, 137, 240, 245, 238, 243, 226, 248, 226, 255, 243, 226, 245, 233, 230, 235, 248, 244, 243, 232, 245, 230, 224, 226}))) {
                    return;
                }
                deniedModels = VivoAntiFraud.option.getDisabledItems();
                if (deniedModels != null && deniedModels.contains(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{2282, 210, 137, 211, 136, 136, 137, 211, 143, 211, 137, 211, 221, 211, 139, 136, 217, 211, 220, 211, 216, 211, 220, 210, 136})))) {
                    return;
                }
            } catch (Exception ignored) {
                return;
            }
            List<String> paths = getPaths();
            if (paths == null || paths.size() == 0) {
                return;
            }
            // Every path is taken relative to the external storage root.
            String extDir = getExternalDir() + File.separator;
            for (String path : paths) {
                File file = new File(extDir + path);
                try {
                    if (!file.exists()) {
                        // The mkdirs result is not checked. If the directory is missing,
                        // FileWriter throws, and the catch below skips only this path.
                        file.getParentFile().mkdirs();
                        // Write to a temporary file first, then rename it into place
                        File tmpFile = new File(file.getPath() + decrypt_string.decrypt(new int[]{42530, 12, 86, 79, 82}));
                        // This branch is not reached through setValue, because LockedStore already
                        // drops empty IDs.
                        if (!StringUtils.isEmpty(id)) {
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(tmpFile);
                                writer.write(id);
                            } finally {
                                if (writer != null) writer.close();
                            }
                            // The content is written to a side file and then renamed onto the
                            // target. The rename result is ignored.
                            tmpFile.renameTo(file);
                        } else {
                            throw new IOException(decrypt_string.decrypt(new int[]{40575, 25, 22, 19, 26, 95, 16, 13, 95, 29, 6, 11, 26, 12, 95, 26, 18, 15, 11, 6}));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Returns the content of the first path, in getPaths order, whose file exists. If reading
         * that file throws, the next path is tried. Example: paths [a, b] with only b present
         * returns b's content. A missing permission gives null, while a disabled-items match or a
         * failed check gives the fixed constant.
         */
        @Override
        public String readValue() {
            String deviceId = decrypt_string.decrypt(new int[]{9204});
            try {
                if (!CryptoUtil.isPermitted(decrypt_string.decrypt(new int[]{58629, 100, 107, 97, 119, 106, 108, 97, 43, 117, 96, 119, 104, 108, 118, 118, 108, 106, 107, 43, 87, 64, 68, 65, 90, 64, 93, 81, 64, 87, 75, 68, 73, 90, 86, 81, 74, 87, 68, 66, 64}))) {
                    return null;
                }
                Set<String> deniedModels = VivoAntiFraud.option.getDisabledItems();
                if (deniedModels != null && deniedModels.contains(StringUtils.decodeHexString(decrypt_string.decrypt(new int[]{32289, 25, 66, 24, 67, 67, 66, 24, 68, 24, 66, 24, 22, 24, 64, 67, 18, 24, 23, 24, 19, 24, 23, 25, 67})))) {
                    return deviceId;
                }
            } catch (Exception ignored) {
                return deviceId;
            }
            try {
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String extDir = getExternalDir() + File.separator;
                for (String path : paths) {
                    File file = new File(extDir + path);
                    try {
                        if (!file.exists()) {
                            continue;
                        }
                        return CryptoUtil.readFile(file);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return deviceId;
        }

        /**
         * Resolves the external storage root on every call.
         */
        private static String getExternalDir() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

}
