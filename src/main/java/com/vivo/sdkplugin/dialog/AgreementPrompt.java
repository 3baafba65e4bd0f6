/*
 * Shows an agreement prompt page. On creation it reads a channel value from the page parameters.
 * For two recognised values it builds a non-cancelable ContentPromptDialog; for any other value it
 * finishes the page. A stats report is sent in every case, and the recognised cases also carry the
 * channel. The dialog's button opens a browser page and marks the dialog busy, and onResume clears
 * that flag and shows the dialog again, so the button responds once per return to the page.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AgreementPrompt extends BasePage {

    /**
     * Assigned only in onCreate for a recognised channel; it stays null otherwise, and then both
     * the show step in onCreate and all of onResume are skipped.
     */
    private BaseDialog promptDialog;

    public AgreementPrompt(Activity mActivity, Map<String, String> mParams) {
        super(mActivity, mParams);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The channel is null when the key is absent. String.valueOf below turns that into the
        // text "null", so the equals checks run on a non-null string and fall through to finish().
        String channel = params.get(decrypt_string.decrypt(new int[]{2391,35,46,39,50}));
        String logPrefix = decrypt_string.decrypt(new int[]{13987,204,205,224,209,198,194,215,198,131,215,218,211,198,131,158,131});
        LOG.d(decrypt_string.decrypt(new int[]{22599,18,55,32,53,38,35,34,17,34,53,52,46,40,41,6,36,51,46,49,46,51,62}), logPrefix+channel);
        HashMap<String, String> reportParams = new HashMap<>();
        // This report is built and sent even for unrecognised channels, after finish() has already
        // been called on the page.
        reportParams.put(decrypt_string.decrypt(new int[]{60947,120,118,106}), decrypt_string.decrypt(new int[]{54123,89,83,83}));
        String channelText = String.valueOf(channel);

        // Only the two known channel values get a dialog; anything else closes the page
        if (channelText.equals(decrypt_string.decrypt(new int[]{35847,53}))) {
            // Both recognised branches build the same dialog and differ only in the channel value
            // written into the report.
            ContentPromptDialog promptDialog = new ContentPromptDialog(activity, channel);
            this.promptDialog = promptDialog;
            // The dialog is not cancelable, so the back key does not dismiss it; the cancel
            // listener below still finishes the page if the dialog is cancelled in any other way.
            promptDialog.setCancelable(false);
            reportParams.put(decrypt_string.decrypt(new int[]{52605,13,18,13,34,9,4,13,24}), decrypt_string.decrypt(new int[]{35847,53}));
        } else if (channelText.equals(decrypt_string.decrypt(new int[]{42446,255}))) {
            ContentPromptDialog promptDialog = new ContentPromptDialog(activity, channel);
            this.promptDialog = promptDialog;
            promptDialog.setCancelable(false);
            reportParams.put(decrypt_string.decrypt(new int[]{52605,13,18,13,34,9,4,13,24}), decrypt_string.decrypt(new int[]{42446,255}));
        } else {
            finish();
        }
        StatsReporter.reportWithPackage(reportParams, activity);
        // Null only when the channel was not recognised, in which case the page is finishing
        // without a dialog.
        if (promptDialog != null) {
            promptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AgreementPrompt.this.finish();
                }
            });
            promptDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d(decrypt_string.decrypt(new int[]{53254,83,118,97,116,103,98,99,80,99,116,117,111,105,104,71,101,114,111,112,111,114,127}), decrypt_string.decrypt(new int[]{55848,71,70,122,77,91,92,73,90,92}));
        // Clears the busy flag set by the button click, so after coming back from the opened
        // browser the button reacts again, and re-shows the dialog.
        BaseDialog protocolDialog = promptDialog;
        if (protocolDialog != null) {
            protocolDialog.resetBusy();
            promptDialog.show();
        }
    }

    @Override
    public boolean shouldShowDialog() {
        return true;
    }

    /**
     * Prompt dialog whose constructor fills in the title, the body and one right-hand button. The
     * stored channel decides one value of the click report.
     */
    public static class ContentPromptDialog extends BaseDialog {
        private String channel;

        @Override
        public void initWindow() {
            // A transparent window background leaves only the custom DialogView visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogView recruitContainer = new DialogView(context, DialogView.DialogStyle.PROMPT);
            setContentView(recruitContainer);
            dialogView = recruitContainer;
        }

        public ContentPromptDialog(Context context, String channel) {
            super(context);
            this.channel = channel;
            // The channel is stored before setupViews, and the click handler reads the field when
            // the button is clicked.
            setupViews();
        }

        public void setupViews() {
            setTitleHtml(decrypt_string.decrypt(new int[]{46588,138,149,138,147,126581,124052,119537,124765,120366,129802,124603,117595,120364,74862}));
            setContentHtml(decrypt_string.decrypt(new int[]{50499,103331,106547,108077,106186,103467,101022,108519,80463,86595,103940,113636,108177,101301,83120,107075,106739,112395,107119,108302,104108,113572,113582,100924,110699,73}));
            setRightButtonText(decrypt_string.decrypt(new int[]{35846,128717,122741,125682,125366})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated clicks until the dialog is reset
                    if (busy) {
                        return;
                    }
                    // The flag is set before the browser opens, so further taps are dropped. In
                    // the shown code only onResume's resetBusy clears it.
                    busy = true;
                    Helpers.openByBrowser(getHostContext(), decrypt_string.decrypt(new int[]{24280,176,172,172,168,171,226,247,247,162,176,185,182,246,174,177,174,183,246,187,183,181,246,187,182,247,191,185,181,189,185,187,172,177,174,177,172,161,247,175,179,234,237,232,238,232,238,232,235,236,234,233,188,238,235,231,254,187,173,171,172,183,181,245,174,189,170,171,177,183,182,229,180,177,180,177,172,176}));
                    HashMap<String, String> reportParams = new HashMap<>();
                    reportParams.put(decrypt_string.decrypt(new int[]{46544,187,181,169}), decrypt_string.decrypt(new int[]{32239,221,215,214}));
                    // The report records the first recognised channel value when it matches, and a
                    // second fixed value for any other channel.
                    if (TextUtils.equals(channel, decrypt_string.decrypt(new int[]{46450,67}))) {
                        reportParams.put(decrypt_string.decrypt(new int[]{36456,24,7,24,55,28,17,24,13}), decrypt_string.decrypt(new int[]{46450,67}));
                    } else {
                        reportParams.put(decrypt_string.decrypt(new int[]{36456,24,7,24,55,28,17,24,13}), decrypt_string.decrypt(new int[]{47652,22}));
                    }
                    reportParams.put(decrypt_string.decrypt(new int[]{38311,197,210,211,211,200,201,248,201,198,202,194}), decrypt_string.decrypt(new int[]{46450,67}));
                    StatsReporter.reportWithPackage(reportParams, context);
                }
            });
            LOG.d(decrypt_string.decrypt(new int[]{47565,152,189,170,191,172,169,168,155,168,191,190,164,162,163,140,174,185,164,187,164,185,180}), decrypt_string.decrypt(new int[]{21249,84,113,101,96,117,100,87,100,115,114,104,110,111,69,104,96,109,110,102,33,114,105,110,118,33}));
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }
}
