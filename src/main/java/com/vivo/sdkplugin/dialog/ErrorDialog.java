/*
 * Shows a page whose onCreate opens a single-button error dialog with a message taken from the
 * page parameters. The dialog renders the message as HTML and falls back to a fixed HTML text when
 * the parameter is missing or empty. Its one button kills the process. Neither the page's back
 * handling nor the dialog's back key closes anything, so the button is the only way out.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ErrorDialog
        extends BasePage {
    public ErrorDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public boolean handleBackPressed() {
        // Logged and answered with true without calling the superclass.
        LOG.d(decrypt_string.decrypt(new int[] { 41774, 111, 64, 90, 71, 111, 74, 74, 71, 77, 90, 71, 65, 64, 111, 77, 90, 71, 88, 71, 90, 87 }),
                decrypt_string.decrypt(new int[] { 23565, 98, 99, 79, 108, 110, 102, 93, 127, 104, 126, 126, 104, 105 }));
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Map.get returns null when the key is absent; the dialog then uses its fallback text.
        String paramMessage = this.params.get(decrypt_string.decrypt(new int[] { 22538, 122, 120, 101, 103, 122, 126 }));
        new ErrorMessageDialog(this.activity, paramMessage).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d(decrypt_string.decrypt(new int[] { 28977, 112, 95, 69, 88, 112, 85, 85, 88, 82, 69, 88, 94, 95, 112, 82, 69, 88, 71, 88, 69, 72 }),
                decrypt_string.decrypt(new int[] { 63261, 114, 115, 79, 120, 110, 105, 124, 111, 105 }));
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    public static class ErrorMessageDialog
            extends BaseDialog {
        public String message;

        /**
         * The message is assigned only after super(context) has built and bound the views, since
         * setupContent needs both.
         */
        public ErrorMessageDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupContent();
        }

        @Override
        public void initWindow() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogView arrangePage = new DialogView(this.context, DialogView.DialogStyle.SINGLE_BUTTON);
            setContentView(arrangePage, arrangePage.getDefaultLayoutParams());
            // Stored so bindViews in the BaseDialog constructor finds the views; this override
            // runs before message is assigned.
            this.dialogView = arrangePage;
        }

        public void setupContent() {
            setTitleHtml(decrypt_string.decrypt(new int[] { 62669, 104221, 101879 }));
            // TextUtils.isEmpty treats both null and an empty string as missing.
            if (TextUtils.isEmpty(this.message)) {
                this.message = decrypt_string.decrypt(new int[] { 25051, 65907, 80038, 106202, 65907, 77585, 66622, 69603, 66516, 66605, 128164, 80937, 126565, 78827, 128907, 129350, 106199, 126464, 78014, 231, 189, 180, 181, 175, 251, 184, 180, 183, 180, 169, 230, 252, 248, 157, 233, 154, 159, 234, 158, 252, 229, 231, 168, 175, 169, 180, 181, 188, 229, 67313, 66507, 81839, 77665, 77318, 66431, 68602, 81620, 231, 244, 168, 175, 169, 180, 181, 188, 229, 231, 244, 189, 180, 181, 175, 229, 106199, 78388, 79603, 231, 189, 180, 181, 175, 251, 184, 180, 183, 180, 169, 230, 252, 248, 157, 233, 154, 159, 234, 158, 252, 229, 231, 168, 175, 169, 180, 181, 188, 229, 68116, 79283, 77647, 106199, 78006, 106199, 66622, 78353, 68878, 80449, 123737, 78236, 66622, 233, 235, 225, 235, 235, 246, 233, 234, 225, 235, 235, 67268, 128047, 231, 244, 168, 175, 169, 180, 181, 188, 229, 231, 244, 189, 180, 181, 175, 229, 126998, 66667, 123500, 81484, 69603, 66516, 67286, 78714, 86489 });
            }

            setContentHtml(this.message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // 16 dp in pixels for the current density, for example 48 px at density 3.0; top,
                // right and bottom padding become 0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.context.getResources().getDisplayMetrics());
                contentView.setPadding(padding, 0, 0, 0);
            }

            setRightButtonText(decrypt_string.decrypt(new int[] { 32666, 67572, 74752 })).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends the process directly, without finishing the activity first.
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
        }
    }
}
