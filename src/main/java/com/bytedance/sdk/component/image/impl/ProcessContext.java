package com.bytedance.sdk.component.image.impl;

import com.bytedance.sdk.component.image.RequestContext;
import com.bytedance.sdk.component.image.core.ImageFailure;

/** A request in progress that may have failed: its failure, or null while none came. */
public interface ProcessContext extends RequestContext {
    ImageFailure getErrorResponse();
}
