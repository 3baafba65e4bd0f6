package com.qq.e.ads.dfa;

/** Hears which button of the install prompt was pressed: 1 confirm, 2 cancel. */
public interface GDTAppDialogClickListener {
    void onButtonClick(int button);
}
