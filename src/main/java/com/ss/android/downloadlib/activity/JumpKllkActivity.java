/*
 * Sends the user from an ad download to a market page, using the ids carried by the launching
 * intent. handleIntent checks that the intent, the download id and the ad id are present, and
 * reports an error and closes if any is missing. It then hands off to AdJumpHelper, either by
 * package through the deep-link extras or by configuration through an extra setting. In most cases
 * the activity closes right after the hand-off, and onPause always closes it, so it never stays
 * behind another screen.
 */
package com.ss.android.downloadlib.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;

public class JumpKllkActivity extends TTDelegateActivity {

    @Override
    protected void handleIntent() {
        final Intent intent = getIntent();
        // A missing intent cannot supply any ids, so the error is reported and the activity
        // finishes before any extra is read.
        if (getIntent() == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{14261, 221, 212, 219, 209, 217, 208, 252, 219, 193, 208, 219, 193,
                    149, 220, 198, 149, 219, 192, 217, 217}));
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }

        String downloadId = intent.getStringExtra(decrypt_string.decrypt(new int[]{7536, 0}));
        long adId = intent.getLongExtra(decrypt_string.decrypt(new int[]{2472, 193, 204}), 0);


        // Both ids are required; an ad id of 0, which is also getLongExtra's default when the
        // extra is absent, counts as missing.
        if (TextUtils.isEmpty(downloadId) || adId == 0) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{31277, 74, 72, 89, 125, 76, 78, 70, 76, 74, 72, 13, 66, 95, 13,
                    68, 73, 13, 68, 94, 13, 67, 88, 65, 65}));
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }

        boolean isDeepLink = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{316, 88, 80}), false);
        String deepLink = intent.getStringExtra(decrypt_string.decrypt(new int[]{16009, 235, 226}));
        // The package route needs both the boolean flag set and a non-empty link; if either is
        // missing, control falls through to the configuration route.
        if (isDeepLink & !TextUtils.isEmpty(deepLink)) {
            AdJumpHelper.openMarketByPackage(this, downloadId, adId, deepLink, true);
            DownloadInstallUtils.finishActivitySafely(this);
        } else {
            // getExtraSettings yields a shared empty object when no settings provider is
            // registered, so the style defaults to 0 in that case.
            int installDialogStyle = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{6833, 208, 211}), 0);
            AdJumpHelper.openMarketByConfig(this, downloadId, adId, installDialogStyle == 1);
            // With style 1 the activity stays open after the jump; the onPause override finishes
            // it once the user leaves.
            if (installDialogStyle != 1) {
                DownloadInstallUtils.finishActivitySafely(this);
            }
        }
    }

    /**
     * Finishing on every pause means the activity never lingers in the back stack after the market
     * app comes to the front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DownloadInstallUtils.finishActivitySafely(this);
    }

}
