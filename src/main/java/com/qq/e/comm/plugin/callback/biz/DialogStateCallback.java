package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.registry.ComponentBase;
import com.qq.e.comm.plugin.registry.ComponentEvent;

/**
 * The dialogs shown over an ad session, for the session's components: each event carries the
 * kind of dialog (the download prompt, the confirm dialog, ...).
 */
public class DialogStateCallback extends ComponentBase {
    private final ComponentEvent<Integer> showEvent = new ComponentEvent<>();
    private final ComponentEvent<Integer> dismissEvent = new ComponentEvent<>();

    public ComponentEvent<Integer> onShow() {
        return showEvent;
    }

    public ComponentEvent<Integer> onDismiss() {
        return dismissEvent;
    }
}
