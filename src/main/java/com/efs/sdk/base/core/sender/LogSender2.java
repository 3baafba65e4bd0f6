/*
 * Runs the cached-log upload as a message loop on the looper of WorkerThreads.handlerThread.
 * Message 0 reads a batch of cached logs and hands each one to a worker task under a fresh UUID
 * kept in pendingLogIds. Message 1 removes one id and, once none remain, starts the next round.
 * Messages 10 and 11 run the same cycle for code logs, using codeLogFilter, pendingCodeLogIds and
 * codeRetryCount. Every message is ignored unless ProcessLock reports that this process holds its
 * file lock.
 */
package com.efs.sdk.base.core.sender;

import android.os.Handler;
import android.os.Message;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.IFileFilter;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.stat.SimpleLogSender;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;
import com.efs.sdk.base.core.util.concurrent.WorkerThreads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志发送控制，负责日志发送的策略，包含存储后再处理发送、检查没有处理的日志发送
 */
public final class LogSender2 extends Handler {
    /**
     * Maximum number of cached logs requested per round of message 0; it is public, so callers can
     * change it between rounds.
     */
    public int logBatchSize = 5;
    /**
     * Maximum number of code logs requested per round of message 10.
     */
    public int codeLogBatchSize = 1000;
    /**
     * Sends every log that passes the flow limit and is not of the alternative type checked in
     * case 0.
     */
    public LogSender defaultSender;
    /**
     * Must be assigned before message 10 or 11 is handled: the constructor leaves it null, and
     * both cases call it without a null check.
     */
    public IFileFilter codeLogFilter;
    private LogSender codeLogSender;
    /**
     * Used in place of defaultSender only for logs whose type equals the alternative type string
     * in case 0.
     */
    private LogSender fallbackSender;
    private IFileFilter logFileFilter;
    /**
     * Ids of the sends submitted in the current round of message 0. It is read and changed only
     * inside handleMessage, so only on the handler's thread. A new round is started only once it
     * is empty.
     */
    private List<String> pendingLogIds;
    private List<String> pendingCodeLogIds;
    /**
     * Counts failures across rounds and is reset only when it reaches five. Four failures spread
     * over separate rounds therefore still leave the fifth to trigger the delay.
     */
    private AtomicInteger retryCount;
    private AtomicInteger codeRetryCount;

    private LogSender2() {
        // All messages, including the finish messages queued by postLogFinished, are handled on
        // this looper one at a time.
        super(WorkerThreads.handlerThread.getLooper());
        this.pendingLogIds = new ArrayList<>();
        this.pendingCodeLogIds = new ArrayList<>();
        this.retryCount = new AtomicInteger(0);
        this.codeRetryCount = new AtomicInteger(0);
        this.defaultSender = new DefaultLogSender();
        this.codeLogSender = new FileLogSender();
        this.fallbackSender = new SimpleLogSender();
        this.logFileFilter = new LogFileFilter();
    }

