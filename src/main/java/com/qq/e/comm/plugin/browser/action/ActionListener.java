package com.qq.e.comm.plugin.browser.action;

import com.qq.e.comm.plugin.r0.action.ActionInfo;

/** Hears the actions that a page asks its web view to perform. */
public interface ActionListener {
    void onAction(ActionInfo info);
}
