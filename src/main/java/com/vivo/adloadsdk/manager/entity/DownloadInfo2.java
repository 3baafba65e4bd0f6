/*
 * Holds the state of one downloaded package: source url, storage paths, checksum, version, status,
 * classification ids, an optional LoadConfig, and lists of activity and receiver entries.
 * parseJson fills only part of these fields from a JSON string. url, packageName, title, enabled,
 * completed, materials, resources and errorCode come only from field assignment or setters.
 * getResourcePath hands the whole object to PluginDirs to resolve a directory.
 */
package com.vivo.adloadsdk.manager.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.Logger2;
import com.vivo.adloadsdk.file.PluginDirs;
import com.vivo.adloadsdk.loader.ActivityConfig;
import com.vivo.adloadsdk.loader.ReceiverInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadInfo2 {
    public int status;
    public long size;
    public String url;
    public int versionCode;
    public String packageName;
    public String title;
    public String savePath;
    public String filePath;
    public String md5;
    /**
     * Starts true, so an object built by either constructor is enabled until a caller clears the
     * field.
     */
    public boolean enabled = true;
    public List<Integer> typeIds;
    public LoadConfig loadConfig;
    public int position;
    /**
     * Backs both isCompleted and isFinished, which therefore always agree.
     */
    public boolean completed;
    public List<ActivityConfig> materials;
    public List<ReceiverInfo> resources;
    public int errorCode;

    public String getTitle() {
        return this.title;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return this.md5;
    }

    public long getSize() {
        return this.size;
    }

    public int getStatus() {
        return this.status;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        // Joins decoded labels with field values. materials and resources print through
        // List.toString, and a null list prints as null.
        return decrypt_string.decrypt(new int[]{ 57899, 123, 71, 94, 76, 66, 69, 80, 7, 11, 91, 71, 94, 76, 66, 69, 120, 93, 22 }) + versionCode + decrypt_string.decrypt(new int[]{ 57592, 212, 216, 153, 136, 147, 190, 145, 148, 157, 168, 153, 140, 144, 197, 223 }) + title + '\'' +
                decrypt_string.decrypt(new int[]{ 8173, 193, 205, 142, 129, 140, 158, 158, 189, 140, 153, 133, 158, 208, 202 }) + url + '\'' +
                decrypt_string.decrypt(new int[]{ 20636, 176, 188, 233, 238, 240, 161, 187 }) + filePath + '\'' +
                decrypt_string.decrypt(new int[]{ 13138, 126, 114, 60, 55, 55, 54, 2, 32, 55, 30, 61, 51, 54, 111 }) + enabled +
                decrypt_string.decrypt(new int[]{ 46620, 48, 60, 113, 120, 41, 33, 59 }) + md5 + '\'' +
                decrypt_string.decrypt(new int[]{ 5822, 146, 158, 223, 221, 202, 215, 200, 215, 202, 199, 247, 208, 216, 209, 205, 131 }) + materials +
                decrypt_string.decrypt(new int[]{ 34925, 65, 77, 31, 8, 14, 8, 4, 27, 8, 31, 36, 3, 11, 2, 30, 80 }) + resources +
                decrypt_string.decrypt(new int[]{ 43718, 234, 230, 163, 190, 178, 180, 167, 165, 178, 149, 169, 251 }) + completed +
                '}';
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DownloadInfo2() {}

    public String getFileName() {
        // Only a filePath ending in a fixed decoded suffix is handled. For such a path, the name
        // is the text after the last decoded separator with the final four characters cut off.
        // Example: a 20-character path with the separator at index 9 gives substring(10, 16), the
        // characters at indexes 10 through 15.
        if (!TextUtils.isEmpty(filePath) && filePath.endsWith(decrypt_string.decrypt(new int[]{ 23073, 15, 64, 81, 74 }))) {
            int fileNameStart = filePath.lastIndexOf(decrypt_string.decrypt(new int[]{ 26938, 21 }));
            // A result above 0 rules out both a missing separator (-1) and one at index 0. A path
            // that starts with its only separator therefore falls through to the default.
            if (fileNameStart > 0) {
                return filePath.substring(fileNameStart + 1, filePath.length() - 4);
            }
        }
        // Any other path, including null or empty, gives this fixed decoded default.
        return decrypt_string.decrypt(new int[]{ 50418 });
    }

    public List<Integer> getTypeIds() {
        return this.typeIds;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isFinished() {
        return completed;
    }

    /**
     * parseJson always overwrites versionCode, status, filePath, md5, position, savePath and size.
     * typeIds and loadConfig change only when their values are present, so earlier values of those
     * two survive JSON that lacks them. On any exception, fields assigned before the failure keep
     * their new values.
     */
    public void parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            versionCode = JsonUtils.optInt(decrypt_string.decrypt(new int[]{ 36594, 130, 158, 135, 149, 155, 156, 161, 132 }), jsonObject, 0);
            status = JsonUtils.optInt(decrypt_string.decrypt(new int[]{ 43877, 21, 9, 16, 2, 12, 11, 36, 21, 12, 51, 0, 23, 22, 12, 10, 11 }), jsonObject, 0);
            filePath = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 57795, 182, 177, 175 }), jsonObject);
            md5 = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 2081, 76, 69, 20 }), jsonObject);
            JSONArray typeArray = JsonUtils.getArray(decrypt_string.decrypt(new int[]{ 55858, 83, 66, 66, 94, 75, 124, 87, 70, 102, 75, 66, 87 }), jsonObject);
            if (typeArray != null) {
                typeIds = new ArrayList<>();
                for (int i = 0; i < typeArray.length(); i++) {
                    // optInt gives 0 for a non-numeric element instead of throwing, so a bad entry
                    // becomes 0 in typeIds.
                    typeIds.add(typeArray.optInt(i));
                }
            }
            final JSONObject loadConfigObj = JsonUtils.getObject(decrypt_string.decrypt(new int[]{ 250, 152, 155, 137, 159, 170, 150, 143, 157, 147, 148 }), jsonObject);
            if (loadConfigObj != null) {
                // LoadConfig's JSONObject constructor reads the nested object with opt methods, so
                // missing keys there do not abort this parse.
                loadConfig = new LoadConfig(loadConfigObj);
            }
            position = JsonUtils.optInt(decrypt_string.decrypt(new int[]{ 35451, 11, 14, 8, 19, 47, 2, 11, 30 }), jsonObject, 0);
            savePath = JsonUtils.getString(decrypt_string.decrypt(new int[]{ 9488, 96, 101, 99, 120, 89, 116 }), jsonObject);
            // The current size is passed as the fallback argument, whereas the int fields above
            // pass 0.
            size = JsonUtils.optLong(decrypt_string.decrypt(new int[]{ 12093, 83, 88, 69, 73, 111, 88, 76, 72, 88, 78, 73, 105, 84, 80, 88 }), jsonObject, size);
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{ 7246, 30, 34, 59, 41, 39, 32 }), decrypt_string.decrypt(new int[]{ 17033, 253, 230, 195, 250, 230, 231, 169, 236, 251, 251, 230, 251, 169 }), e);
        }
    }

    /**
     * Fields not passed here (url, size, packageName, title, loadConfig, materials, resources,
     * errorCode) stay at their Java defaults, and enabled stays true.
     */
    public DownloadInfo2(int versionCode, int status, List<Integer> typeIds, String savePath, String filePath, String md5, int position) {
        this.versionCode = versionCode;
        this.status = status;
        this.typeIds = typeIds;
        this.savePath = savePath;
        this.filePath = filePath;
        this.md5 = md5;
        this.position = position;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Directory resolution is left to PluginDirs, which receives this whole object.
     */
    public String getResourcePath(Context context) {
        return PluginDirs.getPluginDir(context, this);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
