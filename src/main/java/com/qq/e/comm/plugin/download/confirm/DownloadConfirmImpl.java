/*
 * Shows the download confirmation, download status, failure and landing-page UI for an ad, and
 * starts external intents, using a context and an optional ApkStatusListener that are both held
 * through weak references. Every UI method re-reads the context and skips its work when no usable
 * Activity or Context is left. Show and dismiss events of download-confirm dialogs reach a
 * session-scoped DialogStateCallback through a DialogActions hook, which is installed by
 * bindDialogState and must be installed before showDownloadConfirm runs. showConfirmDialog posts
 * to the same callback directly, using code 4 where the download dialogs use code 3.
 */
package com.qq.e.comm.plugin.download.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.bannerview.DownloadPromptHelper;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.flow.ActivityLauncher;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.popup.ConfirmDialog;
import com.qq.e.comm.plugin.popup.WebDialog;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.ToastUtil;

import java.lang.ref.WeakReference;

public class DownloadConfirmImpl implements AdRequestConfig {
    /**
     * Held weakly, so this object never keeps the listener alive; getDownloadInfo returns null
     * when none was passed or it has been collected.
     */
    protected WeakReference<ApkStatusListener> downloadInfoRef;
    /**
     * Weak so the host Activity can be collected; each use reads it again.
     */
    protected WeakReference<Context> contextRef;
    /**
     * Set only by showConfirmDialog and replaced by each call.
     */
    protected ConfirmDialog confirmDialog;
    /**
     * Resolved once by bindDialogState from the first non-null ad's session and kept after that;
     * showConfirmDialog also posts to it when it is set.
     */
    protected DialogStateCallback dialogStateCallback;

    /**
     * Stays null until bindDialogState finds a callback; while null, download-confirm dialogs
     * report no show or dismiss state.
     */
    private DialogActions dialogActions;

    /**
     * Passes a null listener, so getDownloadInfo always returns null for instances built this way.
     */
    public DownloadConfirmImpl(Context context) {
        this(context, null);
    }

    public DownloadConfirmImpl(Context context, ApkStatusListener apkStatusListener) {
        contextRef = new WeakReference<>(context);
        downloadInfoRef = new WeakReference<>(apkStatusListener);
    }

    @Override
    public ApkStatusListener getDownloadInfo() {
        return downloadInfoRef.get();
    }

    @Override
    public void showDownloadStatus(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        String sb;
        String clickUrl = mediaInfo.getClickUrl();
        int assetType = mediaInfo.getHeight();
        if (ApkInstallChecker.isSpecialType(assetType)) {
            sb = decrypt_string.decrypt(new int[]{62565, 106246, 107341, 108239, 108286, 113262, 97048, 68457, 98194, 95349, 109478, 102188, 109536});
        } else if (ApkInstallChecker.isDirectType(assetType)) {
            sb = new StringBuilder().append(decrypt_string.decrypt(new int[]{47116, 124684, 123335, 123781, 78025})).append(clickUrl).toString();
        } else {
            // Any other non-zero type returns without showing a toast.
            if (assetType != 0) {
                return;
            }
            sb = new StringBuilder().append(decrypt_string.decrypt(new int[]{45651, 126291, 125848, 130136, 81198})).append(clickUrl).toString();
        }
        ToastUtil.showMessage(sb);
    }

    /**
     * A null ad leaves everything unchanged. The registry lookup runs only while no callback is
     * held, so a later ad from another session still reuses the first callback.
     */
    public void bindDialogState(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (dialogStateCallback == null) {
            dialogStateCallback = ComponentRegistry.getInstance(adInfo.getSessionId(), DialogStateCallback.class);
        }
        if (dialogStateCallback != null) {
            // Both hooks post code 3, which keeps these events apart from showConfirmDialog's code
            // 4.
            dialogActions = new DialogActions() {
                @Override
                public void onShown() {
                    dialogStateCallback.onShow().post(3);
                }

                @Override
                public void onDismissed() {
                    dialogStateCallback.onDismiss().post(3);
                }
            };
        }
    }

