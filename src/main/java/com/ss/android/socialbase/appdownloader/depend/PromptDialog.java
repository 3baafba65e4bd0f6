package com.ss.android.socialbase.appdownloader.depend;

/**
 * A dialog made by an AlertBuilder.
 */
public interface PromptDialog {

    void show();

    boolean isShowing();
}
