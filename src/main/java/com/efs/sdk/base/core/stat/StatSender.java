/*
 * Aggregates repeated statistic events in memory and reports them in batches. addStat folds each
 * page, event and trimmed param combination into one PendingStat counter under a joined string
 * key. flush walks the map and, when a controller is set and the global environment enables the
 * stat switch, sends one StatLog per entry carrying its accumulated count, then subtracts what it
 * sent. Entries stay in the map after sending, so the map grows with the number of distinct
 * combinations rather than with the number of events.
 */
package com.efs.sdk.base.core.stat;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StatSender extends StatBase {
    /**
     * Keys are page, event and trimmed param joined by a decoded separator; initial capacity is
     * 10.
     */
    private ConcurrentHashMap<String, PendingStat> pendingStats = new ConcurrentHashMap<>(10);

    /**
     * One counter per distinct combination; count is atomic so addStat and flush can touch it from
     * different threads without losing increments.
     */
    static final class PendingStat {
        AtomicInteger count = new AtomicInteger(0);
        String event;
        String page;
        String param;

        PendingStat(String page, String event, String param) {
            this.page = page;
            this.event = event;
            this.param = param;
        }
    }

    final void addStat(String page, String event, String param) {
        String key = decrypt_string.decrypt(new int[]{51539, 12});
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(page);
        keyBuilder.append(key);
        keyBuilder.append(event);
        keyBuilder.append(key);
        // The key uses the trimmed param but PendingStat keeps param as passed, so "x" and " x "
        // share one entry whose stored param is whichever arrived first; a null param throws
        // NullPointerException here.
        keyBuilder.append(param.trim());
        String reportKey = keyBuilder.toString();
        if (!this.pendingStats.containsKey(reportKey) || this.pendingStats.get(reportKey) == null) {
            // If two callers pass the check together, putIfAbsent keeps the first PendingStat, so
            // both increments below land on the same counter.
            this.pendingStats.putIfAbsent(reportKey, new PendingStat(page, event, param));
        }
        // Example: three calls with the same page, event and param leave count at 3 until the next
        // flush.
        this.pendingStats.get(reportKey).count.incrementAndGet();
    }

    @Override
    public final void flush() {
        try {
            // When the controller is null or the switch is off, nothing is sent and counts keep
            // accumulating for a later flush.
            if (this.controller != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                for (Map.Entry<String, PendingStat> statEntry : this.pendingStats.entrySet()) {
                    PendingStat pendingStat = statEntry.getValue();
                    // The count is read once so the value sent and the value subtracted below
                    // match.
                    int currentCount = pendingStat.count.get();
                    if (currentCount > 0) {
                        ControllerCenter controllerCenter = this.controller;
                        String page = pendingStat.page;
                        String event = pendingStat.event;
                        String param = pendingStat.param;
                        String tag = MonitorCenter.Holder.getInstance().settings.tag;
                        String logType = decrypt_string.decrypt(new int[]{15324, 185, 186, 175, 131, 191, 179, 174, 185});
                        String logName = decrypt_string.decrypt(new int[]{19294, 44, 59, 47, 1, 45, 43, 61, 61, 1, 44, 63, 42, 59});
                        StatLog statLog = new StatLog(logType, logName, tag);
                        statLog.put(decrypt_string.decrypt(new int[]{42449, 163, 180, 161, 142, 178, 190, 181, 180}), page);
                        statLog.put(decrypt_string.decrypt(new int[]{23098, 74, 66, 101, 89, 85, 94, 95}), event);
                        statLog.put(decrypt_string.decrypt(new int[]{29236, 68, 85, 64, 92}), param);
                        statLog.put(decrypt_string.decrypt(new int[]{12164, 231, 234, 240}), Integer.valueOf(currentCount));
                        controllerCenter.send(statLog);
                        // Subtracting the snapshot instead of setting zero keeps increments that
                        // arrive during the send: if 5 is read and 2 more are added meanwhile, 2
                        // remain for the next flush.
                        pendingStat.count.addAndGet(currentCount * -1);
                    }
                }
            }
        } catch (Throwable e) {
            // any failure ends the flush silently
        }
    }
}
