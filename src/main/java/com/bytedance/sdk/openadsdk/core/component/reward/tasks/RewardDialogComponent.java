/*
 * Each createResult builds a fresh CustomDialog and lets setupDialog fill it from DisplayConfig3
 * values for the ad. It then attaches listeners that dismiss the dialog before calling onPositive
 * or onNegative, shows it, and reports success with the dialog. setupDialog also writes the text
 * field that buildJson returns, so buildJson reflects the most recent createResult.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.tasks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;
import com.common.decrypt_string;

/**
 * Shows one reward dialog whose icon, texts and layout depend on the dialog type configured for
 * the ad. The text picked during setup is what buildJson returns.
 */
public class RewardDialogComponent extends BaseRewardDialog {
    /**
     * Written only by setupDialog and kept between calls. A later call with dialogs disabled, or
     * with a type other than 0, 1 or 3, leaves the earlier text in place.
     */
    private String text;
    private CustomDialog dialog = null;
    public RewardDialogComponent(Activity activity, AdModel adModel) {
        super(activity,adModel);
    }

    @Override
    public BaseRewardDialog.Result2 createResult(RewardCallback callback) {
        // A new dialog is made on every call, and the dialog field is overwritten with it.
        CustomDialog newDialog = new CustomDialog(activity);
        this.dialog = newDialog;
        // The interactive flag reaches setupDialog as isInteractive, where only type 0 uses it.
        setupDialog(newDialog, interactive);
        // Listeners are attached and the dialog is shown even when setupDialog returned early, so
        // a disabled config still shows a dialog with nothing set by setupDialog.
        this.dialog.setActionListener(new CustomDialog.DialogActionListener(){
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
        newDialog.show();
        // Success is reported for every type, including disabled configs and unhandled types.
        return new BaseRewardDialog.Result2(true, 0, decrypt_string.decrypt(new int[]{48648}), newDialog);
    }

    /**
     * Null until createResult has run setupDialog, and also null if dialogs are disabled for the ad on
     * the first call.
     */
    @Override
    public String buildJson() {
        return text;
    }

    private void setupDialog(CustomDialog dialog, boolean isInteractive) {
        // When the config is disabled, nothing is set on the dialog and text is not touched.
        if (!DisplayConfig3.isEnabled(adModel)){
            return;
        }
        // The type picks the branch. The show type is read for every type but only changes the
        // text for types 0 and 1.
        final int type = DisplayConfig3.getType(adModel);
        final int scorecountexp_conf = DisplayConfig3.getShowType(adModel);
        // The cancel text is shared by all three branches.
        final String negativeText = decrypt_string.decrypt(new int[]{50967, 102477, 107542, 87831, 104173});
        // the dialog content depends on the type configured for the ad; other types leave it untouched
        switch (type) {
            case 0:
                final String defaultText = decrypt_string.decrypt(new int[]{14614, 111299, 84671, 89312, 109673, 112296, 86289, 88923, 113131, 106896, 92864, 90176, 93095});
                // For type 0, the default text is used when the show type is 1 or the dialog is
                // interactive. Otherwise it depends on autoStart. For example, show type 0, not
                // interactive and autoStart false gives the alternate text, while autoStart true
                // gives the default.
                if (scorecountexp_conf == 1 || isInteractive) {
                    text = defaultText;
                } else {
                    text = !autoStart ? decrypt_string.decrypt(new int[]{43948, 73849, 120837, 130978, 117217, 76625, 78634, 129146, 127738, 129309}) : defaultText;
                }

                // Type 0 uses the same icon, confirm text and default layout whichever text was
                // chosen.
                dialog.setIcon(ResourceStringUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{26180, 48, 48, 27, 54, 33, 48, 37, 45, 42, 27, 35, 45, 34, 48})))
                        .setTitle(getTitleText()).setConfirmText(decrypt_string.decrypt(new int[]{22728, 75311, 75301, 119581, 76641})).setCancelText(negativeText);
                dialog.setContentLayout(ResourceUtils2.createDefaultLayout(activity));
                break;
            case 1:
                final String colorHex = decrypt_string.decrypt(new int[]{12015, 204, 169, 172, 222, 171, 218, 217});
                final String positiveText = decrypt_string.decrypt(new int[]{13430, 84625, 84635, 114100, 82813});
                final String countFormat = decrypt_string.decrypt(new int[]{5431, 83130, 90684, 18, 68, 93413, 83672, 84640, 85089, 83846});
                final String descriptionText = decrypt_string.decrypt(new int[]{18908, 78258, 70214, 121308, 71718, 73163, 227});

                // The style-two flag decides both the text and the look of the type-1 dialog.
                final boolean isadstyledialog = DisplayConfig3.isStyleTwo(adModel);
                // The fixed text is used only when the show type is 0 and the style is not style
                // two. For example, show type 0 with style two, or show type 1 with any style,
                // gives the count format filled with count.
                if (scorecountexp_conf == 0 && !isadstyledialog) {
                    text = decrypt_string.decrypt(new int[]{45822, 120276, 121887, 81741, 125864, 122959, 80767, 122556, 85490, 75262, 80767, 117785, 117779, 122801, 80694});
                } else {
                    text = String.format(countFormat, count);
                }

                // The style-two branch adds a message and the ad-style layout without a text
                // color. The other branch sets a parsed text color and the default layout without
                // a message.
                if (isadstyledialog) {
                    dialog.setMessage(descriptionText);
                    dialog.setIcon(ResourceStringUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{19469, 121, 121, 82, 127, 104, 122, 108, 127, 105, 82, 111, 127, 98, 122, 126, 104, 82, 96, 120, 97, 121, 100, 82, 100, 110, 98, 99})))
                            .setTitle(getTitleText())
                            .setConfirmText(positiveText).setCancelText(negativeText);
                    dialog.setContentLayout(ResourceUtils2.createAdStyleLayout(activity));
                } else {
                    dialog.setIcon(ResourceStringUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{12090, 78, 78, 101, 72, 95, 77, 91, 72, 94, 101, 89, 85, 83, 84})))
                            .setTextColor(Color.parseColor(colorHex))
                            .setTitle(getTitleText())
                            .setConfirmText(positiveText).setCancelText(negativeText);
                    dialog.setContentLayout(ResourceUtils2.createDefaultLayout(activity));
                }
                break;
            case 3:
                // Type 3 decrypts the same arrays as type 1 for the color, confirm text, format
                // and description.
                final String colorHex3 = decrypt_string.decrypt(new int[]{12015, 204, 169, 172, 222, 171, 218, 217});
                final String positiveText3 = decrypt_string.decrypt(new int[]{13430, 84625, 84635, 114100, 82813});
                final String countFormat3 = decrypt_string.decrypt(new int[]{5431, 83130, 90684, 18, 68, 93413, 83672, 84640, 85089, 83846});
                final String descriptionText3 = decrypt_string.decrypt(new int[]{18908, 78258, 70214, 121308, 71718, 73163, 227});
                // The description stays as the text only when activity is null. Otherwise the
                // format is filled with an int extra read from the activity's intent, or with 0
                // when the intent is null or lacks that extra.
                text = descriptionText3;

                if (activity != null) {
                    Intent intent = activity.getIntent();
                    text = String.format(countFormat3, intent != null ? intent.getIntExtra(decrypt_string.decrypt(new int[]{12477, 207, 216, 208, 220, 212, 211, 233, 212, 208, 216}), 0) : 0);
                }

                // Type 3 uses the icon and ad-style layout of type 1's style-two branch, but sets
                // no message.
                dialog.setIcon(ResourceStringUtils.getDrawable(activity, decrypt_string.decrypt(new int[]{19469, 121, 121, 82, 127, 104, 122, 108, 127, 105, 82, 111, 127, 98, 122, 126, 104, 82, 96, 120, 97, 121, 100, 82, 100, 110, 98, 99})))
                        .setTitle(getTitleText())
                        .setConfirmText(positiveText3)
                        .setCancelText(negativeText);
                dialog.setContentLayout(ResourceUtils2.createAdStyleLayout(activity));

                // The text color is applied after the content layout here, whereas type 1 sets it
                // in the builder chain before the layout.
                dialog.setTextColor(Color.parseColor(colorHex3));
                break;
        }
    }
}