    @Override
    public void showDownloadConfirm(AdInfo adInfo, DownloadConfirmListener downloadConfirmListener, final ConfirmCallback callback, int pageType) {
        final Activity activity = ActivityUtil.ensureActivity(contextRef.get());
        if (activity != null) {
            if (downloadConfirmListener != null) {
                // Style 1 by default and 257 for direct page types.
                int downloadConfirmStyle = 1;
                if (ApkInstallChecker.isDirectType(pageType)) {
                    downloadConfirmStyle = 257;
                }
                if (callback != null) {
                    // The host callback offers only cancel and confirm, so show is reported here
                    // up front, before the host is called.
                    callback.onShow(true);
                }
                // adInfo must be non-null on this path because its remark is read without a check.
                // Both outcomes end with a dismissed event.
                downloadConfirmListener.onDownloadConfirm(activity, downloadConfirmStyle, adInfo.getRemark(), new DownloadConfirmCallBack() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        if (dialogActions != null) {
                            dialogActions.onDismissed();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // The boolean returned by callback.onConfirm is ignored on this path.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        if (dialogActions != null) {
                            dialogActions.onDismissed();
                        }
                    }
                });
                // The shown event is posted after control passes to the host listener, and the
                // return keeps the built-in prompt from also appearing.
                if (dialogActions != null) {
                    dialogActions.onShown();
                }
                return;
            }
            // The wrapper forwards each event to the caller's callback. It posts shown only when
            // shown is true and posts dismissed on onDismiss; onCancel only forwards.
            DownloadPromptHelper.showPrompt(activity, adInfo, new ConfirmCallback() {
                @Override
                public void onShow(boolean shown) {
                    if (callback != null) {
                        callback.onShow(shown);
                    }
                    if (dialogActions != null && shown) {
                        dialogActions.onShown();
                    }
                }

                @Override
                public void onDismiss(boolean auto) {
                    if (callback != null) {
                        callback.onDismiss(auto);
                    }
                    if (dialogActions != null) {
                        dialogActions.onDismissed();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public boolean onConfirm() {
                    // With no caller callback, confirmation defaults to true.
                    return callback != null ? callback.onConfirm() : true;
                }
            }, pageType);
        } else if (callback != null) {
            // No Activity could be obtained, so the caller learns that nothing was shown.
            callback.onShow(false);
        }
    }

    @Override
    public void openLandingPage(String landingPageUrl) {
        Context context = contextRef.get();
        if (context instanceof Activity) {
            new WebDialog(context).showUrl(landingPageUrl);
        }
    }

    @Override
    public void showConfirmDialog(String text, final ConfirmCallback callback) {
        Activity activity = ActivityUtil.ensureActivity(contextRef.get());
        if (activity != null) {
            confirmDialog = new ConfirmDialog(activity, text, new ConfirmCallback() {
                @Override
                public void onShow(boolean shown) {
                    if (dialogStateCallback != null) {
                        dialogStateCallback.onShow().post(4);
                    }
                    callback.onShow(shown);
                }

                @Override
                public void onDismiss(boolean auto) {
                    if (dialogStateCallback != null) {
                        dialogStateCallback.onDismiss().post(4);
                    }
                    callback.onDismiss(auto);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public boolean onConfirm() {
                    return callback.onConfirm();
                }
            });
            confirmDialog.showSafely();
        }
    }

    @Override
    public void showFailureTip(boolean isValid) {
        if (!isValid) {
            ToastUtil.showMessage(decrypt_string.decrypt(new int[]{25538, 126513, 126126, 80627, 126695, 105678, 77869, 123711, 66792, 79947, 125703, 81238, 71402, 86976}));
        }
    }

    @Override
    public boolean isAllowedUrl(String url, AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        return ActivityLauncher.openAndReport(url, adInfo);
    }

    @Override
    public void showToastMessage() {
        ToastUtil.showMessage(decrypt_string.decrypt(new int[]{44402, 117336, 121495, 127600, 127818, 86654, 120703, 129404, 81087, 75431}));
    }

    @Override
    public void launchIntent(String launchUrl) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{42248, 105, 102, 108, 122, 103, 97, 108, 38, 97, 102, 124, 109, 102, 124, 38, 105, 107, 124, 97, 103, 102, 38, 76, 65, 73, 68}), Uri.parse(decrypt_string.decrypt(new int[]{14007, 195, 210, 219, 141}) + launchUrl));
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context, and throws without it.
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }

    @Override
    public void handleUrl(String url, AdInfo adInfo) {
        ActivityLauncher.openWithMode(url, adInfo);
    }

    @Override
    public void onFailure() {

    }

    /**
     * Lets showDownloadConfirm report show and dismiss without depending on DialogStateCallback
     * directly.
     */
    private interface DialogActions {

        void onShown();

        void onDismissed();
    }
}
