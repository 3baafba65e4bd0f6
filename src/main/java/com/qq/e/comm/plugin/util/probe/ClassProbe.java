/*
 * Checks whether each class name from a subclass-supplied list can be loaded with Class.forName.
 * For every name that loads, it sends a stat report under the subclass's id, with the class name
 * as a parameter. The constructor calls the abstract getClassNames and getId once and keeps the
 * results, so these overrides run before the subclass constructor body. Later setting changes are
 * never seen by check.
 */
package com.qq.e.comm.plugin.util.probe;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

abstract class ClassProbe {
    protected final String tag = getClass().getSimpleName();

    private final String[] classNames;
    private final int reportId;
    private final boolean enabled;

    abstract protected int getId();
    abstract protected String[] getClassNames();

    ClassProbe(boolean enabled) {
        this.classNames = getClassNames();
        this.reportId = getId();
        this.enabled = enabled;
    }

    private void reportFound(String className) {
        ReportParams2 params = new ReportParams2()
                .put(decrypt_string.decrypt(new int[]{58965, 52, 49, 52, 37, 33, 48, 39}), className);

        StatReporter.report(reportId, null, null, null, params);
    }

    /**
     * Returns at once when disabled or when the list is null or empty. A missing class is only
     * logged, so one absent name doesn't stop the loop over the remaining names.
     */
    void check() {
        if (!enabled) {
            return;
        }
        String[] targetClasses = classNames;
        if (targetClasses == null || targetClasses.length <= 0) {
            return;
        }
        for (String className : targetClasses) {
            try {
                Class.forName(className);
                Logger2.log(tag + decrypt_string.decrypt(new int[]{14169, 45, 49, 60, 43, 60, 121, 48, 42, 121, 56, 121, 58, 53, 56, 42, 42, 116803}) + className, new Object[0]);
                reportFound(className);
            } catch (ClassNotFoundException e) {
                Logger2.log(tag + decrypt_string.decrypt(new int[]{19319, 3, 31, 18, 5, 18, 87, 30, 4, 87, 25, 24, 3, 111725}) + className, new Object[0]);
            }
        }
    }
}
