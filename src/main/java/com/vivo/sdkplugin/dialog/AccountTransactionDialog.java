/*
 * Shows a page whose onCreate opens a single-button dialog about the page's account, which is
 * looked up by accountId through AccountManager. When the account has an email, it is passed
 * through PhoneMasker.maskPhone and placed in one string resource, followed by a second resource
 * whose text is recolored; otherwise a fixed HTML text is shown. The page answers back presses
 * with true, the dialog ignores the back key, and its one button finishes the task's activities
 * and kills the process.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.R;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.PhoneMasker;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class AccountTransactionDialog extends BasePage {
    public AccountTransactionDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public boolean handleBackPressed() {
        // Logged and answered with true without calling the superclass.
        LOG.d(decrypt_string.decrypt(new int[] { 13062, 71, 101, 101, 105, 115, 104, 114, 64, 116, 99, 99, 124, 99, 71, 101, 114, 111, 112, 111, 114, 127 }),
                decrypt_string.decrypt(new int[] { 59763, 28, 29, 49, 18, 16, 24, 35, 1, 22, 0, 0, 22, 23 }));
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        new TransactionExitDialog(this.activity, this.accountId).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d(decrypt_string.decrypt(new int[] { 52268, 109, 79, 79, 67, 89, 66, 88, 106, 94, 73, 73, 86, 73, 109, 79, 88, 69, 90, 69, 88, 85 }),
                decrypt_string.decrypt(new int[] { 21418, 197, 196, 248, 207, 217, 222, 203, 216, 222 }));
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    public static class TransactionExitDialog extends BaseDialog {
        private String accountId;

        /**
         * BaseDialog's constructor has already run the initWindow override and bound the views
         * while accountId was still null, so setupContent runs only after the field is set.
         */
        public TransactionExitDialog(Context context, String accountId) {
            super(context);
            this.accountId = accountId;
            this.setupContent();
        }

        @Override
        public void initWindow() {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogView view = new DialogView(
                    this.context, DialogView.DialogStyle.SINGLE_BUTTON);
            this.setContentView(view);
            // Stored so bindViews in the BaseDialog constructor can read the title, content and
            // buttons from it.
            this.dialogView = view;
        }

        public void setupContent() {
            this.setTitleHtml(decrypt_string.decrypt(new int[] { 58725, 93367, 91927, 109505, 99190, 111838, 105398, 100021, 95479 }));
            AccountInfo info = AccountManager.getInstance().findAccount(this.accountId);
            // A missing account or an empty email falls through to the fixed HTML text.
            if (info != null && !TextUtils.isEmpty(info.getEmail())) {
                String email = PhoneMasker.maskPhone(info.getEmail());
                SpannableStringBuilder builder = new SpannableStringBuilder(this.context.getResources().getString(R.string.account_transaction_content1, new Object[] { email }));
                String suffix = this.context.getResources().getString(R.string.account_transaction_content2);
                builder.append(suffix);
                // The span runs from the suffix's first character to one before the end: with a
                // 20-character first part and a 5-character suffix, it covers indices 20 to 23 of
                // 25. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[] { 62088, 171, 206, 206, 203, 206, 188, 188 }))), builder.length() - suffix.length(), builder.length() - 1, 33);
                this.setContentText(builder);
            } else {
                this.setContentHtml(decrypt_string.decrypt(new int[] { 18758, 70988, 76842, 81858, 81006, 76657, 112202, 76270, 69691, 96580, 74118, 74765, 72566, 76270, 81858, 115808, 72369, 70174, 73326, 119176, 122671, 112202, 67452, 67520, 76270, 81858, 115808, 76657, 70351, 71726, 112202, 70836, 70976, 76270, 81858, 115808, 72369, 71933, 79765, 112202, 117667, 77391, 81111, 122024, 115377, 117010, 79293, 70372, 77387, 96580 }));
            }

            View contentView = this.getContentView();
            if (contentView instanceof TextView) {
                // 16 dp in pixels for the current density, for example 32 px at density 2.0;
                // setPadding also sets top, right and bottom to 0.
                int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.context.getResources().getDisplayMetrics());
                contentView.setPadding(leftPadding, 0, 0, 0);
            }

            this.setRightButtonText(decrypt_string.decrypt(new int[] { 26561, 128961, 79419, 68089, 67022 })).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TransactionExitDialog.this.getHostContext() instanceof Activity)
                    {
                        Activity activity = (Activity)TransactionExitDialog.this.getHostContext();
                        activity.finishAffinity();
                    }
                    Helpers.killCurrentProcess();
                }
            });
        }

        /**
         * Empty so the back key does not cancel the dialog; with setCanceledOnTouchOutside(false),
         * the button is the only way out.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
