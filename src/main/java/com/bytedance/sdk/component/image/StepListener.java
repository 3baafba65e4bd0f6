package com.bytedance.sdk.component.image;

/** Told when each named step of an image request starts and ends, for timing logs. */
public interface StepListener {
    void onStepStart(String step, RequestContext request);

    void onStepEnd(String step, RequestContext request);
}
