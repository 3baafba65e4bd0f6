package com.vivo.ad.privacy.dialog;

/**
 * Hears when a privacy dialog of an ad opens and closes.
 */
public interface PrivacyDialogListener {
    void onDialogShow();

    void onDialogDismiss();
}
