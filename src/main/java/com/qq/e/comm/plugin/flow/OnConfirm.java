package com.qq.e.comm.plugin.flow;

import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;

/** A prompt's callback for a step that acts only when the user confirms; the rest is left alone. */
abstract class OnConfirm implements ConfirmCallback {
    @Override
    public void onShow(boolean shown) {
    }

    @Override
    public void onDismiss(boolean auto) {
    }

    @Override
    public void onCancel() {
    }
}
