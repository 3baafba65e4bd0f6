/*
 * Gathers crash records left on disk by earlier runs, groups them by process name, turns each into
 * an upload entity and hands it to a sender, deleting each record's files once it is handled.
 * upload(true) runs processPendingCrashes, which fills the shared groups map from the native, log
 * and dump directories and sends the records that fit no process group at once. The remaining
 * groups are sent by uploadAll, either straight from scheduleUpload, from 5-second polling through
 * delayedCheckTask, or from flushTask posted by scheduleDelayedUpload. finish sets finished and
 * drops groups, after which uploadAll and scheduleUpload do nothing. Stored entities in the backup
 * directory are then resent separately.
 */
package com.ralnevan.insight.crash2;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.database.EventStore;
import com.ralnevan.insight.database.model.EventRecord;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashEntity2;
import com.ralnevan.insight.entity.EntityBuilder;
import com.ralnevan.insight.entity.EntityPostProcessor;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.fileutil.AppEnvironment;
import com.ralnevan.insight.fileutil.AppState;
import com.ralnevan.insight.fileutil.BitFlags;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.fileutil.JsonUtils;
import com.ralnevan.insight.fileutil.NetworkUtils;
import com.ralnevan.insight.history.UploadHistory;
import com.ralnevan.insight.info.AppInfo;
import com.ralnevan.insight.nativecrash.NativeCrashReader;
import com.ralnevan.insight.nativecrash.NativeEventParser;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.report.ReportFileHandler;
import com.ralnevan.insight.runtime.CrashFilter;
import com.ralnevan.insight.runtime.ProcessHistory;
import com.ralnevan.insight.runtime.RunningTimeStore;
import com.ralnevan.insight.runtime.RuntimeConfig;
import com.ralnevan.insight.runtime.RuntimeSnapshot;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.ThreadInfoStore;
import com.ralnevan.insight.task.PostUploadTask;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将保存至本地的奔溃文件生成对象，交给上传模块上传。
 */
public final class CrashUploader
{
    List<File>              pendingFiles = new ArrayList<>();
    List<File>              tempFiles    = new ArrayList<>();
    /**
     * Process name to group, filled by processPendingCrashes and read by uploadAll; finish sets it
     * to null, which turns any later uploadAll into a no-op.
     */
    private HashMap<String, CrashGroup> groups;

    /**
     * One crash directory on disk, with the fields parsed from its name.
     */
    static class CrashRecord
    {
        // 文件路径。
        File    file;
        // 时间戳。
        long    timestamp  = -1;
        /**
         * Set after construction from the fifth name part; stays -1 for native records and for
         * names that could not be parsed.
         */
        long    requestId  = -1;
        /**
         * Null when the name has fewer than five parts or an unrecognised type part; a null type
         * makes buildCrashEntity read a stored entity instead of enriching one.
         */
        CrashType type;
        /**
         * Cached file name, later searched for a marker substring that excludes the record from
         * the active-record and filter logic.
         */
        String    name;

        CrashRecord(File file, long timestamp, CrashType type)
        {
            this.file = file;
            this.timestamp = timestamp;
            this.type = type;
            name = file.getName();
        }

        /**
         * Used for native records and for unparsed names, so timestamp stays -1.
         */
        CrashRecord(File file, CrashType type)
        {
            this.file = file;
            this.type = type;
            name = file.getName();
        }
    }

    /**
     * All records for one process: records holds log-directory crashes and nativeRecords holds
     * dump-directory entries, both keyed by the same name in groups.
     */
    static class CrashGroup
    {
        List<CrashRecord> records       = new ArrayList<>();
        List<CrashRecord> nativeRecords = new ArrayList<>();
        /**
         * Launch or Java record with the smallest timestamp whose name lacks the marker; with
         * records at 1200 and 900 this ends up as the 900 one.
         */
        CrashRecord       earliestRecord;
        /**
         * The record treated as the current crash; only it (or every record when afterBoot is
         * true) goes through the crash filter, while the others are tagged and flagged instead.
         */
        CrashRecord       activeRecord;
        /**
         * Once true, every later native record in the group is tagged as non-active, whatever its
         * time.
         */
        boolean           activeFixed = false;
        // Crash目录的名字，也就是分组名字。
        String            name;
        // 事件的个数
        int               eventCount = 0;

        CrashGroup(String name)
        {
            this.name = name;
        }
    }


    /**
     * Re-runs scheduleUpload, which posts this task again every 5000 ms until its conditions hold
     * or finished is set.
     */
    private final Runnable    delayedCheckTask = new Runnable()
    {
        @Override
        public void run()
        {
            scheduleUpload();
        }
    };
    /**
     * Volatile because it is read and written both on the caller's thread and on TaskExecutor's
     * thread.
     */
    private volatile boolean finished  = false;
    /**
     * The catch-all group while processPendingCrashes runs; a non-null value stops a nested call
     * from collecting twice, and it is reset to null afterwards.
     */
    private CrashGroup       group;
    private final Runnable    flushTask        = new Runnable()
    {
        @Override
        public void run()
        {
            uploadAll();
        }
    };

    /**
     * -1 means not yet computed, 0 disabled, 1 enabled; set once by checkAnrEnabled.
     */
    private int cachedState = -1;
    private Context context;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile CrashUploader instance;

    private CrashUploader(Context context)
    {
        this.context = context;
    }

