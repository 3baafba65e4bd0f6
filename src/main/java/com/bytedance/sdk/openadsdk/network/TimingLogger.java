/*
 * Logs how long each step of an image request takes, as a StepListener. Each instance gets a tag
 * made from a fixed prefix and a class-wide counter. onStepStart writes a one-time summary of the
 * request's URL, cache key and options, then stamps lastTime. onStepEnd logs the time since the
 * latest start and a running total. getTagName maps known step names to display labels, and adds
 * detail or failure information for some of them. Calls are expected to alternate, with a start
 * and then an end for each step.
 */
package com.bytedance.sdk.openadsdk.network;

import com.bytedance.sdk.component.image.RequestContext;
import com.bytedance.sdk.component.image.StepListener;
import com.bytedance.sdk.component.image.core.ImageFailure;
import com.bytedance.sdk.component.image.impl.ProcessContext;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

/**
 * 用于追踪请求各阶段的耗时信息。
 */
public class TimingLogger implements StepListener {

    /**
     * Time of the latest onStepStart in milliseconds; it stays 0 until the first start.
     */
    private long lastTime = 0;
    /**
     * Sum of every measured step interval for this instance, never reset. Steps of 12 ms and then
     * 30 ms log totals of 12 and then 42.
     */
    private long totalTime;
    private String tag;
    /**
     * Shared by all instances and incremented in the constructor, so the third logger created gets
     * the suffix 3.
     */
    private static int instanceCount;
    /**
     * Makes sure the request summary is written only on the first onStepStart of this instance.
     */
    private boolean loggedStart;

    public TimingLogger() {
        instanceCount++;
        tag = decrypt_string.decrypt(new int[]{735,182,178,190,184,186,128,173,186,174,170,186,172,171,128}) + instanceCount;
    }

    @ATSMethod(1)
    @Override
    public void onStepStart(String tag, RequestContext event) {
        if (!loggedStart) {
            Logger2.d(decrypt_string.decrypt(new int[]{59639,190,154,150,144,146,187,152,150,147,146,133,164,131,146,135}), decrypt_string.decrypt(new int[]{13386,57,62,43,56,62,106}) + this.tag + decrypt_string.decrypt(new int[]{347,123,41,62,42,46,62,40,47,97}) + event.getUrl() + decrypt_string.decrypt(new int[]{55617,109,97,54,40,37,53,41,123}) + event.getCacheKey() + decrypt_string.decrypt(new int[]{35095,59,127,114,126,112,127,99,45}) + event.getOptions());
            loggedStart = true;
        }
        // Stamped after the summary log, so the time spent writing the summary is not counted in
        // the step.
        lastTime = System.currentTimeMillis();
        Logger2.d(decrypt_string.decrypt(new int[]{59639,190,154,150,144,146,187,152,150,147,146,133,164,131,146,135}), this.tag + decrypt_string.decrypt(new int[]{37071,239,118735,116996,245}) + getTagName(tag, event));
    }

    @ATSMethod(2)
    @Override
    public void onStepEnd(String eventName, RequestContext event) {
        long now = System.currentTimeMillis();
        // A start at 1000 ms and an end at 1025 ms give usedTime 25, which is then added to
        // totalTime.
        long usedTime = now - lastTime;
        totalTime += usedTime;
        String tim_message = tag + decrypt_string.decrypt(new int[]{10594,66,87985,85565,88}) + getTagName(eventName, event) + decrypt_string.decrypt(new int[]{53247,211,85992,109065,78053}) + usedTime + decrypt_string.decrypt(new int[]{58452,116,57,39}) + decrypt_string.decrypt(new int[]{19658,111558,234,77041,116587,111568}) + totalTime + decrypt_string.decrypt(new int[]{27393,12,11});
        Logger2.d(decrypt_string.decrypt(new int[]{44440,209,245,249,255,253,212,247,249,252,253,234,203,236,253,232}), tim_message);
    }

    /**
     * A null name is returned as is, names that match no branch pass through unchanged, and most
     * matches return a fixed label. The event is read only by the detail branch and the failure
     * branch.
     */
    private String getTagName(String tag, RequestContext event) {
        if (tag == null) {
            return tag;
        }
        if (tag.equals(decrypt_string.decrypt(new int[]{32705,178,180,162,162,164,178,178}))) {
            // This branch reassigns the parameter instead of returning, so the replacement reaches
            // the caller through the final return.
            tag = decrypt_string.decrypt(new int[]{8455,82711,95128});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{14464,228,233,243,235,223,227,225,227,232,229}))) {
            return decrypt_string.decrypt(new int[]{44198,117571,75588,117025,123472,119733,129022});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{3132,82,89,72,99,78,89,77,73,89,79,72}))) {
            return decrypt_string.decrypt(new int[]{25453,125082,69423,72764,73137});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{19796,51,49,58,49,38,53,32,49,11,63,49,45}))) {
            return decrypt_string.decrypt(new int[]{55207,107192,112055,236,226,254,157})+ event.getDetail();
        } else if (tag.equals(decrypt_string.decrypt(new int[]{12774,143,139,135,129,131,185,146,159,150,131}))) {
            return decrypt_string.decrypt(new int[]{20165,72929,76648,71739,81026,78526,72014,111071});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{25288,165,173,165,167,186,177,151,171,169,171,160,173}))) {
            return decrypt_string.decrypt(new int[]{42177,115492,77603,131,168,181,172,160,177,128324,130969,121810,130969});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{58247,225,230,238,235,226,227}))) {
            // Only a ProcessContext carries an error response. Other contexts, or a missing error,
            // get the fixed label at the end of this branch.
            if (event instanceof ProcessContext) {
                ProcessContext context = (ProcessContext) event;
                ImageFailure errorResponse = context.getErrorResponse();
                if (errorResponse != null) {
                    Throwable throwable = errorResponse.getThrowable();
                    // Joins the error code, the error message and the throwable's message, with a
                    // fixed fallback text when there is no throwable.
                    return decrypt_string.decrypt(new int[]{55518,98799,87547,75716,189,177,186,187,228}) + errorResponse.getCode() +
                            decrypt_string.decrypt(new int[]{7565,161,173,224,254,234,183}) + errorResponse.getMessage() +
                            decrypt_string.decrypt(new int[]{31036,16,28,89,68,95,89,76,72,85,83,82,6}) +
                            (throwable != null ? throwable.getMessage() : decrypt_string.decrypt(new int[]{50098,220,199,222,222,146,191,184}));
                }
            }
            return decrypt_string.decrypt(new int[]{38470,118647,72547});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{2671,29,14,24,48,12,14,12,7,10}))) {
            return  decrypt_string.decrypt(new int[]{31721,72716,126987,187,168,190,76396,73905,66810,73905});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{21079,51,50,52,56,51,50}))) {
            return  decrypt_string.decrypt(new int[]{63285,98006,102196});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{46412,47,45,47,36,41,19,60,35,32,37,47,53}))) {
            return  decrypt_string.decrypt(new int[]{12657,87700,113299,85602,92713,84519,82964});
        } else if (tag.equals(decrypt_string.decrypt(new int[]{4175,44,39,42,44,36,16,43,58,63,35,38,44,46,59,42}))) {
            return  decrypt_string.decrypt(new int[]{5313,97281,95012,99596,85452,106294,96387});
        }
        // Unmatched names, and the rewritten value from the first branch, come back here.
        return tag;
    }
}
