package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.registry.ComponentBase;
import com.qq.e.comm.plugin.registry.ComponentEvent;

/**
 * The landing page shown over an ad, for the ad's components: the page opening and closing, and
 * the collapse, auto-close and countdown that the page and its host exchange.
 */
public class LPCallback extends ComponentBase {
    private final ComponentEvent<Void> openEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> closeEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> collapseEvent = new ComponentEvent<>();
    private final ComponentEvent<Void> autoCloseSkippedEvent = new ComponentEvent<>();
    private final ComponentEvent<Integer> countdownEvent = new ComponentEvent<>();

    /** The page is shown again over the ad. */
    public ComponentEvent<Void> onOpen() {
        return openEvent;
    }

    public ComponentEvent<Void> onClose() {
        return closeEvent;
    }

    /** The host asks the page to collapse and close. */
    public ComponentEvent<Void> onCollapseRequested() {
        return collapseEvent;
    }

    /** The page will not close by itself when the video ends. */
    public ComponentEvent<Void> onAutoCloseSkipped() {
        return autoCloseSkippedEvent;
    }

    /** Seconds left before the page closes by itself. */
    public ComponentEvent<Integer> onCountdown() {
        return countdownEvent;
    }
}