    /**
     * Double-checked locking: only the first call takes the lock and builds the instance, using
     * the context AppContext holds at that moment.
     */
    public static CrashUploader getInstance()
    {
        if (instance == null)
        {
            synchronized (CrashUploader.class)
            {
                if (instance == null)
                {
                    instance = new CrashUploader(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Collection must finish before sending, because the send steps read the groups and records
     * the collectors fill in.
     */
    private void processPendingCrashes()
    {
        if (group != null) {
            return;
        }
        // Records whose names cannot be parsed land here rather than in a process group, so they
        // never enter groups.
        group = new CrashGroup(decrypt_string.decrypt(new int[]{50127, 160, 163, 171, 144, 186, 186, 166, 171}));

        // 收集
        groups = new HashMap<>();
        // Native directories are parsed first so each group's eventCount is set before its records
        // are tagged.
        collectNativeGroups(groups);
        collectCrashFiles(groups, group);
        clearTempDir(groups, group);
        collectNativeRecords(groups, group);

        // 组装并上报。
        processNativeCrashes(group, true, null);
        // Sent with afterBoot true and no filter, so every catch-all record is processed without
        // filtering or flag tagging.
        uploadCrashes(group, true, null);
        // Clearing the guard lets a later call collect again.
        group = null;

        // With no per-process groups there is nothing left for uploadAll, so the run ends now;
        // otherwise scheduleUpload decides when to send.
        if (groups.isEmpty())
        {
            finish();
        }
        else
        {
            scheduleUpload();
        }
    }

    /**
     * Only the first five entries in listFiles order are looked at; plain files and directories
     * without the required name suffix are deleted. Each kept directory becomes or joins the group
     * of the same name, and its record and settings files are parsed into an event array whose
     * length becomes eventCount. A non-empty array is written to the directory's temp file. Any
     * error is logged and the directory is deleted.
     */
    private void collectNativeGroups(HashMap<String, CrashGroup> groups)
    {
        // 收集native
        File crashDir = InsightPaths.getNativeDir(context);
        File[] files = crashDir.listFiles();
        if (files == null || files.length == 0)
        {
            return;
        }
        File file;
        for (int k = 0; k < files.length; k++)
        {
            // Entries from index five on are left untouched on disk for a later run.
            if (k >= 5)
            {
                break; //最多处理5个。
            }
            file = files[k];
            try
            {
                if (!file.isDirectory())
                {
                    FileUtils2.deleteRecursively(file);
                    continue;
                }
                if (!file.getName().endsWith(decrypt_string.decrypt(new int[]{8014, 9})))
                {
                    FileUtils2.deleteRecursively(file);
                    continue;
                }
                String processName = file.getName();
                // The same key is used by the other collectors, so a process's native directory
                // and its log records share one group.
                CrashGroup g = groups.get(processName);
                if (g == null)
                {
                    g = new CrashGroup(processName);
                    groups.put(processName, g);
                }
                JSONArray a = NativeEventParser.parse(InsightPaths.getRecordFile(file), InsightPaths.getSettingsFile(file));
                g.eventCount = a.length();
                if (g.eventCount > 0) {
                    try
                    {
                        // A failed write is ignored; eventCount still reflects the parsed events.
                        FileUtils2.writeJsonArray(InsightPaths.getTempFile(file), a, false);
                    }
                    catch (Throwable ignore)
                    {
                        // 写入失败时跳过
                    }
                }
            }
            catch (Throwable e)
            {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{1787, 181, 171, 175, 179, 164, 184, 186, 175, 184, 179}), e);
                FileUtils2.deleteRecursively(file);
            }
        }
    }

    /**
     * Builds the upload entity for one crash directory. A null type reads a stored entity from a
     * same-named file inside the directory. ANR returns the entity as built, while launch and Java
     * crashes have their body enriched with crash time, request id, header tags, process list, app
     * info, a runtime snapshot and a running-time check. A launch body is then wrapped as a
     * one-element array next to the header. On any error the directory is deleted and whatever
     * entity exists so far, possibly null, is returned.
     */
    private CrashEntity2 buildCrashEntity(File file, CrashType cType, String processName, long crashTime, long requestId)
    {
        String arrayKey       = decrypt_string.decrypt(new int[]{28393, 141, 136, 157, 136});
        String markerKey      = decrypt_string.decrypt(new int[]{33058, 87, 76, 67, 87, 86, 74, 71, 76, 86, 75, 65, 125, 84, 71, 80, 81, 75, 77, 76});
        String fallbackValue  = decrypt_string.decrypt(new int[]{48557, 216, 195, 198, 195, 194, 218, 195});
        String tagValue       = decrypt_string.decrypt(new int[]{44181, 225, 231, 224, 240});
        String tagKey         = decrypt_string.decrypt(new int[]{31177, 161, 168, 186, 150, 173, 188, 164, 185});
        String processListKey = decrypt_string.decrypt(new int[]{17346, 174, 173, 165, 161, 163, 182});
        String headerKey      = decrypt_string.decrypt(new int[]{14729, 225, 236, 232, 237, 236, 251});
        String timeKey        = decrypt_string.decrypt(new int[]{5502, 18, 31, 13, 10, 63, 18, 23, 8, 27, 42, 23, 19, 27});
        String groupKey       = decrypt_string.decrypt(new int[]{9794, 36, 43, 46, 54, 39, 48, 49});
        CrashEntity2 crashEntity = null;
        try
        {
            // 崩溃记录应为目录，普通文件直接删除。
            if (file.isFile())
            {
                // Plain files are not valid records; null tells uploadCrashes to skip the file.
                FileUtils2.deleteRecursively(file);
                return null;
            }
            boolean isLaunch = cType == CrashType.LAUNCH;
            if (cType != null)
            {
                crashEntity = FileUtils2.buildUploadEntity(file, cType);
                JSONObject entityJson = crashEntity.getBody();
                if (entityJson == null)
                {
                    // The directory is deleted but the entity is still returned; uploadCrashes
                    // then sees the null body and skips it.
                    FileUtils2.deleteRecursively(file);
                    return crashEntity;
                }
                if (cType == CrashType.ANR)
                {
                    // ANR entities get none of the enrichment below.
                    return crashEntity;
                }
                entityJson.put(decrypt_string.decrypt(new int[]{56566, 149, 132, 151, 133, 158, 169, 130, 159, 155, 147}), crashTime);
                entityJson.put(decrypt_string.decrypt(new int[]{9932, 173, 188, 188, 147, 191, 184, 173, 190, 184, 147, 184, 165, 161, 169}), requestId);
                JSONObject header = entityJson.optJSONObject(headerKey);
                if (header == null)
                {
                    // A missing header is rebuilt from the context and the crash time so tags
                    // below always have one to read.
                    header = Header.create(context, crashTime).toJson();
                }
                else if (isLaunch)
                {
                    // For launch crashes the header leaves the body because the wrapper built
                    // further down carries it next to the array.
                    entityJson.remove(headerKey);
                }
                String mmapUrl = header.optString(decrypt_string.decrypt(new int[]{54971, 200, 223, 208, 228, 205, 222, 201, 200, 210, 212, 213, 228, 213, 218, 214, 222}), null);
                if (mmapUrl == null) {
                    // Used as the tag value when the header has no such string.
                    mmapUrl = decrypt_string.decrypt(new int[]{26535, 150, 137, 148, 137, 159, 137, 201, 200, 210, 213, 203, 138, 198, 203, 215, 207, 198, 137, 150, 158});
                }
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{37476, 23, 0, 15, 59, 18, 1, 22, 23, 13, 11, 10}), mmapUrl);
                // The process list is only filled when it is absent or empty, so an existing list
                // is kept.
                if (FileUtils2.isEmptyArray(entityJson.optJSONArray(processListKey)))
                {
                    entityJson.put(processListKey, ProcessHistory.collect(processName));
                }
                // 添加进程信息
                CrashEntity.addTag(entityJson, groupKey, tagKey, tagValue);
                // Tags whether the list is valid after that fill.
                boolean invalidProcessList = !JsonUtils.isValid(entityJson, processListKey);
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{31072, 8, 1, 19, 63, 12, 15, 7, 3, 1, 20}), String.valueOf(invalidProcessList));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{38514, 31, 23, 31, 29, 0, 11, 45, 30, 23, 19, 25}), String.valueOf(CrashEntity.checkProcess(processName)));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{30586, 28, 30, 37, 22, 31, 27, 17}), String.valueOf(CrashEntity.lookupProcess(processName)));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{27612, 168, 180, 174, 185, 189, 184, 175, 131, 176, 185, 189, 183}), String.valueOf(CrashEntity.describeProcess(processName)));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{59218, 59, 33, 13, 100, 102, 13, 54, 55, 36, 59, 49, 55, 33}), String.valueOf(Header.getPrimaryState()));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{42971, 178, 168, 132, 237, 239, 132, 169, 174, 181, 175, 178, 182, 190}), String.valueOf(NativeImpl.queryState()));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{54130, 27, 1, 45, 10, 74, 68, 45, 22, 23, 4, 27, 17, 23, 1}), String.valueOf(Header.getSecondaryState()));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{2467, 203, 194, 208, 252, 206, 198, 206, 202, 205, 197, 204, 252, 197, 202, 207, 198}), String.valueOf(CrashEntity.inspectProcess(processName)));
                CrashEntity.addTag(entityJson, groupKey, decrypt_string.decrypt(new int[]{47448, 49, 43, 7, 42, 55, 55, 44}), String.valueOf(NativeCrashReader.getState()));
                entityJson.put(decrypt_string.decrypt(new int[]{25943, 59, 54, 34, 57, 52, 63, 8, 51, 62, 51}), AppInfo.collect(context));
                entityJson.put(decrypt_string.decrypt(new int[]{28594, 209, 192, 211, 193, 218, 237, 199, 199, 219, 214}), file.getName());

                entityJson.put(decrypt_string.decrypt(new int[]{35017, 163, 160, 175, 175, 176}), RuntimeSnapshot.INSTANCE.capture());
                try
                {
                    // The stored running time for this crash time and process is compared with the
                    // crash time; for example a crash at 1000000 and a stored 1030000 gives a
                    // range of 30000, under 60000, so the first tag value is chosen. A missing or
                    // non-numeric value throws and the fallback value is used for both tag and
                    // field.
                    long real = Long.parseLong(RunningTimeStore.query(crashTime, processName));
                    long range = Math.abs(real - crashTime);

                    String rangeValue;
                    // 与崩溃时间相差是否在一分钟以内
                    if (range < 60000)
                    {
                        rangeValue = decrypt_string.decrypt(new int[]{61326, 178, 174, 184, 190, 253});
                    }
                    else
                    {
                        rangeValue = decrypt_string.decrypt(new int[]{52135, 153, 135, 145, 151, 212});
                    }

                    CrashEntity.addTag(entityJson, groupKey, timeKey, rangeValue);
                    entityJson.put(timeKey, String.valueOf(real));
                }
                catch (Throwable e)
                {
                    entityJson.put(timeKey, fallbackValue);
                    CrashEntity.addTag(entityJson, groupKey, timeKey, fallbackValue);
                }

                entityJson.put(tagKey, tagValue);
                // Environment info is only added when the body has no such key yet.
                if (entityJson.opt(decrypt_string.decrypt(new int[]{36188, 47, 40, 51, 46, 61, 59, 57})) == null)
                {
                    CrashEntity.addInfo(entityJson, AppEnvironment.collect(AppContext.getContext()));
                }


                // An incomplete header is marked by a tag whose key and value are the same string.
                if (Header.isIncomplete(header)) {
                    CrashEntity.addTag(entityJson, groupKey, markerKey, markerKey);
                }

                EntityPostProcessor.process(entityJson);

                JSONObject crashObject = crashEntity.getBody();
                crashObject.put(decrypt_string.decrypt(new int[]{42146, 215, 210, 206, 205, 195, 198, 253, 209, 193, 199, 204, 199}), decrypt_string.decrypt(new int[]{37535, 243, 254, 234, 241, 252, 247, 192, 236, 252, 254, 241}));
                // A launch body ends up as a wrapper whose array key holds a single entry (the
                // enriched body, with its own array-key value moved under another key) plus the
                // header; uploadCrashes reads element 0 of that array.
                if (isLaunch)
                {
                    // 启动崩溃包装成数组形式
                    JSONObject fakeCombine = new JSONObject();
                    entityJson.put(decrypt_string.decrypt(new int[]{62115, 198, 213, 198, 205, 215, 252, 215, 218, 211, 198}), decrypt_string.decrypt(new int[]{11064, 75, 76, 89, 74, 76, 103, 91, 74, 89, 75, 80}));
                    entityJson.put(decrypt_string.decrypt(new int[]{13993, 218, 221, 200, 202, 194}), entityJson.remove(arrayKey));
                    fakeCombine.put(arrayKey, new JSONArray().put(entityJson));
                    fakeCombine.put(headerKey, header);
                    crashEntity.setBody(fakeCombine);
                }
                else
                {
                    // Non-launch bodies get a fixed numeric field of 1 instead of the wrapping.
                    entityJson.put(decrypt_string.decrypt(new int[]{47661, 68, 94, 103, 76, 91, 76}), 1);
                }

            }
            else
            {
                // For a directory named "abc" this reads "abc/abc".
                return FileUtils2.readCrashEntity(new File(file, file.getName()).getAbsolutePath());
            }
        }
        catch (Throwable e2)
        {
            FileUtils2.deleteRecursively(file);
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{9301, 27, 5, 1, 29, 10, 22, 20, 1, 22, 29}), e2);
            return crashEntity;
        }
        return crashEntity;
    }

    /**
     * For each record an entity is built; a missing entity, body or header deletes the directory
     * and moves on. Records without thread info are sent directly. The others are tagged, merged
     * with their thread-info file and sent with attachments. The directory is then deleted, and
     * when that fails its path goes to EventStore so collectCrashFiles deletes it on the next run.
     */
    private void uploadCrashes(final CrashGroup processGroup, boolean afterBoot, CrashFilter crashFilter)
    {
        String defaultedKey = decrypt_string.decrypt(new int[]{13477, 198, 215, 196, 214, 205, 250, 209, 205, 215, 192, 196, 193, 250, 203, 196, 200, 192});
        String logTag       = decrypt_string.decrypt(new int[]{18778, 20, 10, 14, 18, 5, 25, 27, 14, 25, 18});
        String flagKey      = decrypt_string.decrypt(new int[]{50569, 232, 224, 237});
        if (processGroup.records.isEmpty())
        {
            return;
        }
        if (processGroup.activeRecord == null)
        {
            // With no active record chosen yet (by the native pass or earlier), the earliest
            // launch or Java record becomes the active one.
            processGroup.activeRecord = processGroup.earliestRecord;
        }
        for (CrashRecord record : processGroup.records)
        {
            try {
                final File recordFile = record.file;
                CrashType crashType = record.type;
                final CrashEntity2 crashEntity = buildCrashEntity(recordFile, crashType, processGroup.name, record.timestamp, record.requestId);
                if (crashEntity == null)
                {
                    FileUtils2.deleteRecursively(recordFile);
                    continue;
                }
                JSONObject crashJson = crashEntity.getBody();
                if (crashJson == null)
                {
                    FileUtils2.deleteRecursively(recordFile);
                    continue;
                }
                JSONObject header = crashJson.optJSONObject(decrypt_string.decrypt(new int[]{45365, 93, 80, 84, 81, 80, 71}));
                if (header == null)
                {
                    FileUtils2.deleteRecursively(recordFile);
                    continue;
                }

                // Typed records always take the thread-info path; untyped ones only when there is
                // no same-named inner file and the name splits into at least five parts.
                boolean withThreadInfo = crashType != null;
                if (!withThreadInfo)
                {
                    String fileName = recordFile.getName();
                    File innerFile  = new File(recordFile, fileName);
                    withThreadInfo = !innerFile.exists() && recordFile.getName().split(decrypt_string.decrypt(new int[]{56509, 226})).length >= 5;
                }
                if (!withThreadInfo)
                {
                    // 直接上报，失败时保留文件
                    if (!DebugState.writeRecordDirect(crashEntity.getUrl(), crashJson.toString()).isSuccess())
                    {
                        continue;
                    }
                    FileUtils2.deleteRecursively(recordFile);
                    continue;
                }

                File threadInfoFile = EntityBuilder.getThreadInfoFile(recordFile);
                // Without the thread-info file the record cannot be combined, so it is dropped.
                if (!threadInfoFile.exists())
                {
                    FileUtils2.deleteRecursively(recordFile);
                    continue;
                }
                JSONArray threadInfoBox;
                try
                {
                    threadInfoBox = new JSONArray(FileUtils2.readText(threadInfoFile));
                }
                catch (Throwable ignore)
                {
                    // skip
                    FileUtils2.deleteRecursively(recordFile);
                    continue;
                }
                // Tags go on the body itself, or for launch crashes on the first array entry that
                // buildCrashEntity wrapped.
                JSONObject _header = crashJson;
                if (crashType == CrashType.LAUNCH)
                {
                    _header = crashJson.optJSONArray(decrypt_string.decrypt(new int[]{15447, 51, 54, 35, 54})).optJSONObject(0);
                }
                String nameMarker = decrypt_string.decrypt(new int[]{32568, 81, 95, 86, 87, 74, 93});
                String groupKey = decrypt_string.decrypt(new int[]{4306, 180, 187, 190, 166, 183, 160, 161});
                // The filter only applies to the active record (or every record when afterBoot is
                // true) whose name lacks the marker; a blocked record is deleted. Any other record
                // keeps its header flag's old value as a tag, records whether the marker is
                // present, and gets the flag overwritten with 2010.
                if ((afterBoot || processGroup.activeRecord == record) && !record.name.contains(nameMarker))
                {
                    if (crashFilter != null)
                    {
                        if (!crashFilter.allow(_header.optString(decrypt_string.decrypt(new int[]{49730, 33, 48, 35, 49, 42, 29, 47, 38, 119}), decrypt_string.decrypt(new int[]{36684, 40, 41, 42, 45, 57, 32, 56}))))
                        {
                            // 屏蔽上报。
                            FileUtils2.deleteRecursively(record.file);
                            continue;
                        }
                    }
                }
                else
                {
                    try
                    {
                        CrashEntity.addTag(_header, groupKey, flagKey, String.valueOf(String.valueOf(header.opt(flagKey))));
                        CrashEntity.addTag(_header, groupKey, decrypt_string.decrypt(new int[]{36120, 112, 121, 107, 71, 113, 127, 118, 119, 106, 125}), String.valueOf(record.name.contains(nameMarker)));
                        header.put(flagKey, 2010);
                    }
                    catch (Throwable e)
                    {
                        ApmLogger.getInstance().logError(logTag, e);
                    }
                }
                // 进程信息
                CrashEntity.addTag(_header, groupKey, decrypt_string.decrypt(new int[]{27796, 231, 224, 245, 230, 224, 203, 225, 225, 253, 240}), processGroup.name);
                CrashEntity.addTag(_header, groupKey, decrypt_string.decrypt(new int[]{41294, 34, 43, 47, 37, 17, 58, 38, 60, 43, 47, 42, 61, 17, 45, 33, 59, 32, 58}), String.valueOf(processGroup.eventCount));
                // Re-stores the existing value or a default string so the tag is always present.
                CrashEntity.addTag(_header, groupKey, defaultedKey, _header.optString(defaultedKey, decrypt_string.decrypt(new int[]{24493, 216, 195, 198, 195, 194, 218, 195})));
                // Stamping happens before combine so the combined entity carries it.
                BitFlags.stamp(crashJson);
                EntityBuilder.combine(crashJson, threadInfoBox, new EntityBuilder.Callback()
                {
                    @Override
                    public void onCombined(JSONObject combinedEntity)
                    {
                        // The combined entity is sent with the attachment file inside the record
                        // directory and the process's named directory.
                        DebugState.writeRecordWithFiles(crashEntity.getUrl(), combinedEntity.toString(), new File(recordFile, decrypt_string.decrypt(new int[]{25764, 200, 203, 195, 254, 205, 212})), InsightPaths.getNamedDir(context, processGroup.name));
                    }
                });

                if (!FileUtils2.deleteRecursively(recordFile))
                {
                    EventStore.getInstance().add(EventRecord.fromPath(recordFile.getAbsolutePath()));
                }

                // Handled records are reported to CrashMonitor along with their body.
                CrashMonitor.onCrashHandled(crashType, crashJson);
            }
            catch (Throwable e)
            {
                ApmLogger.getInstance().logError(logTag, e);
                FileUtils2.deleteRecursively(record.file);
            }
        } // for end
    }

    /**
     * Loads each native record into a reader, reads its result, chooses the active record or
     * applies the filter, tags the result and, with a network, merges it with thread info in the
     * crash's range and sends it. Reader data is deleted once sent, or marked handled when
     * deletion fails. A group with no native records only resets activeRecord to earliestRecord.
     */
    private void processNativeCrashes(final CrashGroup processGroup, boolean afterBoot, CrashFilter crashFilter)
    {
        String nestedKey = decrypt_string.decrypt(new int[]{53040, 88, 85, 81, 84, 85, 66});
        String defaultedKey = decrypt_string.decrypt(new int[]{29624, 219, 202, 217, 203, 208, 231, 204, 208, 202, 221, 217, 220, 231, 214, 217, 213, 221});
        String flagKey = decrypt_string.decrypt(new int[]{52478, 159, 151, 154});
        // Runs whenever at least one native record exists.
        if (processGroup.nativeRecords.size() > 1 || !processGroup.nativeRecords.isEmpty())
        {
            boolean networkAvail = NetworkUtils.isNetworkAvailable(context);
            // Reset before the loop, so the null case below only happens when the group has no
            // launch or Java record.
            processGroup.activeRecord = processGroup.earliestRecord;
            NativeCrashReader crashReader = new NativeCrashReader(context);
            for (CrashRecord record : processGroup.nativeRecords)
            {
                final File recordFile = record.file;
                JSONObject container;
                try
                {
                    crashReader.load(recordFile);
                    container = readNativeCrash(crashReader);
                    // Unreadable or empty results discard the reader's data and skip the record.
                    if (container == null || container.length() == 0)
                    {
                        crashReader.delete();
                        continue;
                    }
                    if (container.length() == 0)
                    {
                        continue;
                    }

                    String filterKey = decrypt_string.decrypt(new int[]{34836, 112, 113, 114, 117, 97, 120, 96});
                    String groupKey = decrypt_string.decrypt(new int[]{24706, 228, 235, 238, 246, 231, 240, 241});
                    // Without afterBoot the active record is chosen by time. If none exists the
                    // first native record takes the role and is filtered. If activeFixed is set or
                    // this crash is not earlier than the active one, it is tagged and its nested
                    // flag set to 2010. Otherwise it replaces the active one, is filtered and
                    // fixes the choice. Example: active Java record at 5000 and a native crash at
                    // 4000 makes the native one active; a next native at 3000 is then tagged
                    // because activeFixed is true.
                    if (!afterBoot)
                    {
                        String timeKey = decrypt_string.decrypt(new int[]{51990, 117, 100, 119, 101, 126, 73, 98, 127, 123, 115});
                        final long tTime = container.optLong(timeKey);
                        if (processGroup.activeRecord == null)
                        {
                            processGroup.activeRecord = record;
                            processGroup.activeFixed = true;
                            if (crashFilter != null)
                            {
                                if (!crashFilter.allow(filterKey))
                                {
                                    crashReader.delete();
                                    continue;
                                }
                            }
                        }
                        else if (processGroup.activeFixed || tTime >= processGroup.activeRecord.timestamp)
                        {
                            CrashEntity.addTag(container, groupKey, flagKey, String.valueOf(container.optJSONObject(nestedKey).opt(flagKey)));
                            container.optJSONObject(nestedKey).put(flagKey, 2010);
                        }
                        else
                        {
                            processGroup.activeRecord = record;
                            if (crashFilter != null && !crashFilter.allow(filterKey))
                            {
                                // 如果屏蔽上报则返回
                                crashReader.delete();
                                continue;
                            }
                            if (!hasMarkerFile(recordFile))
                            {
                                archiveFile(recordFile, processGroup);
                            }
                            processGroup.activeFixed = true;
                        }
                    }
                    else if (crashFilter != null && !crashFilter.allow(filterKey))
                    {
                        // 如果屏蔽上报则返回
                        crashReader.delete();
                        continue;
                    }

                    CrashEntity.addTag(container, groupKey, decrypt_string.decrypt(new int[]{30900, 199, 192, 213, 198, 192, 235, 193, 193, 221, 208}), processGroup.name);
                    // Re-stores the existing value or a default string so the tag is always
                    // present.
                    CrashEntity.addTag(container, groupKey, defaultedKey, container.optString(defaultedKey, decrypt_string.decrypt(new int[]{43180, 217, 194, 199, 194, 195, 219, 194})));

                    // native async
                    if (networkAvail)
                    {
                        CrashMonitor.NpthThreadJson npthThreadJson = new CrashMonitor.NpthThreadJson(container, CrashType.NATIVE);
                        // A crash time of -1 falls back to now when looking up thread info.
                        long startTime = npthThreadJson.getCrashTime() == -1 ? System.currentTimeMillis() : npthThreadJson.getCrashTime();
                        JSONArray threadInfoBox = ThreadInfoStore.getInstance().getThreadInfo(startTime);
                        // Only thread-info entries between the crash's range start and end are
                        // attached.
                        JSONArray infoByRange = EntityBuilder.selectInRange(npthThreadJson.getRangeStart(), npthThreadJson.getRangeEnd(), threadInfoBox);

                        EntityBuilder.combine(container, infoByRange, new EntityBuilder.Callback()
                        {
                            @Override
                            public void onCombined(JSONObject combinedEntity)
                            {
                                NativeCrashSender.getInstance().send(combinedEntity, recordFile, InsightPaths.getNamedDir(context, processGroup.name));
                            }
                        });
                        if (!crashReader.delete())
                        {
                            // When the data cannot be deleted it is marked handled instead.
                            crashReader.markHandled();
                        }
                    }

                    CrashMonitor.onCrashHandled(CrashType.NATIVE, container);
                }
                catch (Throwable e)
                {
                    ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{7852, 226, 252, 248, 228, 243, 239, 237, 248, 239, 228}), e);
                    FileUtils2.deleteRecursively(recordFile);
                }
            }
        }
        else
        {
            processGroup.activeRecord = processGroup.earliestRecord;
        }
    }


    private void archiveFile(File file, CrashGroup crashGroup)
    {
    }

    /**
     * True when any child name ends with the given suffix; a plain file or unlistable directory
     * gives false.
     */
    private boolean hasMarkerFile(File file)
    {
        String[] lists = file.list();
        if (lists == null)
        {
            return false;
        }
        for (String s : lists)
        {
            if (!TextUtils.isEmpty(s) && s.endsWith(decrypt_string.decrypt(new int[]{64613})))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A ready result is returned as is. Otherwise the raw data is dumped in debug builds, and
     * invalid, incomplete or ignored data is deleted with null returned, which callers treat as
     * skip. Only data passing all three checks is parsed and built into a result.
     */
    private JSONObject readNativeCrash(NativeCrashReader crashReader)
    {
        JSONObject container = crashReader.readResult();
        if (container == null || container.length() == 0)
        {
            if (AppContext.isDebug())
            {
                crashReader.dump();
            }
            if (!crashReader.isValid())
            {
                crashReader.delete();
                container = null;
                return container;
            }
            if (!crashReader.isComplete())
            {
                crashReader.delete();
                container = null;
                return container;
            }
            if (crashReader.isIgnored())
            {
                crashReader.delete();
                container = null;
                return container;
            }


            crashReader.parse();
            container = crashReader.buildResult();
        }
        return container;
    }

    /**
     * Removes the whole temp directory and its contents.
     */
    private void clearTempDir(HashMap<String, CrashGroup> groups, CrashGroup defaultProcess)
    {
        File tmpRoot = InsightPaths.getTempDirOf(context);
        FileUtils2.deleteRecursively(tmpRoot);
    }

    /**
     * 收集目录下的崩溃文件，分场景解析到不同的Process中。
     */
    private void collectCrashFiles(HashMap<String, CrashGroup> groups, CrashGroup defaultProcess)
    {
        File crashRoot = InsightPaths.getLogDir(context);
        File[] files = crashRoot.listFiles();
        if (files == null)
        {
            return;
        }
        Arrays.sort(files, Collections.reverseOrder());
        File file;
        for (int k = 0; k < files.length; k++)
        {
            file = files[k];
            try
            {
                if (!EventStore.getInstance().contains(file.getAbsolutePath()))
                {
                    if (FileUtils2.isNativeCrashPending(file))
                    {
                        continue;
                    }
                    //跳过处理过的文件。
                    if (UploadHistory.getInstance().isProcessed(file.getName()))
                    {
                        continue;
                    }
                    if (!file.isFile())
                    {
                        String crashName = file.getName();
                        parseCrashRecord(groups, defaultProcess, file, crashName);
                        continue;
                    }
                }
                FileUtils2.deleteRecursively(file);
            }
            catch (Throwable e2)
            {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{50415, 161, 191, 187, 167, 176, 172, 174, 187, 172, 167}), e2);
            }
        }
    }

    /**
     * Names without the required suffix are deleted. Names with fewer than five parts, or whose
     * first or fifth part is not a number, go to the catch-all group untyped. Otherwise part 0 is
     * the timestamp, part 1 the type, part 2 the process and part 4 the request id; parts such as
     * 1200, a type, proc, x, 7 give timestamp 1200, request id 7 and group proc.
     */
    private void parseCrashRecord(HashMap<String, CrashGroup> groups, CrashGroup defaultGroup, File crashFile, String crashName)
    {
        if (crashName.endsWith(decrypt_string.decrypt(new int[]{16831, 248})))
        {
            String[] nameParts = crashName.split(decrypt_string.decrypt(new int[]{61619, 236}));
            if (nameParts.length < 5)
            {
                defaultGroup.records.add(new CrashRecord(crashFile, null));
            }
            else
            {
                String crashTypeString = null;
                String process    = null;
                long   timestamp  = -1;
                long   req_id     = -1;
                try {
                    timestamp = Long.parseLong(nameParts[0]);
                    req_id = Long.parseLong(nameParts[4]);
                } catch (Throwable e) {
                    defaultGroup.records.add(new CrashRecord(crashFile, null));
                    ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{20651, 229, 251, 255, 227, 244, 232, 234, 255, 232, 227}), new RuntimeException(decrypt_string.decrypt(new int[]{26727, 2, 21, 21, 71, 1, 8, 21, 10, 6, 19, 71, 4, 21, 6, 20, 15, 51, 14, 10, 2, 93}) + crashName));
                    return;
                }
                process = nameParts[2];
                crashTypeString = nameParts[1];
                // An unmatched type string leaves the type null, which later sends the stored
                // entity without enrichment.
                CrashType crashType = null;
                if (crashTypeString.equals(decrypt_string.decrypt(new int[]{36873, 101, 104, 124, 103, 106, 97})))
                {
                    crashType = CrashType.LAUNCH;
                }
                else if (crashTypeString.equals(decrypt_string.decrypt(new int[]{47189, 52, 59, 39})))
                {
                    crashType = CrashType.ANR;
                }
                else if (crashTypeString.equals(decrypt_string.decrypt(new int[]{55913, 3, 8, 31, 8})))
                {
                    crashType = CrashType.JAVA;
                }
                CrashGroup group = groups.get(process);
                if (group == null)
                {
                    group = new CrashGroup(process);
                    groups.put(process, group);
                }
                CrashRecord record = new CrashRecord(crashFile, timestamp, crashType);
                record.requestId = req_id;
                // ANR, untyped and marker-named records never become earliest.
                if ((group.earliestRecord == null || group.earliestRecord.timestamp > record.timestamp) && crashType != null && crashType != CrashType.ANR && !crashName.contains(decrypt_string.decrypt(new int[]{62481, 120, 118, 127, 126, 99, 116})))
                {
                    group.earliestRecord = record;
                }
                group.records.add(record);
            }
        }
        else
        {
            FileUtils2.deleteRecursively(crashFile);
        }
    }

    /**
     * Takes at most the first five entries of the dump directory; plain files and directories
     * without the required suffix are deleted. Every kept directory adds one native record to the
     * group named after it, creating the group if needed. Errors log and delete the entry.
     */
    private void collectNativeRecords(HashMap<String, CrashGroup> groups, CrashGroup processGroup)
    {
        File tmpNativeDir = InsightPaths.getDumpDir(context);
        File[] files = tmpNativeDir.listFiles();
        if (files == null || files.length == 0)
        {
            return;
        }
        File file;
        for (int k = 0; k < files.length; k++)
        {
            if (k >= 5)
            {
                break; //最多处理5个。
            }
            file = files[k];
            try
            {
                if (!file.isDirectory())
                {
                    FileUtils2.deleteRecursively(file);
                    continue;
                }
                if (!file.getName().endsWith(decrypt_string.decrypt(new int[]{64371, 52})))
                {
                    FileUtils2.deleteRecursively(file);
                    continue;
                }
                String processName = file.getName();
                CrashGroup g = groups.get(processName);
                if (g == null)
                {
                    g = new CrashGroup(processName);
                    groups.put(processName, g);
                }
                g.nativeRecords.add(new CrashRecord(file, CrashType.NATIVE));
            }
            catch (Throwable e)
            {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{29591, 217, 199, 195, 223, 200, 212, 214, 195, 212, 223}), e);
                FileUtils2.deleteRecursively(file);
            }
        }
    }


    /**
     * Computed on the first call only: 1 when the runtime config is ready and enabled, otherwise
     * 0. Later calls reuse it even if the config becomes ready afterwards.
     */
    private boolean checkAnrEnabled()
    {
        if (cachedState == -1)
        {
            if (!RuntimeConfig.isReady())
            {
                cachedState = 0;
            }
            else
            {
                if (!RuntimeConfig.isEnabled())
                {
                    cachedState = 0;
                }
                else
                {
                    cachedState = 1;
                }
            }
        }
        return cachedState == 1;
    }

    /**
     * Native groups are processed before the other crashes because that pass can choose the active
     * record and set activeFixed, which uploadCrashes keeps and relies on to decide filtering
     * versus tagging. Without a network the run ends at once and the collected groups are dropped.
     * After sending, each group's named directory is deleted, filter state saved, running times
     * flushed and the run finished.
     */
    private void uploadAll() {
        // 0. 如果结束了就直接跳过
        if (finished || groups == null)
        {
            return;
        }
        // 1. 没有网络则退出。
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            finish();
            return;
        }
        // The result is passed on as afterBoot.
        boolean afterBoot = checkAnrEnabled();
        CrashFilter crashFilter = new CrashFilter(context);
        // 2. 开始上报
        // 2.1 native 上报
        for (CrashGroup processGroup : groups.values())
        {
            processNativeCrashes(processGroup, afterBoot, crashFilter);
        }
        // 2.2 其它崩溃上报
        for (CrashGroup processGroup : groups.values())
        {
            uploadCrashes(processGroup, afterBoot, crashFilter);
        }
        // 3. 删除文件。
        for (CrashGroup processGroup : groups.values())
        {
            deleteGroupFiles(processGroup);
        }
        crashFilter.save();
        RunningTimeStore.flush();
        finish();
    }

    /**
     * Ends the run for good: later scheduling and uploads return early, and native code is told
     * the upload finished.
     */
    private void finish()
    {
        finished = true;
        groups = null;
        NativeImpl.onUploadFinished();
    }

    private void deleteGroupFiles(CrashGroup processGroup)
    {
        File dirFile = InsightPaths.getNamedDir(context, processGroup.name);
        FileUtils2.deleteRecursively(dirFile);
    }

    /**
     * Uploads now when there is a network and more than 5000 ms have passed since start, no APM
     * config exists, or a crash was recorded. Otherwise it checks again in 5000 ms, so 3000 ms
     * after start, with APM present and no crash, it waits. Unlike uploadAll, a missing network
     * keeps the polling going instead of finishing.
     */
    private void scheduleUpload()
    {
        if (finished)
        {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context) &&
                (
                        (System.currentTimeMillis() - AppContext.getStartTime()) > 5000
                                || !AppContext.getConfig().isApmExists()
                                || Npth.hasCrash()
                ))
        {
            uploadAll();
        }
        else
        {
            TaskExecutor.getInstance().postDelayed(delayedCheckTask, 5000);
        }
    }

    /**
     * Resends at most the first five backup entries in listing order. Names with one suffix go to
     * ReportFileHandler, and every other entry is read as a stored entity, with unreadable ones
     * deleted. Each readable one is sent with a fresh key and its stored headers, encryption and
     * gzip settings. Only a successful send deletes the file and its source file, so failures stay
     * for retry.
     */
    private void processStoredEntities()
    {
        File entityDir = InsightPaths.getBackupDir(context);
        File[] files   = entityDir.listFiles();
        if (files == null)
        {
            return;
        }
        File file;
        for (int k = 0; k < files.length; k++)
        {
            if (k >= 5)
            {
                break; //最多处理5个。
            }
            file = files[k];
            if (file.getName().endsWith(decrypt_string.decrypt(new int[]{16697, 23, 88, 77, 84, 73})))
            {
                ReportFileHandler.getInstance().handle(file.getAbsolutePath());
                continue;
            }
            try
            {
                CrashEntity2 entity2 = FileUtils2.readCrashEntity(file.getAbsolutePath());
                if (entity2 == null)
                {
                    FileUtils2.deleteRecursively(file);
                    continue;
                }
                if (entity2.getBody() != null)
                {
                    entity2.getBody().put(decrypt_string.decrypt(new int[]{5018, 239, 234, 246, 245, 251, 254, 197, 233, 249, 255, 244, 255}), decrypt_string.decrypt(new int[]{26220, 0, 13, 25, 2, 15, 4, 51, 31, 15, 13, 2}));
                }
                if (DebugState.sendStored(DebugState.newKey(), entity2.getBody(), entity2.getHeaders(), entity2.isEncrypted(), entity2.isGzip()))
                {
                    //上传成功
                    FileUtils2.deleteRecursively(file);
                    FileUtils2.deleteRecursively(entity2.getSourceFile());
                }
            }
            catch (Throwable e)
            {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{50124, 130, 156, 152, 132, 147, 143, 141, 152, 143, 132}), e);
            }
        }
    }

    /**
     * Does nothing when uploads are stopped or the flag is false; otherwise pending crashes go
     * first, then stored entities, then the post-upload task.
     */
    public void upload(boolean brightScript)
    {
        // 禁用了上传时直接返回。
        if (Npth.isStopUpload())
        {
            return;
        }
        if (brightScript)
        {
            processPendingCrashes();
            // 再处理上次保存的实体。
            processStoredEntities();
            PostUploadTask.run();
        }
    }


    /**
     * Runs uploadAll on TaskExecutor only while the run is unfinished and the app is active; any
     * error from these checks is ignored.
     */
    public void scheduleDelayedUpload()
    {
        try
        {
            if (!finished && AppState.isActive(AppContext.getContext()))
            {
                // 异步执行
                TaskExecutor.getInstance().post(flushTask);
            }
        }
        catch (Throwable e)
        {
            //skip;
        }

    }

    /**
     * Becomes true after finish and never goes back to false.
     */
    public boolean isFinished() {
        return finished;
    }
}
