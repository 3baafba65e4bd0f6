package com.qq.e.comm.plugin.countdown;

/** The countdown bar as its presenter drives it. */
public interface CountdownView {

    /** The presenter accepted an ad, so the bar may be shown. */
    void markReady();

    void setTitle(String title);

    void destroy();
}
