package com.bytedance.sdk.openadsdk.core.component.reward.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.widget.CustomDialog;
import com.bytedance.sdk.openadsdk.res.ResourceUtils2;

/**
 * The dialog that asks the user to stay on a reward video before it closes: the ad's title and
 * description, a confirm button that goes to the ad, and close and cancel that leave. With a
 * feature attached, a tap on the ad's text is the ad's click.
 */
public class RewardDialog extends CustomDialog {

    public interface RewardDialogListener {
        void onClose(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private AdFeatureBuilder feature;

    public RewardDialog(Activity activity, AdModel adModel, final RewardDialogListener listener) {
        super(activity);
        if (adModel != null) {
            setTitle(adModel.getTitle());
            setMessage(adModel.getDescription());
        }
        final View layout = ResourceUtils2.createExitLayout(activity);
        setContentLayout(layout);
        setActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm(RewardDialog.this);
            }

            @Override
            public void onCancel() {
                listener.onClose(RewardDialog.this);
            }
        });
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(RewardDialog.this);
            }
        });
        View.OnClickListener adClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feature != null) {
                    feature.onAdClick(v, new AdEventListener());
                }
            }
        };
        layout.findViewById(ResourceUtils2.ID_DIALOG_TITLE).setOnClickListener(adClick);
        layout.findViewById(ResourceUtils2.ID_DIALOG_MESSAGE).setOnClickListener(adClick);
    }

    /** The shown ad's features, which take a tap on the ad's text as its click. */
    public void attachFeature(AdFeatureBuilder feature) {
        this.feature = feature;
    }
}
