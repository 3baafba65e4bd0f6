/*
 * Base for the plugin's modal dialogs. The constructor builds a DialogView through initWindow,
 * caches its title, content and button views, and sets the background of a view found by resource
 * name to transparent; subclasses then fill the cached views through the setters. A subclass that
 * overrides initWindow must assign dialogView there, because bindViews reads it right afterwards.
 * The public busy flag is set only by callers and cleared through resetBusy.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;

public class BaseDialog extends Dialog {
    public boolean busy = false;

    public Context context;

    private TextView contentView;

    public DialogView dialogView;

    private TextView leftButton;

    private TextView rightButton;

    private TextView titleView;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Order matters: bindViews needs the view that initWindow stores, and hideBackground
        // searches the content that was just set.
        initWindow();
        bindViews();
        hideBackground();
    }

    /**
     * If dialogView is null, all four fields stay null; the title and content setters then do
     * nothing, while the button setters throw NullPointerException.
     */
    private void bindViews() {
        DialogView view = this.dialogView;
        if (view != null) {
            this.titleView = view.getTitleTextView();
            this.contentView = this.dialogView.getContentView();
            this.leftButton = this.dialogView.getLeftButton();
            this.rightButton = this.dialogView.getRightButton();
        }
    }

    private void hideBackground() {
        Resources resources;
        try {
            resources = getContext().getResources();
        } catch (Exception e) {
            return;
        }
        String idName = decrypt_string.decrypt(new int[]{65500, 189, 178, 184, 174, 179, 181, 184, 230, 181, 184, 243, 168, 181, 168, 176, 185, 152, 181, 170, 181, 184, 185, 174});
        try {
            // The lookup passes no type or package. Any exception, such as a missing resource or
            // view, leaves the background unchanged.
            findViewById(resources.getIdentifier(idName, null, null)).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // The view may be missing; leave the background as it is
        }
    }

    public void setContentHtml(String paramString) {
        if (this.contentView != null)
            this.contentView.setText(Html.fromHtml(paramString));
    }

    /**
     * Unlike the title and content setters, this has no null check, so the DialogView style must
     * provide a left button. The returned view lets callers attach a click listener.
     */
    public TextView setLeftButtonText(String paramString) {
        this.leftButton.setText(paramString);
        return this.leftButton;
    }

    public void initWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogView view = new DialogView(this.context);
        setContentView(view, view.getDefaultLayoutParams());
        this.dialogView = view;
    }

    public void resetBusy() {
        this.busy = false;
    }

    public void setContentText(CharSequence paramCharSequence) {
        if (this.contentView != null)
            this.contentView.setText(paramCharSequence);
    }

    public Context getHostContext() {
        return this.context;
    }

    public View getContentView() {
        return this.contentView;
    }

    public void setTitleHtml(String paramString) {
        if (this.titleView != null)
            this.titleView.setText(Html.fromHtml(paramString));
    }

    public TextView setRightButtonText(String paramString) {
        this.rightButton.setText(paramString);
        return this.rightButton;
    }
}
