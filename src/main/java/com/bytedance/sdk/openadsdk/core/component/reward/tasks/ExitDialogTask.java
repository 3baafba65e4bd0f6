/*
 * Exit confirmation dialog built without a template. createResult makes a CustomDialog with a
 * title from a string resource, the message from resolveJson, fixed button texts and an exit
 * layout. Confirm leads to onContinue, cancel to onExit and the close button to onClose, each
 * after dismissing. It shows at once and returns a success of type 0 holding the dialog.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;
import com.common.decrypt_string;

public class ExitDialogTask extends BaseRewardDialog {

    /**
     * Holds the dialog of the latest createResult call; each call replaces it.
     */
    private CustomDialog dialog = null;

    public ExitDialogTask(Activity activity,  AdModel adModel) {
        super(activity, adModel);
    }

    /**
     * Ignores canShow and templateInfo; the dialog is shown synchronously on the calling thread.
     */
    @Override
    public Result2 createResult(RewardCallback callback) {
        final CustomDialog customDialog = new CustomDialog(activity);
        dialog = customDialog;
        customDialog.setTitle(ResourceStringUtils.getString(activity, decrypt_string.decrypt(new int[]{62547,39,39,12,33,54,39,50,58,61,12,52,58,53,39})))
                .setMessage(resolveJson())
                .setConfirmText(decrypt_string.decrypt(new int[]{6893,91146,91136,103215,93670}))
                .setCancelText(decrypt_string.decrypt(new int[]{44569,129347,118040,81433,131043}));
        customDialog.setContentLayout(ResourceUtils2.createExitLayout(activity));
        customDialog.setCanceledOnTouchOutside(!drawStyle);
        dialog.setActionListener(new CustomDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                customDialog.dismiss();
                if (callback != null) {
                    callback.onContinue();
                }
            }

            @Override
            public void onCancel() {
                customDialog.dismiss();
                if (callback != null) {
                    callback.onExit();
                }
            }
        });
        dialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        dialog.show();
        // The returned result carries the dialog, so callers can test isShowing or dismiss it.
        return  new Result2(true, 0, decrypt_string.decrypt(new int[]{6805}), dialog);
    }

    @Override
    public String buildJson() {
        // The message has rewardName between two fixed strings; Java string concatenation writes a
        // null name as "null".
        return  decrypt_string.decrypt(new int[]{23238,74785,74795,119556,77261})+ rewardName +decrypt_string.decrypt(new int[]{49477,112791,103082,82674,106194,104467,103412,79,112939,105183,84164,86341,102591,103762,81498});
    }


}
