/*
 * Static entry points over the template caches for serving web view resource requests. It starts
 * the TemplateCache singleton, clears stored templates and their files, stamps last-used times on
 * cached entries through TemplateCache3, and resolves urls against the current LayoutNode tree.
 * buildResponse is the main path: it picks a local file for a url, tags the result with a source
 * type, and wraps the file in a WebResourceResponse. The last three methods check JSON objects for
 * required non-empty fields.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.adexpress.util.ResourceInterceptor;
import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.adexpress.template.ExpressConfig;
import com.bytedance.sdk.component.adexpress.template.LayoutNode;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.FileUtils2;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateCacheHelper {

    /**
     * Serialises the background saveEntry writes made by saveEntryAsync; touchResources writes
     * without taking it.
     */
    static Object sLock = new Object();

    /**
     * Getting the instance is enough, since the constructor schedules the background load.
     */
    public static void initCache() {
        TemplateCache.getInstance();
    }

    /**
     * Drops the in-memory template, then deletes the parent of the template folder, which is the
     * outer of the two folders getTemplateDir creates. The folder itself is deleted only when it
     * has no parent. Every error is swallowed.
     */
    public static void clearCache() {
        try {
            TemplateCache2.clear();
            File dir = TemplateCache.getTemplateDir();
            if (dir != null && dir.exists()) {
                if (dir.getParentFile() != null) {
                    FileUtils2.delete(dir.getParentFile());
                } else {
                    FileUtils2.delete(dir);
                }
            }
        } catch (Throwable e) {
        }
    }

    public static String getTemplateKey() {
        return TemplateCache3.getCreateTableSql();
    }

    public static void saveTemplate(ExpressConfig config) {
        TemplateCache4.getInstance().cacheTemplate(config, config.cacheKey);
    }

    /**
     * Returns the entries from TemplateCache4 as they are, null included. Non-empty sets get their
     * last-used time stamped, either after a posted delay of 5 or on the calling thread.
     */
    public static Set<TemplateEntry> loadResources(String templateId, boolean async) {
        final Set<TemplateEntry> entries = TemplateCache4.getInstance().getTemplates(templateId);
        if (entries != null && entries.size() > 0) {
            if (async) {
                TaskScheduler.post(new AsyncTask2(com.common.decrypt_string.decrypt(new int[]{58671, 90, 95, 75, 78, 91, 74, 123, 66, 95, 67, 123, 70, 66, 74})) {
                    @Override
                    public void run() {
                        touchResources(entries);
                    }
                }, 5);
            } else {
                touchResources(entries);
            }
        }
        return entries;
    }

    /**
     * One time is read per entry; an exception ends the loop silently, so later entries keep their
     * old time.
     */
    private static void touchResources(Set<TemplateEntry> entries) {
        try {
            for (TemplateEntry entry : entries) {
                entry.setLastUsedTime(System.currentTimeMillis());
                TemplateCache3.getInstance().saveEntry(entry, true);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Stamps the entry's last-used time in memory right away and writes it later through
     * saveEntryAsync; empty urls give null.
     */
    public static TemplateEntry getResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        TemplateEntry entry = TemplateCache4.getInstance().getTemplate(url);
        if (entry != null) {
            entry.setLastUsedTime(System.currentTimeMillis());
            saveEntryAsync(entry);
        }
        return entry;
    }

    /**
     * Same lookup and stamping as getResource.
     */
    public static TemplateEntry lookupResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        TemplateEntry entry = TemplateCache4.getInstance().getTemplate(url);
        if (entry != null) {
            entry.setLastUsedTime(System.currentTimeMillis());
            saveEntryAsync(entry);
        }
        return entry;
    }

    /**
     * Posts the write with a delay of 10 and holds sLock around it.
     */
    private static void saveEntryAsync(final TemplateEntry entry) {
        TaskScheduler.post(new AsyncTask2(com.common.decrypt_string.decrypt(new int[]{32532, 97, 100, 112, 117, 96, 113, 64, 121, 100, 120, 64, 125, 121, 113})) {
            @Override
            public void run() {
                synchronized (sLock) {
                    TemplateCache3.getInstance().saveEntry(entry, true);
                }
            }
        }, 10);
    }

    public static LayoutNode currentTemplate() {
        return TemplateCache.getInstance().getTemplate();
    }

    @Deprecated
    private static String currentTemplateId() {
        LayoutNode tree = currentTemplate();
        if (tree == null) {
            return null;
        } else {
            return tree.getType();
        }
    }

    /**
     * An empty url falls back to the root tree's type. Otherwise the url is used as a key into the
     * root's children and the matching child's type is returned. A missing child or an empty child
     * map gives null.
     */
    public static String getTemplateIdFor(String resourceUrl) {
        LayoutNode tree = currentTemplate();
        if (tree == null) {
            return null;
        }
        if (TextUtils.isEmpty(resourceUrl)) {
            return currentTemplateId();
        }
        Map<String, LayoutNode> children = tree.getChildren();
        if (children != null && children.size() > 0) {
            LayoutNode child = children.get(resourceUrl);
            return child == null ? null : child.getType();
        } else {
            return null;
        }
    }

    public static boolean isTemplateReady() {
        return TemplateCache.getInstance().isTemplateReady();
    }

    /**
     * Sources are tried in order: the given template's child resources (type 1), then style
     * attributes (type 3), then the root resource list (type 2). The first file found is used.
     */
    public static CacheResponse buildResponse(String url, ResourceInterceptor.InterceptRequest req, String hint, String templateId) {
        CacheResponse result = new CacheResponse();
        File sourceFile = null;

        if (!TextUtils.isEmpty(templateId)) {
            sourceFile = findFileInTemplate(templateId, url);
            if (sourceFile != null) {
                result.setType(1);
            }
        }

        if (sourceFile == null) {
            sourceFile = findAssetFile(url);
            if (sourceFile != null) {
                result.setType(3);
            }
        }

        if (sourceFile == null) {
            sourceFile = findResourceFile(url);
            if (sourceFile != null) {
                result.setType(2);
            }
        }

        // Types 4 and 6 overwrite any earlier type. Example: no templateId, url found through a
        // style attribute (type 3) but absent from the root list gives type 6, yet the file is
        // still served.
        if (!TextUtils.isEmpty(templateId)) {
            if (!hasResource(url, templateId)) {
                result.setType(4);
            }
        } else {
            if (!containsResource(url)) {
                result.setType(6);
            }
        }

        Logger2.d(com.common.decrypt_string.decrypt(new int[]{50175, 171, 171, 187, 134, 145, 158, 146, 150, 156}), com.common.decrypt_string.decrypt(new int[]{33662, 24, 23, 16, 31, 18, 94, 10, 7, 14, 27, 68}) + result.getType());

        // The open stream passes to the WebResourceResponse. If opening fails, the warning is
        // logged and the response is left unset while the type stays.
        if (sourceFile != null) {
            try {
                String mime = req.getType();
                FileInputStream fis = new FileInputStream(sourceFile);
                result.setResponse(new WebResourceResponse(mime, com.common.decrypt_string.decrypt(new int[]{28294, 243, 242, 224, 171, 190}), fis));
            } catch (Throwable e) {
                Logger2.w(com.common.decrypt_string.decrypt(new int[]{50175, 171, 171, 187, 134, 145, 158, 146, 150, 156}), com.common.decrypt_string.decrypt(new int[]{47810, 165, 167, 182, 226, 170, 182, 175, 174, 226, 149, 167, 160, 144, 167, 177, 173, 183, 176, 161, 167, 144, 167, 177, 178, 173, 172, 177, 167, 226, 167, 176, 176, 173, 176}), e);
            }
        }

        return result;
    }

    /**
     * True only when the template is ready and the root child keyed by templateId lists the url
     * among its resources.
     */
    private static boolean hasResource(String url, String templateId) {
        boolean found = false;
        if (isTemplateReady()) {
            LayoutNode tree = currentTemplate();
            if (tree != null) {
                Map<String, LayoutNode> children = tree.getChildren();
                if (children.size() != 0) {
                    LayoutNode child = children.get(templateId);
                    if (child != null) {
                        List<LayoutNode.ResourceItem> items = child.getResources();
                        for (LayoutNode.ResourceItem item : items) {
                            if (item != null && TextUtils.equals(url, item.getUrl())) {
                                found = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * True only when the template is ready and the root resource list holds an item with this
     * exact url.
     */
    private static boolean containsResource(String url) {
        boolean found = false;
        if (isTemplateReady()) {
            LayoutNode tree = currentTemplate();
            if (tree != null) {
                List<LayoutNode.ResourceItem> items = tree.getResources();
                if (items != null) {
                    for (LayoutNode.ResourceItem item : items) {
                        if (item != null && TextUtils.equals(url, item.getUrl())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    // Returns the cached file for the url only when its MD5 matches the expected one
    private static File findResourceFile(String url) {
        File result = null;
        if (isTemplateReady()) {
            LayoutNode tree = currentTemplate();
            List<LayoutNode.ResourceItem> items = tree.getResources();
            // The search stops at the first item whose url matches, even if the hash check fails,
            // so a later duplicate item is never tried. The file name is the MD5 hex of the url.
            for (LayoutNode.ResourceItem item : items) {
                if (item.getUrl() != null && item.getUrl().equals(url)) {
                    String filename = HashUtils.md5Hex(item.getUrl());
                    File dir = TemplateCache.getTemplateDir();
                    File candidate = new File(dir, filename);
                    String md5 = HashUtils.md5OfFile(candidate);
                    if (item.getMd5() != null && item.getMd5().equals(md5)) {
                        result = candidate;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Matches the url against the second value of each style attribute pair and names the file by
     * the first value. Unlike the other lookups, it neither needs template readiness nor checks
     * that the file exists or its hash.
     */
    private static File findAssetFile(String url) {
        File result = null;
        LayoutNode tree = currentTemplate();
        if (tree == null) {
            return null;
        }
        LayoutNode.Style style = tree.getStyle();
        if (style == null) {
            return null;
        }
        List<Pair<String, String>> attributes = style.getAttributes();
        if (attributes != null && attributes.size() > 0) {
            for (Pair<String, String> attr : attributes) {
                if (attr.second != null && attr.second.equals(url)) {
                    result = new File(TemplateCache.getTemplateDir(), attr.first);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same hash-named file and MD5 check as findResourceFile, but searches the child keyed by
     * templateId. It logs when the template is not ready or has no children.
     */
    private static File findFileInTemplate(String templateId, String url) {
        File result = null;
        String tag = com.common.decrypt_string.decrypt(new int[]{18041, 45, 45, 61, 0, 23, 24, 20, 16, 26});
        LayoutNode tree = currentTemplate();
        if (tree != null && isTemplateReady()) {
            Map<String, LayoutNode> children = tree.getChildren();
            if (children.size() == 0) {
                Logger2.d(tag, com.common.decrypt_string.decrypt(new int[]{47815, 170, 166, 183, 231, 174, 180, 231, 162, 170, 183, 179, 190}));
            } else {
                LayoutNode child = children.get(templateId);
                if (child != null) {
                    for (LayoutNode.ResourceItem item : child.getResources()) {
                        if (item.getUrl() != null && item.getUrl().equals(url)) {
                            String filename = HashUtils.md5Hex(item.getUrl());
                            File dir = TemplateCache.getTemplateDir();
                            File candidate = new File(dir, filename);
                            String md5 = HashUtils.md5OfFile(candidate);
                            if (item.getMd5() != null && item.getMd5().equals(md5)) {
                                result = candidate;
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            Logger2.d(tag, com.common.decrypt_string.decrypt(new int[]{62317, 4, 30, 77, 3, 24, 1, 1}));
        }
        return result;
    }

    /**
     * A field counts as present when it exists and its string form is non-empty.
     */
    public static boolean hasPrimaryField(JSONObject data) {
        if (data == null) {
            return false;
        }
        Object val = data.opt(com.common.decrypt_string.decrypt(new int[]{13948, 8, 25, 17, 12, 16, 29, 8, 25, 35, 44, 16, 9, 27, 21, 18}));
        return val != null && !TextUtils.isEmpty(val.toString());
    }

    /**
     * Same presence rule as hasPrimaryField, applied to a different key.
     */
    public static boolean hasSecondaryField(JSONObject data) {
        if (data == null) {
            return false;
        }
        Object val = data.opt(com.common.decrypt_string.decrypt(new int[]{47789, 213, 249, 200, 192, 221, 193, 204, 217, 200}));
        return val != null && !TextUtils.isEmpty(val.toString());
    }

    /**
     * Requires a non-empty array in which every element is an object with a non-empty value under
     * the item key. Example: two objects where the second holds an empty string gives false. A
     * missing or empty array, or a null element, also gives false.
     */
    public static boolean hasValidItems(JSONObject data) {
        if (data == null) {
            return false;
        }
        try {
            JSONArray arr = data.optJSONArray(com.common.decrypt_string.decrypt(new int[]{18915, 128, 145, 134, 130, 151, 138, 149, 134, 144}));
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj == null) {
                        return false;
                    }
                    Object img = obj.opt(com.common.decrypt_string.decrypt(new int[]{55857, 69, 84, 92, 65, 93, 80, 69, 84, 110, 97, 93, 68, 86, 88, 95}));
                    if (img == null || TextUtils.isEmpty(img.toString())) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
}
