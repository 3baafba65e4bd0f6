/*
 * Base content view for ActionDialog. It holds the image view and button, which subclasses must
 * assign before bindClickListener or setButtonText run, and it provides empty hooks for other
 * clicks, show and dismiss. A configuration change on the view is passed to the owning dialog as
 * an image view tap, so it cancels and dismisses the dialog.
 */
package com.qq.e.comm.plugin.bannerview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

abstract class BaseDialogView extends LinearLayout {
    private static final String TAG = "a";
    /**
     * ActionDialog treats a tap on this view as cancel.
     */
    protected ImageView imageView;
    /**
     * ActionDialog treats a tap on this button as confirm.
     */
    protected Button button;
    protected final ActionDialog owner;

    public BaseDialogView(Context context, ActionDialog actionDialog) {
        super(context);
        owner = actionDialog;
    }

    void bindClickListener(View.OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
        button.setOnClickListener(onClickListener);
    }

    void handleClick(View view) {

    }

    View getImageView() {
        return imageView;
    }

    View getButton() {
        return button;
    }

    void setButtonText(String text) {
        button.setText(text);
    }

    void onShown() {

    }

    void onDismissed() {

    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{10772, 123, 122, 87, 123, 122, 114, 125, 115, 97, 102, 117, 96, 125, 123, 122, 87, 124, 117, 122, 115, 113, 112}));
        // A configuration change is handled like a tap on the image view, which cancels the dialog.
        owner.onClick(imageView);
    }
}
