package com.bytedance.sdk.openadsdk.core.download.show.prerequisite;

import com.bytedance.sdk.openadsdk.core.oe.prerequisite.LimitedShowCondition;

/**
 * The prompt of a plain download: it shows before every download, within the controller's limit.
 */
public class StandardDownloadStrategy extends LimitedShowCondition {

    @Override
    protected boolean checkLimited() {
        return true;
    }
}
