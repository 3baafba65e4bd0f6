/*
 * Opens a system settings screen for the app and, when that screen returns, reports whether
 * notifications are now enabled. launchSettings tries four intent builders in turn under request
 * code 1000, and onActivityResult passes the current notification state to
 * NotificationPermissionHelper's callbacks. The intent builders get their Context from
 * getAppContext, which prefers DownloaderManager's application context and otherwise uses the host
 * activity's. getManufacturerIntent picks a component by the lowercased Build.MANUFACTURER and the
 * SDK level, and otherwise falls back to a URI-based intent for this package.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.notify.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

public class AutoStartPermissionFragment extends Fragment {

    /**
     * Each attempt runs only if the one before threw. Any Throwable is caught, so a failure to
     * start an activity moves on to the next intent. The last attempt, getDefaultIntent, has no
     * catch, so its failure reaches the caller.
     */
    public void launchSettings() {
        try {
            // The same request code 1000 is used for every attempt; onActivityResult does not
            // check it.
            startActivityForResult(getNotificationSettingsIntent(), 1000);
        } catch (Throwable e1) {
            try {
                startActivityForResult(getManufacturerIntent(), 1000);
            } catch (Throwable e2) {
                try {
                    startActivityForResult(getPackageDetailIntent(), 1000);
                } catch (Throwable e3) {
                    startActivityForResult(getDefaultIntent(), 1000);
                }
            }
        }
    }

    /**
     * Returns null when no Context is available. Otherwise it returns a component intent for the
     * first matching manufacturer branch, or the package URI intent at the end.
     */
    public Intent getManufacturerIntent() {
        Context context = getAppContext();
        if (context == null) return null;
        String packageName = context.getPackageName();

        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            // Lowercased once so that every contains check below runs against the same normalized
            // string.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            boolean matchesPrimary = manufacturer.contains(DownloadConstants.MANUFACTURER_KEYWORD);
            // This extra key is shared by the first and third branches; the second branch puts the
            // package name under its own key.
            String extraKey = decrypt_string.decrypt(new int[]{3852,124,109,111,103,109,107,105,66,109,97,105});

            if (matchesPrimary) {
                Intent i = new Intent();
                i.putExtra(extraKey, packageName);
                i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{35426,1,13,15,76,1,13,14,13,16,76,17,3,4,7,1,7,12,22,7,16}),
                        decrypt_string.decrypt(new int[]{56659,48,60,62,125,48,60,63,60,33,125,32,50,53,54,48,54,61,39,54,33,125,35,54,33,62,58,32,32,58,60,61,125,3,54,33,62,58,32,32,58,60,61,30,50,61,50,52,54,33,18,48,39,58,37,58,39,42})));
                return i;
            }
            else if (manufacturer.contains(decrypt_string.decrypt(new int[]{50867,197,218,197,220}))) {
                Intent i = new Intent();
                i.putExtra(decrypt_string.decrypt(new int[]{247,135,150,148,156,150,144,146,153,150,154,146}), packageName);
                // N_MR1 is API 25. A device at API 25 or above gets the first component pair, and
                // one at API 24 or below gets the second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{5367,148,152,154,217,129,158,129,152,217,135,146,133,154,158,132,132,158,152,153,154,150,153,150,144,146,133}), decrypt_string.decrypt(new int[]{7630,173,161,163,224,184,167,184,161,224,190,171,188,163,167,189,189,167,161,160,163,175,160,175,169,171,188,224,175,173,186,167,184,167,186,183,224,157,161,168,186,158,171,188,163,167,189,189,167,161,160,138,171,186,175,167,162,143,173,186,167,184,167,186,183})));
                } else {
                    i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{62195,144,156,158,221,154,130,156,156,221,128,150,144,134,129,150}),
                            decrypt_string.decrypt(new int[]{64684,207,195,193,130,197,221,195,195,130,223,201,207,217,222,201,130,223,205,202,201,203,217,205,222,200,130,255,195,202,216,252,201,222,193,197,223,223,197,195,194,232,201,216,205,197,192,237,207,216,197,218,197,216,213})));
                }
                return i;
            }
            else if (manufacturer.contains(decrypt_string.decrypt(new int[]{27032,245,253,241,226,237})) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                Intent i = new Intent(decrypt_string.decrypt(new int[]{16390,101,105,107,40,107,99,111,124,115,40,117,103,96,99,40,117,99,101,115,116,111,114,127,40,85,78,73,81,89,71,86,86,85,67,69}));
                i.putExtra(extraKey, packageName);
                i.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{11311,76,64,66,1,66,74,70,85,90,1,92,78,73,74}),
                        decrypt_string.decrypt(new int[]{35626,73,69,71,4,71,79,67,80,95,4,89,75,76,79,4,89,79,73,95,88,67,94,83,4,107,90,90,121,79,73,107,73,94,67,92,67,94,83})));
                return i;
            }
        }
        // Reached when MANUFACTURER is empty or no branch matched. The URI is an encoded prefix
        // followed by this app's package name.
        Uri packageUri = Uri.parse(decrypt_string.decrypt(new int[]{26138,106,123,121,113,123,125,127,32}) + context.getPackageName());
        return new Intent(decrypt_string.decrypt(new int[]{37763,226,237,231,241,236,234,231,173,240,230,247,247,234,237,228,240,173,194,211,211,207,202,192,194,215,202,204,205,220,199,198,215,194,202,207,208,220,208,198,215,215,202,205,196,208}), packageUri);
    }
    /**
     * DownloaderManager's context wins when present. The activity fallback is used only when the
     * fragment is attached to an activity that is not finishing.
     */
    private Context getAppContext() {
        Context context = DownloaderManager.getAppContext();
        if (context == null && getActivity() != null && !getActivity().isFinishing()) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }
    /**
     * Builds the same kind of package URI intent as the end of getManufacturerIntent, and returns
     * null without a Context.
     */
    public Intent getPackageDetailIntent() {
        Context context = getAppContext();
        if (context == null) return null;
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{4860,140,157,159,151,157,155,153,198}) + context.getPackageName());
        return new Intent(decrypt_string.decrypt(new int[]{63579,58,53,63,41,52,50,63,117,40,62,47,47,50,53,60,40,117,26,11,11,23,18,24,26,15,18,20,21,4,31,30,15,26,18,23,8,4,8,30,15,15,18,21,28,8}), uri);
    }

    /**
     * The first choice in launchSettings. The package name is put under three extra keys and the
     * uid under two, so one intent carries every form of the identifiers.
     */
    private Intent getNotificationSettingsIntent() {
        Context context = getAppContext();
        if (context == null) return null;
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{19232,65,78,68,82,79,73,68,14,83,69,84,84,73,78,71,83,14,97,112,112,127,110,111,116,105,102,105,99,97,116,105,111,110,127,115,101,116,116,105,110,103,115}));
        String packageName = context.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{47774,238,255,253,245,255,249,251}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{804,69,74,64,86,75,77,64,10,84,86,75,82,77,64,65,86,10,65,92,80,86,69,10,101,116,116,123,116,101,103,111,101,99,97}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{45692,29,12,12,35,12,29,31,23,29,27,25}), packageName);
        // Read from the application info of the resolved Context, so it is this app's uid.
        int uid = context.getApplicationInfo().uid;
        intent.putExtra(decrypt_string.decrypt(new int[]{19643,206,210,223}), uid);
        intent.putExtra(decrypt_string.decrypt(new int[]{58468,5,20,20,59,17,13,0}), uid);
        return intent;

    }
    /**
     * Static and needs no Context, so it still builds an intent when getAppContext finds none,
     * which is why it is the last fallback.
     */
    public static Intent getDefaultIntent() {
        return new Intent(decrypt_string.decrypt(new int[]{807,70,73,67,85,72,78,67,9,84,66,83,83,78,73,64,84,9,102,119,119,107,110,100,102,115,110,104,105,120,116,98,115,115,110,105,96,116}));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither resultCode nor data is used. Callbacks always get the live notification state,
        // whatever way the settings screen was left.
        if (NotificationPermissionHelper.isNotificationEnabled()) {
            NotificationPermissionHelper.notifyCallbacks(true);
        } else {
            NotificationPermissionHelper.notifyCallbacks(false);
        }
    }
}
