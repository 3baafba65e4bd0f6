package com.bytedance.sdk.openadsdk.core.widget.action;

import android.view.View;

/**
 * What an ad's view does when its page asks for one of the ad's actions; the view that the action
 * came from, when the page names none, is null.
 */
public interface AdActionListener {
    void onClose(View view);

    void onClick(View view);

    void onDownload();

    void onComplete(View view);

    void onJump(View view);
}
