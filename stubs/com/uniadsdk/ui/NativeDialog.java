/*
 * Stand-in for the YD unified ad SDK's dialog (an ad service, not in this build and served by no
 * registry): a plain dialog that shows the given view.
 */
package com.uniadsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

public class NativeDialog extends Dialog {
    public NativeDialog(Activity activity, ViewGroup content) {
        super(activity);
        setContentView(content);
    }
}
