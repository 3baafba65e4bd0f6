package com.qq.e.comm.plugin.download.confirm;

/** Hears what becomes of a confirm prompt. */
public interface ConfirmCallback {
    /** shown is false when there was nowhere to show the prompt. */
    void onShow(boolean shown);

    void onDismiss(boolean auto);

    void onCancel();

    /** Returns whether the confirmed action went ahead. */
    boolean onConfirm();
}
