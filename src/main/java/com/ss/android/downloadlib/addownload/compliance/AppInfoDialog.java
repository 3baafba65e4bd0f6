/*
 * Shows a cancellable dialog that describes an app before its download continues. Its content
 * comes from the ComplianceInfoCache entry for the ad id passed in. The constructor looks up that
 * entry, and onCreate builds the window and wires the views only when the entry exists. Every
 * control sends a refer event tagged with the entry's download id. The detail and privacy links
 * open further screens by ad id, the download button resumes the download through
 * ComplianceManager, and dismiss, including a cancel by back key or outside touch, also finishes
 * the host activity.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadInfo2;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;

public class AppInfoDialog extends Dialog {
    private final long adId;
    /**
     * Stays 0 until onCreate copies it from the cached info; the listeners and events read it only
     * after that.
     */
    private long downloadId;
    private final DownloadInfo2 downloadInfo;

    private TextView nameText, versionText, developerText, detailText, privacyText, giveUpText;
    private ClipImageView iconView;
    private LinearLayout downloadButton;

    /**
     * Launches the detail screens and is finished whenever the dialog is dismissed.
     */
    private Activity activity;

    public AppInfoDialog(Activity activity, long id) {
        super(activity);
        this.activity = activity;
        adId = id;
        // Null when nothing is cached for this id; onCreate checks for that.
        downloadInfo = ComplianceInfoCache.getInstance().getInfo(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no cached info there is nothing to show, so the dialog closes at once, which
        // through the dismiss override also finishes the host activity.
        if (downloadInfo == null) {
            dismiss();
            return;
        }
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Must be set before initViews and the open event below, since every listener and event
        // uses it.
        downloadId = downloadInfo.id;
        initViews();
        ComplianceEvents.sendEvent(decrypt_string.decrypt(new int[]{26764, 224, 252, 211, 237, 252, 252, 211, 232, 229, 237, 224, 227, 235, 211, 255, 228, 227, 251}), downloadId);
        // Dialog.cancel, enabled above for back key and outside touch, ends in dismiss, so this
        // event is followed by the host activity finishing.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{21887, 19, 15, 32, 30, 15, 15, 32, 27, 22, 30, 19, 16, 24, 32, 28, 30, 17, 28, 26, 19}), downloadId);
            }
        });
    }


    private void initViews() {
        nameText = findViewById(R.id.tv_app_name);
        versionText = findViewById(R.id.tv_app_version);
        developerText = findViewById(R.id.tv_app_developer);
        detailText = findViewById(R.id.tv_app_detail);
        privacyText = findViewById(R.id.tv_app_privacy);
        giveUpText = findViewById(R.id.tv_give_up);
        iconView = findViewById(R.id.iv_app_icon);
        downloadButton = findViewById(R.id.ll_download);
        String suffix = decrypt_string.decrypt(new int[]{453, 232, 232});
        nameText.setText(DownloadUtils.joinStrings(new String[]{downloadInfo.label, suffix}));
        versionText.setText(decrypt_string.decrypt(new int[]{32936, 127712, 124804, 119647, 98226}) + DownloadUtils.joinStrings(new String[]{downloadInfo.detail, suffix}));
        developerText.setText(decrypt_string.decrypt(new int[]{29198, 77070, 74207, 127499, 101652}) + DownloadUtils.joinStrings(new String[]{downloadInfo.description, decrypt_string.decrypt(new int[]{17125, 72817, 79821, 68868, 74378, 76166, 71117, 72041, 71521, 68808})}));
        // 8 dp converted to pixels for the screen density, for example 16 px at density 2.0.
        iconView.setRoundRadius(DownloadUtils.dpToPx(DownloadConfig2.getContext(), 8f));
        iconView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34031, 204, 170, 173, 170, 173, 170, 173})));
        // The bitmap is looked up by ad id, not download id; a null result leaves the background
        // colour showing and reports status 8 for the download instead.
        BitmapCache.getInstance().requestBitmap(adId, new BitmapCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null)
                    iconView.setImageBitmap(bitmap);
                else
                    ComplianceEvents.sendStatusEventById(8, downloadId);
            }
        });

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is handed to ComplianceManager before the detail screen
                // starts, and the dialog stays open behind it.
                ComplianceManager.getInstance().setActivity(activity);
                AppDetailInfoActivity.launch(activity, adId);
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{49061, 201, 213, 250, 196, 213, 213, 250, 193, 204, 196, 201, 202, 194, 250, 198, 201, 204, 198, 206, 250, 193, 192, 209, 196, 204, 201}), downloadId);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the detail link, here for the privacy policy screen of the same ad
                // id.
                ComplianceManager.getInstance().setActivity(activity);
                AppPrivacyPolicyActivity.launch(activity, adId);
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{23428, 232, 244, 219, 229, 244, 244, 219, 224, 237, 229, 232, 235, 227, 219, 231, 232, 237, 231, 239, 219, 244, 246, 237, 242, 229, 231, 253}), downloadId);
            }
        });


        giveUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first here, so the host activity is already finishing when the
                // refer event is sent.
                dismiss();
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{46507, 199, 219, 244, 202, 219, 219, 244, 207, 194, 202, 199, 196, 204, 244, 200, 199, 194, 200, 192, 244, 204, 194, 221, 206, 222, 219}), downloadId);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refer event goes out first, then the download resumes by download id, and
                // only then do the dialog and host activity close.
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{34965, 249, 229, 202, 244, 229, 229, 202, 241, 252, 244, 249, 250, 242, 202, 246, 249, 252, 246, 254, 202, 241, 250, 226, 251, 249, 250, 244, 241}), downloadId);
                ComplianceManager.getInstance().continueDownload(downloadId);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Every way of closing the dialog passes through here, so the host activity is finished
        // each time the dialog goes away.
        super.dismiss();
        DownloadInstallUtils.finishActivitySafely(activity);
    }


}