    /**
     * The instance is built once, on first call, when the holder class is initialised.
     */
    public static LogSender2 getInstance() {
        return LogSenderHolder.instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If this process does not hold the lock yet, or another process holds it, the message is
        // dropped and this call reschedules nothing.
        if (!ProcessLock.ProcessLockHolder.getInstance().isLocked()) {
            return;
        }
        String skipStatus = decrypt_string.decrypt(new int[]{60219, 95, 82, 72, 88, 84, 85, 85, 94, 88, 79, 94, 95});
        String netStatusPrefix = decrypt_string.decrypt(new int[]{26802, 222, 221, 213, 146, 209, 211, 220, 220, 149, 198, 146, 208, 215, 146, 193, 215, 220, 214, 146, 208, 215, 209, 211, 199, 193, 215, 146, 220, 215, 198, 146, 193, 198, 211, 198, 199, 193, 146, 219, 193, 146});
        String otherSkipStatus = decrypt_string.decrypt(new int[]{51530, 46, 47, 36, 35, 47, 46});
        String tag = decrypt_string.decrypt(new int[]{43094, 51, 48, 37, 120, 37, 51, 56, 50, 9, 58, 57, 49});
        switch (msg.what) {
            default:
                return;
            // 发送缓存日志
            case 0: {
                String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                // A status equal to either string, ignoring case, skips the round and polls again
                // after getLogSendIntervalMills.
                if (!otherSkipStatus.equalsIgnoreCase(netStatus) && !skipStatus.equalsIgnoreCase(netStatus)) {
                    List list;
                    try {
                        list = CacheManager.getInstance().getLogDto(this.logBatchSize, this.logFileFilter);
                    } catch (Throwable e) {
                        // A failing cache read is treated as an empty batch, which leads to the
                        // delayed re-poll below.
                        list = Collections.emptyList();
                    }
                    Iterator iterator = list.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            LogDto logDto = (LogDto) iterator.next();
                            String altSenderLogType = decrypt_string.decrypt(new int[]{44148, 3, 21});
                            // Logs of the alternative type bypass the isWithinLimit type/size check
                            // and go through fallbackSender. Other logs are skipped, with no id
                            // recorded, unless FlowLimitHandler allows them.
                            if (altSenderLogType.equals(logDto.getLogType()) || FlowLimitHandler.getInstance().isWithinLimit(logDto.getLogType(), logDto.getBodySize())) {
                                LogSender logSender = this.defaultSender;
                                if (altSenderLogType.equals(logDto.getLogType())) {
                                    logSender = this.fallbackSender;
                                }
                                String uuid = UUID.randomUUID().toString();
                                this.pendingLogIds.add(uuid);
                                // A null result from submit counts as a failed send: a finish
                                // message with -1 is queued, so the id is still removed later.
                                if (WorkThreadUtil.submit(new SendTask(logDto, logSender, uuid)) == null) {
                                    postLogFinished(uuid, -1);
                                }
                            }
                        } else if (this.pendingLogIds.size() <= 0) {
                            sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                            return;
                        } else {
                            return;
                        }
                    }
                }
                Log.i(tag, netStatusPrefix.concat(String.valueOf(netStatus)));
                sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                return;
            }
            // 单条日志发送结束
            case 1: {
                if (msg.obj != null) {
                    // The id is the UUID string that postLogFinished put in msg.obj.
                    this.pendingLogIds.remove(msg.obj.toString());
                }
                int desc = 0;
                // Any non-zero result is a failure. desc reflects only this message: if earlier
                // sends of the round failed but the last one to finish succeeded, desc stays 0 and
                // the next round starts at once.
                if (msg.arg1 != 0) {
                    desc = this.retryCount.incrementAndGet();
                }
                if (this.pendingLogIds.isEmpty()) {
                    // 失败次数未达 5 次时立即继续发送，否则延迟后再发送
                    if (desc < 5) {
                        sendEmptyMessage(0);
                        return;
                    }
                    this.retryCount.set(0);
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(tag, decrypt_string.decrypt(new int[]{21494, 132, 147, 135, 131, 147, 133, 130, 214, 147, 132, 132, 153, 132, 214, 149, 152, 130, 214, 145, 130, 214, 195, 218, 214, 152, 147, 142, 130, 214, 132, 147, 135, 131, 147, 133, 130, 214, 146, 147, 154, 151, 143, 214, 199, 198, 133}));
                    return;
                }
                return;
            }
            // 发送代码日志
            case 10: {
                // With no pending task, code-log polling stops here and is not rescheduled; only a
                // later message 10 restarts it.
                if (!this.codeLogFilter.hasTask()) {
                    Log.i(tag, decrypt_string.decrypt(new int[]{9935, 226, 241, 239, 161, 160, 161, 170, 239, 187, 174, 188, 164, 225, 239, 189, 170, 187, 186, 189, 161, 225}));
                    return;
                }
                String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                if (!otherSkipStatus.equalsIgnoreCase(netStatus) && !skipStatus.equalsIgnoreCase(netStatus)) {
                    List list;
                    try {
                        // Reads up to codeLogBatchSize entries, filtered by codeLogFilter.
                        list = CacheManager.getInstance().getLogDtoCodeLog(this.codeLogBatchSize, this.codeLogFilter);
                    } catch (Throwable e2) {
                        list = Collections.emptyList();
                    }
                    Iterator iterator2 = list.iterator();
                    while (true) {
                        if (iterator2.hasNext()) {
                            LogDto logDto2 = (LogDto) iterator2.next();
                            String uuid2 = UUID.randomUUID().toString();
                            this.pendingCodeLogIds.add(uuid2);
                            if (WorkThreadUtil.submit(new CodeSendTask(logDto2, this.codeLogSender, uuid2)) == null) {
                                postCodeLogFinished(uuid2, -1);
                            }
                        } else if (this.pendingCodeLogIds.size() <= 0) {
                            if (CacheManager.getInstance().getCodeLogList() == null || CacheManager.getInstance().getCodeLogList().isEmpty()) {
                                Log.i(tag, decrypt_string.decrypt(new int[]{42349, 64, 83, 77, 9, 8, 12, 1, 77, 9, 2, 3, 8, 77, 12, 3, 9, 77, 3, 2, 3, 8, 77, 1, 2, 10, 67, 77, 31, 8, 25, 24, 31, 3, 67}));
                                // No code logs are cached, so the check repeats after 300000 ms
                                // (five minutes).
                                sendEmptyMessageDelayed(10, 300000L);
                                return;
                            } else if (this.codeLogFilter.hasTask()) {
                                Log.i(tag, decrypt_string.decrypt(new int[]{9880, 181, 166, 184, 252, 253, 249, 244, 184, 252, 247, 246, 253, 184, 249, 246, 252, 184, 240, 249, 235, 184, 236, 249, 235, 243, 182, 184, 246, 253, 224, 236, 184, 241, 246, 236, 253, 234, 238, 249, 244, 182}));
                                this.codeLogFilter.finish();
                                sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                                return;
                            } else {
                                Log.i(tag, decrypt_string.decrypt(new int[]{13613, 0, 19, 13, 73, 72, 76, 65, 13, 73, 66, 67, 72, 13, 76, 67, 73, 13, 67, 66, 67, 72, 13, 89, 76, 94, 70, 3, 13, 95, 72, 89, 88, 95, 67, 3}));
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }
                Log.i(tag, netStatusPrefix.concat(String.valueOf(netStatus)));
                Log.i(tag, decrypt_string.decrypt(new int[]{47380, 57, 42, 52, 122, 123, 122, 113, 52, 122, 113, 96, 58, 52, 123, 98, 113, 102, 58}));
                // A skipped network status reschedules code-log polling after the fixed 300000 ms
                // rather than the configurable interval.
                sendEmptyMessageDelayed(10, 300000L);
                return;
            }
            // 单条代码日志发送结束
            case 11: {
                if (msg.obj != null) {
                    this.pendingCodeLogIds.remove(msg.obj.toString());
                }
                int desc2 = 0;
                if (msg.arg1 != 0) {
                    desc2 = this.codeRetryCount.incrementAndGet();
                }
                if (this.pendingCodeLogIds.isEmpty()) {
                    // The filter's task is finished only when the last send of the round
                    // succeeded; earlier failures in that round do not stop it.
                    if (desc2 == 0) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{6472, 59, 45, 38, 44, 104, 59, 45, 43, 45, 59, 59, 102}));
                        this.codeLogFilter.finish();
                    }
                    if (desc2 < 5) {
                        sendEmptyMessage(10);
                        return;
                    }
                    this.codeRetryCount.set(0);
                    sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(tag, decrypt_string.decrypt(new int[]{21494, 132, 147, 135, 131, 147, 133, 130, 214, 147, 132, 132, 153, 132, 214, 149, 152, 130, 214, 145, 130, 214, 195, 218, 214, 152, 147, 142, 130, 214, 132, 147, 135, 131, 147, 133, 130, 214, 146, 147, 154, 151, 143, 214, 199, 198, 133}));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Queues message 1 for logId with the given result. A result of 0 means success, and any other
     * value counts toward retryCount. This class itself calls it with -1 when a task cannot be
     * submitted.
     */
    final void postLogFinished(Object logId, int result) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = logId;
        message.arg1 = result;
        sendMessage(message);
    }

    /**
     * Does the same as postLogFinished for code logs, feeding case 11 and codeRetryCount.
     */
    final void postCodeLogFinished(Object logId, int result) {
        Message message = Message.obtain();
        message.what = 11;
        message.obj = logId;
        message.arg1 = result;
        sendMessage(message);
    }

    /**
     * Holder idiom: instance is created when this class is first used, on whichever thread first
     * calls getInstance.
     */
    static final class LogSenderHolder {
        private static final LogSender2 instance = new LogSender2();
    }
}
