package com.ralnevan.insight.runtime.collector;

import com.ralnevan.insight.entity.CrashEntity;

/**
 * Collection happens in numbered steps; the caller fills each step and is told when it is done.
 */
public final class BaseCollector {
    private BaseCollector() {
    }

    public interface Callback2 {
        CrashEntity onStep(int step, CrashEntity entity);

        /**
         * dump says whether the step's state should be written out.
         */
        CrashEntity onStepFinished(int step, CrashEntity entity, boolean dump);

        void onError(Throwable error);
    }
}
