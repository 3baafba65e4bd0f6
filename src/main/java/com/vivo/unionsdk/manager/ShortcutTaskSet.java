package com.vivo.unionsdk.manager;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.rule.RuleItem;
import com.vivo.unionsdk.rule.ShortcutRules;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries one request for shortcut rules to its end, which is exactly one of: the rules that
 * still apply are published (at most maxCount of them), the server refuses (-7), the request
 * fails (-6), or no answer comes within the timeout (-8).
 */
class ShortcutTaskSet implements DataLoadListener {

    /** Response code of a served rule list. */
    private static final int CODE_OK = 200;
    private static final long TIMEOUT_MILLIS = 5000L;

    final SdkManager sdkManager;
    final Context context;
    final DynamicShortcutsCallback callback;
    final int maxCount;
    private boolean finished = false;
    private final SafetyTask timeoutTask = new SafetyTask() {
        @Override
        public void doTask() {
            if (finish()) {
                new TimeoutStatusTask(ShortcutTaskSet.this).run();
            }
        }
    };

    ShortcutTaskSet(SdkManager sdkManager, Context context, DynamicShortcutsCallback callback, int maxCount) {
        this.sdkManager = sdkManager;
        this.context = context;
        this.callback = callback;
        this.maxCount = maxCount;
        ThreadUtils.runOnUiThread(TIMEOUT_MILLIS, timeoutTask);
    }

    private synchronized boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        ThreadUtils.removeFromUiThread(timeoutTask);
        return true;
    }

    @Override
    public void onDataLoadFailed(TaskInfo taskInfo) {
        if (finish()) {
            ThreadUtils.runOnUiThread(new ErrorStatusTask(this, taskInfo));
        }
    }

    @Override
    public void onDataLoadSucceeded(ParsedData parsedData) {
        if (!finish()) {
            return;
        }
        if (parsedData.getCode() != CODE_OK) {
            ThreadUtils.runOnUiThread(new DisabledStatusTask(this));
            return;
        }
        ChannelStore.getInstance(context).setCacheTime(System.currentTimeMillis());
        final List<RuleItem> rules = new ArrayList<>();
        if (parsedData.getItems() != null) {
            for (Object item : parsedData.getItems()) {
                rules.add((RuleItem) item);
            }
        }
        ShortcutRules.removeInvalidRules(context, rules);
        while (rules.size() > maxCount) {
            rules.remove(rules.size() - 1);
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                SdkManager.onShortcutsData(sdkManager, context, rules, callback);
            }
        });
    }
}
