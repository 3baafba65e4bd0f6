/*
 * First tries the inherited createResult and uses its result if that succeeds. Otherwise it builds
 * a CustomDialog with an icon, the title, confirm and cancel texts and the default layout. Each
 * button dismisses the dialog and then calls onPositive or onNegative. buildJson returns plain
 * text built from count and extra, not JSON.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;

import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;
import com.common.decrypt_string;

public class ConfirmRewardComponent extends BaseRewardDialog {
    /**
     * Replaced on every call that reaches the fallback dialog. It holds the same instance as
     * newDialog, which the listener closes over.
     */
    private CustomDialog dialog = null;

    public ConfirmRewardComponent(Activity activity, AdModel adModel) {
        super(activity,adModel);
    }

    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback callback) {
        BaseRewardDialog.Result2 base = super.createResult(callback);
        // When the base result succeeds, no dialog is created and the dialog field keeps its
        // previous value.
        if(base.isSuccess()) return base;
        final CustomDialog newDialog = new CustomDialog(activity);
        this.dialog = newDialog;
        newDialog.setIcon(ResourceStringUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{25708, 24, 24, 51, 30, 9, 24, 13, 5, 2, 51, 11, 5, 10, 24})))
                .setTitle(getTitleText()).setConfirmText(decrypt_string.decrypt(new int[]{49055, 115064, 115058, 79453, 116884}))
                .setCancelText(decrypt_string.decrypt(new int[]{12412, 91942, 86909, 106620, 90502}));
        dialog.setContentLayout(ResourceUtils2.createDefaultLayout(activity));
        // A null callback is allowed: the buttons then only dismiss the dialog.
        dialog.setActionListener(new CustomDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                newDialog.dismiss();
                if (callback != null) {
                    callback.onPositive();
                }
            }

            @Override
            public void onCancel() {
                newDialog.dismiss();
                if (callback != null) {
                    callback.onNegative();
                }
            }
        });
        dialog.show();
        // The shown dialog is returned in the success result together with code 0.
        return new BaseRewardDialog.Result2(true, 0, decrypt_string.decrypt(new int[]{65139}), newDialog);
    }

    @Override
    public String buildJson() {
        // There are three cases. With count > 0 and extra set, the text is prefix + count + first
        // suffix. With count <= 0 and extra set, it is a fixed text with no count. Without extra,
        // it is prefix + count + third suffix, for any count. So count 3 with extra gives prefix +
        // "3" + first suffix, and count 0 without extra gives prefix + "0" + third suffix.
        boolean video = count <= 0;
        String text = decrypt_string.decrypt(new int[]{36157, 122032, 129590});
        if (!video && extra)
            return text + count + decrypt_string.decrypt(new int[]{21622, 5, 109434, 68096, 74959, 66957, 72310, 72317, 68105, 65596, 67481, 118000, 67488, 68896, 67271});
        else if (extra)
            return decrypt_string.decrypt(new int[]{36287, 119399, 67087, 130310, 121924, 119744, 121333, 70969, 122473, 120041, 122638, 121049, 94945});
        else
            return text + count + decrypt_string.decrypt(new int[]{34647, 36, 119992, 73681, 119937, 122369, 120294});

    }

}
