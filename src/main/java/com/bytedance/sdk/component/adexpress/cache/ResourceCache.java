/*
 * Keeps an on-disk cache of template resources, where each resource file sits in the directory a
 * subclass returns from getCacheDir and is named by the MD5 of its URL. The check methods confirm
 * that cached files exist and match their expected MD5 values. computeDownloadList and
 * diffResourceLists compare an old and a new LayoutNode, pass the resources that dropped out to
 * downloadResourceList, and return the new resources still to be fetched. downloads use the
 * FileDownloader created by the net client from AdConfigManager, and a failed batch removes every
 * file it already touched. Static helpers save the template as JSON, decide whether a new template
 * is newer by comparing names part by part as versions, and delete an old template's files.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.template.LayoutNode;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.FileDownloader;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ZipUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资源缓存抽象类，作为缓存的接口类
 */

public abstract class ResourceCache {

    //获取缓存文件夹,子类需要实现这个方法来返回具体的缓存文件夹
    public abstract File getCacheDir();

    /**
     * 检查资源，完整性检测,如果projectNodes有子LayoutNode,遍历这些LayoutNode
     * 并检查它们的资源列表
     */
    protected boolean checkAllResources(Map<String, LayoutNode> projectNodes) {
        // Each method builds its own log tag from decrypt_string, so the tag never exists as a
        // literal in the class.
        String tag = decrypt_string.decrypt(new int[]{63838, 14, 50, 63, 39, 29, 49, 51, 46, 49, 48, 59, 48, 42, 27, 48, 57, 55, 48, 59, 29, 63, 61, 54, 59, 19, 63, 48, 63, 57, 59, 44});
        // A missing or empty map counts as incomplete, so callers treat "no nodes" the same as
        // "resources missing".
        if (projectNodes == null || projectNodes.size() == 0) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{56192, 237, 225, 240, 160, 233, 243, 160, 230, 225, 236, 243, 229}));
            return false;
        }

        // Null child nodes are skipped, but any non-null child whose list fails checkResourceList
        // stops the scan. Because checkResourceList rejects an empty list, a child with no
        // resources also makes the whole check false.
        for (String key : projectNodes.keySet()) {
            LayoutNode node = projectNodes.get(key);
            if (node != null && !checkResourceList(node.getResources())) {
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{26575, 189, 170, 188, 160, 186, 189, 172, 170, 188, 239, 166, 188, 239, 169, 174, 163, 188, 170}));

                return false;
            }
        }
        return true;
    }

    /**
     * 检查资源列表，如果都存在，并且hash也正确，返回true，否则false
     */
    protected boolean checkResourceList(List<LayoutNode.ResourceItem> resourceList) {
        // An empty list fails here, and so does a subclass that has no cache directory, before any
        // file is touched.
        if (resourceList == null || resourceList.size() <= 0 || getCacheDir() == null) {
            return false;
        }


        for (LayoutNode.ResourceItem resourceItem : resourceList) {

            // The cache file name is the MD5 of the URL, the same naming used by
            // downloadResourceList, deleteResourceFiles, clearResourceFiles and
            // deleteTemplateFiles. Lookups only work if all of them keep this rule.
            String fileName = HashUtils.md5(resourceItem.getUrl());//文件名由资源url计算得出
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }

            File file = new File(getCacheDir(), fileName);

            // The hash is computed before the existence checks below, so it runs even for files
            // that are missing.
            String fileMD5 = HashUtils.fileMd5(file);//计算文件的MD5值

            // All four conditions must pass for each item. One missing file, a non-file path, an
            // item without an expected MD5, or a hash mismatch rejects the whole list.
            if (!file.exists()//不存在
                    || !file.isFile() // 不是文件
                    || resourceItem.getMd5() == null // 没有md5
                    || !resourceItem.getMd5().equals(fileMD5)) { // md5不匹配
                return false;
            }
        }

        return true;
    }

    /**
     * Unlike checkResourceList, this check uses each attribute's first value directly as the file
     * name, without hashing it. It checks only that the file exists, not its content.
     */
    protected boolean checkResourceFiles(LayoutNode.Style style) {
        if (style == null) return false;

        if (getCacheDir() == null) return false;

        List<Pair<String, String>> Attributes = style.getAttributes();

        // Null or empty attributes mean there is nothing to check, so a non-null style with no
        // attributes passes and the method returns true.
        if (Attributes != null && Attributes.size() > 0) {
            // Attributes size大于0 才检查文件
            for (Pair<String, String> Attribute : Attributes) {
                String fileName = Attribute.first;
                File file = new File(getCacheDir(), fileName);
                if (!file.exists() || !file.isFile()) {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * 计算新旧模版的资源差异
     * 先重新处理需要删除列表中的资源，失败返回null
     * 否则返回需要下载的资源列表
     */
    public List<LayoutNode.ResourceItem> computeDownloadList(LayoutNode oldProject, LayoutNode projectNode) {

        // The diff works per child node: the keys of the children maps pair an old node with a new
        // one, and resources are compared within each pair.
        Map<String, LayoutNode> oldNodeMap = oldProject.getChildren();

        // 下载列表
        List<LayoutNode.ResourceItem> downloadList = new ArrayList<>();

        // 删除列表
        List<LayoutNode.ResourceItem> deleteList = new ArrayList<>();

        // 已处理的资源列表，失败时用于清理
        List<LayoutNode.ResourceItem> tmpDownloadList = new ArrayList<>();

        String tag = decrypt_string.decrypt(new int[]{13559, 167, 155, 150, 142, 180, 152, 154, 135, 152, 153, 146, 153, 131, 178, 153, 144, 158, 153, 146, 180, 150, 148, 159, 146, 186, 150, 153, 150, 144, 146, 133});


        // First case: with no old children, every resource of every non-null new child goes
        // straight into the download list, and the delete list stays empty.
        if (oldNodeMap.size() == 0) {//初始化的时候，文件夹下为空，下载全部资源
            if (projectNode == null || projectNode.getChildren().size() == 0) {// 新数据为空，没有需要下载的资源
                return downloadList;
            }
            Map<String, LayoutNode> projectNodeMap = projectNode.getChildren();
            for (String key : projectNodeMap.keySet()) {
                LayoutNode tmpLayoutNode = projectNodeMap.get(key);

                if (tmpLayoutNode != null) {
                    downloadList.addAll(tmpLayoutNode.getResources());
                    Logger2.debug(tag, decrypt_string.decrypt(new int[]{62200, 156, 157, 148, 157, 140, 157, 185, 148, 148}));
                }
            }
        } else { // 本地有数据的情况下，比较新旧配置文件的差异

            // Second case: old children exist but the new tree has none, so every old child's
            // resources go to deleteList and the returned download list is empty.
            if (projectNode == null || projectNode.getChildren().size() == 0) {// 新数据为空，删除所有旧数据
                Map<String, LayoutNode> projectNodeMap = oldNodeMap;
                for (String key : projectNodeMap.keySet()) {
                    LayoutNode tmpLayoutNode = projectNodeMap.get(key);
                    if (tmpLayoutNode != null) {
                        deleteList.addAll(tmpLayoutNode.getResources());
                        Logger2.debug(tag, decrypt_string.decrypt(new int[]{3201, 244, 241, 229, 224, 245, 228, 192, 237, 237}));
                    }
                }
            } else {
                Map<String, LayoutNode> projectNodeMap = projectNode.getChildren();
                for (String key : projectNodeMap.keySet()) {
                    LayoutNode newLayoutNode = projectNodeMap.get(key);
                    // Keys found only in the new map are downloaded in full; the loop over old
                    // keys below cannot see them.
                    if (!oldNodeMap.containsKey(key) && newLayoutNode != null) {//旧数据中没有这个key，下载新数据
                        downloadList.addAll(newLayoutNode.getResources());
                    }
                }
                // Walks the old keys: a key missing from the new map (or mapped to null there)
                // drops all of its old resources, and a key whose old value is null downloads all
                // of its new resources.
                for (String key : oldNodeMap.keySet()) {
                    LayoutNode oldLayoutNode = oldNodeMap.get(key);//旧Node
                    LayoutNode tmpLayoutNode = projectNodeMap.get(key);//新Node


                    if (tmpLayoutNode == null && oldLayoutNode != null) { //新数据为空，旧数据不为空，删除旧数据
                        deleteList.addAll(oldLayoutNode.getResources());
                        continue;
                    }
                    if (oldLayoutNode == null && tmpLayoutNode != null) { //旧数据为空，新数据不为空，下载新数据
                        downloadList.addAll(tmpLayoutNode.getResources());
                        continue;
                    }

                    // When both nodes exist, the resources are diffed item by item through
                    // List.contains, so the result depends on ResourceItem equality. Example: old
                    // [a, b] and new [b, c] put a in deleteList and c in downloadList.
                    if (oldLayoutNode != null) {// 以资源最精细，找到那个资源不一样了即可
                        //需要删除的列表去重，并跳过url或md5为空的资源
                        List<LayoutNode.ResourceItem> oldResourceItems = oldLayoutNode.getResources();
                        for (LayoutNode.ResourceItem oldResourceItem : oldResourceItems) {
                            if (oldResourceItem != null && !tmpLayoutNode.getResources().contains(oldResourceItem)) {//新数据中不存在旧数据，需要删除这个资源
                                // Old items without an MD5 or URL are never put in deleteList,
                                // since their cache file name could not be derived.
                                if (oldResourceItem.getMd5() == null || oldResourceItem.getUrl() == null) {
                                    continue;
                                }
                                deleteList.add(oldResourceItem);
                            }
                        }

                        //需要下载的列表去重
                        List<LayoutNode.ResourceItem> resourceItems = tmpLayoutNode.getResources();
                        // Items already in the old node are not fetched again, so the returned
                        // list holds only the new items for this key.
                        for (LayoutNode.ResourceItem resourceItem : resourceItems) {
                            if (resourceItem != null && !oldLayoutNode.getResources().contains(resourceItem)) {//旧数据中不存在新数据，需要下载这个资源
                                downloadList.add(resourceItem);
                            }
                        }
                    }


                }
            }
        }

        //先处理删除列表中的资源，失败则返回null
        boolean deleteResult = downloadResourceList(deleteList, tmpDownloadList);
        // The dropped resources are passed through downloadResourceList before the result is
        // returned. If any of them fails, the caller gets null instead of a list and must treat it
        // as failure, separate from an empty list.
        if (!deleteResult) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{60236, 40, 35, 59, 34, 32, 35, 45, 40, 108, 41, 62, 62, 35, 62}));
            return null;
        }

        return downloadList;
    }

    /**
     * The second parameter collects every item processed so far; the callers pass an empty list.
     * On a failure, that list is used to remove the cache files of this batch.
     */
    private boolean downloadResourceList(List<LayoutNode.ResourceItem> downloadList
            , List<LayoutNode.ResourceItem> deleteList) {

        for (LayoutNode.ResourceItem resourceItem : downloadList) {
            String url = resourceItem.getUrl();
            String fileName = HashUtils.md5(url);
            File cacheFile = new File(getCacheDir(), fileName);
            // The companion file name is the cache file path plus a suffix from decrypt_string.
            // Both files are removed first so that stale data cannot survive a new download.
            File cacheTempFile = new File(cacheFile + decrypt_string.decrypt(new int[]{12576, 14, 84, 77, 80}));
            if (cacheFile.exists()) {
                try {
                    cacheFile.delete();
                } catch (Throwable e) {
                    // do nothing
                }
            }
            if (cacheTempFile.exists()) {
                try {
                    cacheTempFile.delete();
                } catch (Throwable e) {
                    // do nothing
                }
            }

            // Each item gets a new downloader and is fetched synchronously with execute, one after
            // another in list order.
            FileDownloader creator = AdConfigManager.getInstance().getNetClient().newFileDownloader();
            creator.setUrl(url);

            creator.initFiles(getCacheDir().getAbsolutePath(), fileName);

            DownloadResponse downloadResponse = creator.execute();
            // The item is recorded before the result is checked, so on failure the cleanup also
            // removes the failed item's own partial file.
            deleteList.add(resourceItem);//添加到已处理列表
            // Success needs a non-null response that reports success and a file that exists.
            // Anything else removes the files of all items processed so far and returns false at
            // once, so later items are not attempted.
            if (downloadResponse != null
                    && downloadResponse.isSuccess()
                    && downloadResponse.getFile() != null
                    && downloadResponse.getFile().exists()) {
                continue;
            } else {
                clearResourceFiles(deleteList);//清理缓存文件
                Logger2.debug(decrypt_string.decrypt(new int[]{56716, 220, 224, 237, 245, 207, 227, 225, 252, 227, 226, 233, 226, 248, 201, 226, 235, 229, 226, 233, 207, 237, 239, 228, 233, 193, 237, 226, 237, 235, 233, 254})
                        , decrypt_string.decrypt(new int[]{18299, 9, 30, 26, 23, 23, 2, 91, 31, 20, 12, 21, 23, 20, 26, 31, 91, 30, 9, 9, 20, 9}));
                return false;
            }
        }

        return true;
    }

    /**
     * 计算新旧模版的资源差异
     * 先重新处理需要删除列表中的资源，失败返回null
     * 否则返回需要下载的资源列表
     */
    public List<LayoutNode.ResourceItem> diffResourceLists(LayoutNode oldProject, LayoutNode projectNode) {

        // 下载列表
        List<LayoutNode.ResourceItem> downloadList = new ArrayList<>();

        // 删除列表
        List<LayoutNode.ResourceItem> deleteList = new ArrayList<>();

        // 已处理的资源列表，失败时用于清理
        List<LayoutNode.ResourceItem> tmpDownloadList = new ArrayList<>();

        String tag = decrypt_string.decrypt(new int[]{26724, 52, 8, 5, 29, 39, 11, 9, 20, 11, 10, 1, 10, 16, 33, 10, 3, 13, 10, 1, 39, 5, 7, 12, 1, 41, 5, 10, 5, 3, 1, 22});


        // Same diff as computeDownloadList, but on the flat resource lists of the two projects
        // instead of their children. A null or resource-less new project puts every old resource
        // in deleteList.
        if (projectNode == null || projectNode.getResources().isEmpty()) {
            deleteList.addAll(oldProject.getResources());
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{54531, 111, 108, 98, 103, 87, 102, 110, 115, 111, 98, 119, 102, 35, 118, 115, 103, 98, 119, 102, 50}));
        } else {
            // An old project with no resources means a first load: everything in the new project
            // is to be fetched.
            if (oldProject.getResources().isEmpty()) {
                downloadList.addAll(projectNode.getResources());
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{35601, 125, 126, 112, 117, 69, 116, 124, 97, 125, 112, 101, 116, 49, 100, 97, 117, 112, 101, 116, 35}));
            } else {
                //oldResourceList 中有的，但是 newResourceList中没有的，放到deleteList里面
                for (LayoutNode.ResourceItem resourceItem : oldProject.getResources()) {
                    // List.contains decides membership, so ResourceItem equality controls the
                    // diff. Old items without a URL or MD5 are dropped rather than put in
                    // deleteList.
                    if (!projectNode.getResources().contains(resourceItem)) {
                        if (resourceItem == null || resourceItem.getUrl() == null || resourceItem.getMd5() == null) {
                            continue;
                        }
                        deleteList.add(resourceItem);
                    }
                }

                //newResourceList中有的，但是 oldResourceList中没有的，放到downloadList里面
                for (LayoutNode.ResourceItem resourceItem : projectNode.getResources()) {
                    if (!oldProject.getResources().contains(resourceItem)) {
                        downloadList.add(resourceItem);
                    }
                }

                Logger2.debug(tag, decrypt_string.decrypt(new int[]{29601, 205, 206, 192, 197, 245, 196, 204, 209, 205, 192, 213, 196, 129, 212, 209, 197, 192, 213, 196, 146}));
            }
        }

        //先处理删除列表中的资源，失败则返回null
        boolean deleteResult = downloadResourceList(deleteList, tmpDownloadList);
        // As in computeDownloadList, null means that processing deleteList through
        // downloadResourceList failed; that method has already removed the files of the batch.
        if (!deleteResult) {
            return null;
        }

        return downloadList;
    }


    /**
     * 删除资源文件
     */
    public void deleteResourceFiles(List<LayoutNode.ResourceItem> resourceList) {
        // A null or empty list is a no-op.
        if (resourceList == null || resourceList.isEmpty()) {
            return;
        }
        // For each item, removes both the MD5-named cache file and its suffixed companion. The
        // delete results are ignored, so a file that cannot be deleted is silently left in place.
        for (LayoutNode.ResourceItem resourceItem : resourceList) {
            String fileName = HashUtils.md5(resourceItem.getUrl());
            File file = new File(getCacheDir(), fileName);
            File tempFile = new File(file + decrypt_string.decrypt(new int[]{34064, 62, 100, 125, 96}));
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Throwable e) {
                    // do nothing
                }
            }
            if (tempFile.exists()) {
                try {
                    tempFile.delete();
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }
    }


    /**
     * 下载模版的资源包(zip)并解压
     * 如果成功，返回true
     * 如果失败，返回false
     */
    public boolean downloadResource(String url) {
        // The archive is saved in the cache directory under the MD5 of the URL plus a suffix from
        // decrypt_string, next to the files it will unpack into.
        String fileName = HashUtils.md5(url);
        File file = new File(getCacheDir().getAbsoluteFile(),
                fileName + decrypt_string.decrypt(new int[]{46423, 121, 45, 62, 39}));

        FileDownloader creator = AdConfigManager.getInstance().getNetClient().newFileDownloader();
        creator.setUrl(url);
        creator.initFiles(file.getParent(),
                file.getName());

        DownloadResponse downloadResponse = creator.execute();
        // Only a successful response with an existing file is unpacked. Any other result returns
        // false and the cache is left as it is.
        if (downloadResponse.isSuccess() && downloadResponse.getFile() != null && downloadResponse.getFile().exists()) {
            File downloadFile = downloadResponse.getFile();

            try {
                // The archive is unpacked into the cache directory itself, and it is deleted only
                // after unzip returns. If unzip throws, the exception is printed, the archive
                // stays on disk, and the method returns false.
                ZipUtils.unzip(downloadFile.getAbsolutePath(), file.getParent());
                if (downloadFile.exists()) {
                    //删除压缩包文件
                    downloadFile.delete();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Sends the code to the status reporter only when AdConfigManager has one configured;
     * otherwise the call does nothing.
     */
    public void reportStatus(int code) {
        if (AdConfigManager.getInstance().getStatusReporter() != null) {
            AdConfigManager.getInstance().getStatusReporter().report(code);
        }
    }

    /**
     * 清空资源文件
     */
    public void clearResourceFiles(List<LayoutNode.ResourceItem> downloadList) {
        // Same removal as deleteResourceFiles: for each item, the MD5-named file and its suffixed
        // companion are deleted. downloadResourceList calls this to undo a failed batch.
        if (downloadList == null || downloadList.isEmpty()) {
            return;
        }

        for (LayoutNode.ResourceItem resourceItem : downloadList) {
            String fileName = HashUtils.md5(resourceItem.getUrl());
            File file = new File(getCacheDir(), fileName);
            File tempFile = new File(file + decrypt_string.decrypt(new int[]{45194, 164, 254, 231, 250}));
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Throwable e) {
                    // do nothing
                }
            }
            if (tempFile.exists()) {
                try {
                    tempFile.delete();
                } catch (Throwable e) {
                    // do nothing
                }
            }
        }
    }


    /**
     * 把模版的文件信息保存到本地
     */
    public static void saveTemplateInfo(File saveDir, LayoutNode projectNode, String fileName) {
        // Nothing is written for a null project or when its JSON form is empty, so an existing
        // saved file stays unchanged in those cases.
        if (projectNode == null) {
            return;
        }

        String json = projectNode.toJsonString();

        if (TextUtils.isEmpty(json)) {//没有内容则不保存
            return;
        }
        File file = new File(saveDir, fileName);
        // The JSON is written to a companion file first, and the target is replaced by deleting it
        // and renaming the companion. The return values of delete and renameTo are not checked.
        File fileTmp = new File(file + decrypt_string.decrypt(new int[]{3945, 71, 29, 4, 25}));

        if (fileTmp.exists()) {
            fileTmp.delete();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(fileTmp);
            // The charset name comes from decrypt_string. Any exception while writing or renaming
            // is logged as an error, and the stream is closed in finally.
            fos.write(json.getBytes(decrypt_string.decrypt(new int[]{58946, 55, 54, 36, 111, 122})));
            if (file.exists()) {
                file.delete();
            }
            fileTmp.renameTo(file);
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{5441, 17, 45, 32, 56, 2, 46, 44, 49, 46, 47, 36, 47, 53, 4, 47, 38, 40, 47, 36, 2, 32, 34, 41, 36, 12, 32, 47, 32, 38, 36, 51}), decrypt_string.decrypt(new int[]{38348, 186, 169, 190, 191, 165, 163, 162, 236, 191, 173, 186, 169, 236, 169, 190, 190, 163, 190, 255}), e);

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 判断新模板和旧模板是否有更新
     * 如果有新的模板，返回true
     * 如果没有新的模板，返回false
     */
    public static boolean needsUpdate(LayoutNode oldProject, LayoutNode newProjectNode) {
        // The decision runs in this order: a missing old name means update; a missing new project
        // means no update; a newer top-level name means update; otherwise the children maps are
        // compared.
        String LOG_TAG = decrypt_string.decrypt(new int[]{11449, 233, 213, 216, 192, 250, 214, 212, 201, 214, 215, 220, 215, 205, 252, 215, 222, 208, 215, 220, 250, 216, 218, 209, 220, 244, 216, 215, 216, 222, 220, 203});
        try {
            if (oldProject == null || TextUtils.isEmpty(oldProject.getName())) {
                return true;
            }

            if (newProjectNode == null) {
                return false;
            }

            // Only a strictly greater new name triggers an update here; an equal or older name
            // still falls through to the child comparison.
            if (isVersionGreater(oldProject.getName(), newProjectNode.getName())) {
                return true;
            }

            // 比较两个map
            Map<String, LayoutNode> oldNodes = oldProject.getChildren();
            Map<String, LayoutNode> newNodes = newProjectNode.getChildren();

            // With no old children, an update is needed exactly when the new project has children.
            if (oldNodes.isEmpty()) {
                Logger2.debug(LOG_TAG, decrypt_string.decrypt(new int[]{58680, 87, 84, 92, 24, 93, 86, 95, 81, 86, 93, 24, 81, 75, 24, 93, 85, 72, 76, 65}));
                return !newNodes.isEmpty();
            }

            if (newNodes.isEmpty()) {
                return false;
            }

            boolean isMapChanged = isMapChanged(oldNodes, newNodes);
            Logger2.debug(LOG_TAG, decrypt_string.decrypt(new int[]{4088, 141, 136, 156, 153, 140, 157, 194}) + isMapChanged);


            return isMapChanged;
        } catch (Throwable e) {
            Logger2.debug(LOG_TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Compares children maps that are known to be non-empty.
     */
    private static boolean isMapChanged(Map<String, LayoutNode> oldNodes, Map<String, LayoutNode> newNodes) {

        // 比较两个map内容一致性
        if (oldNodes.size() != newNodes.size()) {
            return true;
        }


        for (String key : newNodes.keySet()) {
            LayoutNode node1 = oldNodes.get(key);
            // A new key that is missing in the old map, or mapped to null there, is a change.
            if (node1 == null) {
                return true;
            }
            LayoutNode node2 = newNodes.get(key);
            // A null value in the new map ends the scan at once with "unchanged", even if keys
            // after it differ.
            if (node2 == null) {
                return false;
            }

            // Each child pair is compared by name as a version; only a strictly newer new name
            // counts as a change.
            if (isVersionGreater(node1.getName(), node2.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both names are split on a separator from decrypt_string and compared part by part. A part
     * with more characters is the greater one; parts of equal length are compared as strings. The
     * first difference decides the result.
     */
    private static boolean isVersionGreater(String oldVersion, String newVersion) {
        boolean result = false;
        String name = decrypt_string.decrypt(new int[]{9734, 90, 40});
        String[] newParts = newVersion.split(name);
        String[] oldParts = oldVersion.split(name);
        int length = Math.min(newParts.length, oldParts.length);
        int diff;
        for (int i = 0; i < length; i++) {
            // Examples: new part "10" against old "9" has diff 1, so true; "3" against "2" has
            // equal length and compareTo is positive, so true; "2" against "3" breaks and returns
            // false.
            diff = newParts[i].length() - oldParts[i].length();
            if (diff == 0) {
                int compareResult = newParts[i].compareTo(oldParts[i]);
                if (compareResult > 0) {
                    return true;
                } else if (compareResult < 0) {
                    break;
                } else {
                    //此位置的版本号相同不需要判断新旧，并且不是最后位置则继续向后判断
                    if (i != length - 1) {
                        continue;
                    }
                    //此位置的版本号相同并且为最后位置,数组长度较长的更新
                    result = newParts.length > oldParts.length;
                    break;
                }
            } else if (diff > 0) {
                result = true;
                break;
            } else {
                // A shorter new part means the old version is ahead, so the method returns false.
                break;
            }
        }
        return result;
    }

    @Deprecated
    public static boolean isLocalVersionOutdated(LayoutNode oldProject, String newVersion) {
        try {
            // Same first checks as needsUpdate, but against a raw version string and with no
            // comparison of children; exceptions also yield false.
            if (oldProject == null || TextUtils.isEmpty(oldProject.getName())) {//old没有直接更新
                return true;
            }

            if (TextUtils.isEmpty(newVersion)) {//new版本为空，不更新
                return false;
            }

            return isVersionGreater(oldProject.getName(), newVersion);
        } catch (Throwable e) {
        }
        return false;
    }


    //删除旧的模版文件
    public static void deleteTemplateFiles(File saveDir, LayoutNode oldProject, String fileName) {
        // Deletes the saved template file and then the MD5-named file of each top-level resource
        // in saveDir, but not their suffixed companions. Each step catches and logs its own
        // exception, so one failure does not stop the rest.
        String value = decrypt_string.decrypt(new int[]{3011, 147, 175, 162, 186, 128, 172, 174, 179, 172, 173, 166, 173, 183, 134, 173, 164, 170, 173, 166, 128, 162, 160, 171, 166, 142, 162, 173, 162, 164, 166, 177});
        if (oldProject == null) { //为空则直接返回
            return;
        }
        if (saveDir == null) { //当前缓存文件夹为空，则直接返回
            return;
        }

        try {
            //删除模版文件
            File file = new File(saveDir, fileName);
            file.delete();
        } catch (Throwable e) {
            Logger2.debug(value, decrypt_string.decrypt(new int[]{22983, 164, 171, 162, 166, 181, 239, 238, 231, 183, 172, 160, 173, 180, 168, 169, 231, 179, 166, 181, 160, 162, 179, 231, 162, 181, 181, 168, 181}));
        }


        //删除资源文件
        if (oldProject.getResources() != null) {
            for (LayoutNode.ResourceItem resourceItem : oldProject.getResources()) {
                try {
                    String resourceKey = HashUtils.md5(resourceItem.getUrl());
                    File file1 = new File(saveDir, resourceKey);
                    file1.delete();
                } catch (Throwable e) {
                    Logger2.debug(value, decrypt_string.decrypt(new int[]{47987, 16, 31, 22, 18, 1, 91, 90, 83, 1, 22, 0, 28, 6, 1, 16, 22, 83, 7, 18, 1, 20, 22, 7, 83, 22, 1, 1, 28, 1}));
                }
            }
        }
    }
}
