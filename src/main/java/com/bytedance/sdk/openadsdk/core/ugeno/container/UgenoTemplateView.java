/*
 * Template view that builds the engine's data model from the data provider, creates the view tree
 * from config and layout JSON, and turns engine events into click reports. loadTemplate registers
 * the data model, sets this view as the engine's render listener and event handler, creates the
 * root view with the ad's extras, looks up title and skip components by ids chosen by ad type, and
 * restarts the provider's renderer. Native-library, missing-class and other errors become failure
 * codes 139, 140 and 141 on the callback. onEvent dispatches at once, except for two event names
 * whose dispatch waits for the visibility tracker and a visible parent. dispatchClickEvent maps
 * the action target to a click code and builds the report from the touch tracker, and
 * updateCountdown updates or removes the title view.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.animation.DataModel;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.openadsdk.core.ad.ClickCallback;
import com.bytedance.sdk.openadsdk.core.config.AdEventReport;
import com.bytedance.sdk.openadsdk.core.config.AdInfoData;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.VisibleGroupTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.component.textparts.TextPartsComponent;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UgenoTemplateView extends UgenoAdView {

    // 标题视图
    private com.bytedance.adsdk.ugeno.component.BaseView titleView;

    // 跳过视图
    private com.bytedance.adsdk.ugeno.component.BaseView skipView;

    /**
     * Passes everything to UgenoAdView; this class adds no state at construction.
     */
    public UgenoTemplateView(Context context, AdModel tmpAdModel, UgenoBridge eventBus, ViewGroup adContainer) {
        super(context, tmpAdModel, eventBus, adContainer);
    }

    @Override
    protected JSONObject loadConfig() {
        // optJSONObject returns null when the meta has no object under that key, so the config can
        // be null.
        return dataProvider.getMeta().optJSONObject(decrypt_string.decrypt(new int[]{24457, 241, 221, 236, 228, 249, 229, 232, 253, 236}));
    }

    @Override
    protected void loadTemplate(ExpressErrorCallback callback) {
        // The data model is registered with the engine here, before createView runs below.
        buildTemplateParams();

        // Registers this view for the engine's render and event callbacks before the view tree is
        // created.
        renderEngine.setRenderListener(this);
        renderEngine.setEventHandler(this);

        AdInfoData adInfoData = adModel.getAdInfo();

        try {
            if (adInfoData != null) {
                JSONObject extras = adInfoData.getExtras();
                // The ad's extras go to createView when ad info exists; otherwise null is passed.
                this.rootView = renderEngine.createView(configJson, layoutJson, extras);
            } else {
                this.rootView = renderEngine.createView(configJson, layoutJson, null);
            }
            String adType = AdUtils2.getAdTypeString(adModel);
            // When createView returns null, the title and skip fields keep their earlier values
            // (null on a first load), and updateCountdown then returns early.
            if (rootView != null) {
                // The ad type string selects one of two pairs of ids for the title and skip
                // components.
                if (TextUtils.equals(adType, decrypt_string.decrypt(new int[]{17563, 233, 254, 236, 250, 233, 255, 254, 255, 196, 237, 242, 255, 254, 244}))) {
                    this.titleView = rootView.findById(
                            decrypt_string.decrypt(new int[]{8818, 32, 36, 49, 29, 7, 28, 6, 22, 29, 5, 28}));
                    this.skipView = rootView.findById(
                            decrypt_string.decrypt(new int[]{39417, 171, 175, 170, 146, 144, 137}));
                } else {
                    this.titleView = rootView.findById(
                            decrypt_string.decrypt(new int[]{36674, 4, 20, 1, 45, 55, 44, 54, 38, 45, 53, 44}));
                    this.skipView = rootView.findById(
                            decrypt_string.decrypt(new int[]{55140, 34, 50, 55, 15, 13, 20}));
                }
            }

            // Stopping before starting puts the provider's renderer into a fresh start, even if it
            // was already running.
            dataProvider.getRenderer().stop();
            dataProvider.getRenderer().start();

        } catch (UnsatisfiedLinkError e) {
            if (callback != null) {
                callback.onRenderFail(139, decrypt_string.decrypt(new int[]{55734, 195, 209, 211, 216, 150, 207, 217, 209, 215, 150, 197, 217, 150, 218, 217, 215, 210, 150, 208, 215, 223, 218}));
            }
        } catch (NoClassDefFoundError e) {
            if (callback != null) {
                callback.onRenderFail(140, decrypt_string.decrypt(new int[]{39131, 174, 188, 190, 181, 251, 181, 180, 251, 184, 183, 186, 168, 168, 251, 191, 190, 189, 251, 189, 180, 174, 181, 191, 251, 190, 169, 169, 180, 169}));
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onRenderFail(141, decrypt_string.decrypt(new int[]{17102, 187, 169, 171, 160, 238, 161, 186, 166, 171, 188, 238, 168, 175, 167, 162}));
            }
        }
    }


    /**
     * Collects provider values into a HashMap, which accepts null values, so a provider getter
     * that returns null is stored as a null entry rather than skipped.
     */
    private void buildTemplateParams() {
        DataModel dataModel = new DataModel();
        Map<String, Object> params = new HashMap<>();

        Integer width = dataProvider.getWidth();
        params.put(decrypt_string.decrypt(new int[]{38145, 114, 105, 96, 106, 100, 94, 119, 96, 109, 116, 100}), width);

        Integer height = dataProvider.getHeight();
        params.put(decrypt_string.decrypt(new int[]{57598, 157, 159, 146, 157, 139, 146, 159, 138, 151, 145, 144, 161, 147, 155, 138, 150, 145, 154}), height);

        Integer orientation = dataProvider.getOrientation();
        params.put(decrypt_string.decrypt(new int[]{4973, 31, 2, 25, 12, 25, 4, 2, 3, 50, 12, 3, 10, 1, 8}), orientation);

        Integer type = dataProvider.getPlatformType();
        params.put(decrypt_string.decrypt(new int[]{58722, 1, 3, 14, 1, 23, 14, 3, 22, 11, 13, 12, 61, 15, 7, 22, 10, 13, 6, 61, 22, 21, 11, 17, 22}), type);

        JSONObject deviceInfo = dataProvider.getDeviceInfo();
        params.put(decrypt_string.decrypt(new int[]{22878, 42, 41, 55, 45, 42, 1, 61, 49, 48, 56, 55, 57}), deviceInfo);

        Map<String, String> extraParams = dataProvider.getExtraParams();
        params.put(decrypt_string.decrypt(new int[]{26225, 24, 28, 16, 22, 20, 46, 24, 31, 23, 30}), extraParams);

        String templateId = dataProvider.getTemplateId();
        params.put(decrypt_string.decrypt(new int[]{4763, 248, 250, 248, 243, 254, 196, 255, 242, 233}), templateId);

        JSONObject interactConfig = dataProvider.getInteractConfig();
        params.put(decrypt_string.decrypt(new int[]{57088, 115, 104, 97, 107, 101, 95, 105, 110, 116, 101, 114, 97, 99, 116, 95, 99, 111, 110, 102}), interactConfig);

        JSONObject extraConfig = dataProvider.getExtraConfig();
        params.put(decrypt_string.decrypt(new int[]{56082, 102, 101, 123, 97, 102, 77, 123, 124, 102, 119, 96, 115, 113, 102, 77, 113, 125, 124, 116}), extraConfig);

        // The data model carries the values, the context and the same config and layout JSON that
        // createView is given afterwards.
        dataModel.setValues(params);
        dataModel.setContext(context);
        dataModel.setConfig(configJson);
        dataModel.setLayout(layoutJson);
        // Registered under a fixed key. loadTemplate calls this before createView so that the data
        // is present when the view tree is built.
        renderEngine.setData(decrypt_string.decrypt(new int[]{47679, 94, 91}), dataModel);
    }

    @Override
    protected com.bytedance.adsdk.ugeno.component.BaseView findComponentView() {
        // rootView stays null until loadTemplate has created a view, and then this returns null.
        if (rootView == null) {
            return null;
        } else {
            return rootView.findById(decrypt_string.decrypt(new int[]{43740, 138, 181, 184, 185, 179, 138, 239}));
        }
    }

    @Override
    protected JSONObject loadTemplateData() {
        return dataProvider.getMeta();
    }

    @Override
    public void onEvent(final com.bytedance.adsdk.ugeno.component.BaseView baseView, final String eventName, final EventConfig.EventAction action) {
        // An event with no action is ignored.
        if (action == null) {
            return;
        }
        // Two event names are not dispatched at once; they wait for the visibility tracker's
        // callback.
        if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{57176, 43, 48, 57, 51, 61})) || TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{17458, 70, 69, 91, 65, 70}))) {
            // Without a live parent view, these two events are dropped rather than dispatched at
            // once.
            if (parentRef == null || parentRef.get() == null) {
                return;
            }
            // The parent reference is checked again in the callback because the parent may have
            // been collected since observe was called. The dispatch only happens if the parent is
            // visible then.
            VisibleGroupTracker.observe(parentRef, new ClickCallback() {
                @Override
                public void onClick() {
                    if (parentRef == null || parentRef.get() == null) {
                        return;
                    }
                    if (VisibleGroupTracker.isVisible(parentRef.get())) {
                        dispatchClickEvent(baseView, eventName, action);
                    }
                }
            });
            return;
        }
        dispatchClickEvent(baseView, eventName, action);
    }

    private void dispatchClickEvent(final com.bytedance.adsdk.ugeno.component.BaseView baseView, final String eventName, final EventConfig.EventAction action) {
        int clickEventCode;

        // target must be non-null, because equals is called on it.
        String target = action.getTarget();
        // Each known target maps to one click code. Two different targets both give 4, and any
        // unmatched target gives 0.
        if (target.equals(decrypt_string.decrypt(new int[]{46151, 40, 55, 34, 41, 6, 55, 55, 23, 34, 53, 42, 46, 52, 52, 46, 40, 41}))) {
            clickEventCode = 10;
        } else if (target.equals(decrypt_string.decrypt(new int[]{17908, 135, 159, 157, 132}))) {
            clickEventCode = 6;
        } else if (target.equals(decrypt_string.decrypt(new int[]{1766, 150, 135, 147, 149, 131, 176, 143, 130, 131, 137}))
                || target.equals(decrypt_string.decrypt(new int[]{54877, 43, 52, 57, 56, 50, 30, 50, 51, 41, 47, 50, 49}))) {
            clickEventCode = 4;
        } else if (target.equals(decrypt_string.decrypt(new int[]{33317, 74, 85, 64, 75, 117, 87, 76, 83, 68, 70, 92}))) {
            clickEventCode = 7;
        } else if (target.equals(decrypt_string.decrypt(new int[]{12278, 149, 153, 152, 128, 147, 132, 130}))) {
            clickEventCode = 2;
        } else if (target.equals(decrypt_string.decrypt(new int[]{62259, 94, 70, 71, 86, 101, 90, 87, 86, 92}))) {
            clickEventCode = 5;
        } else if (target.equals(decrypt_string.decrypt(new int[]{7041, 238, 241, 228, 239, 192, 241, 241, 199, 244, 239, 226, 245, 232, 238, 239}))) {
            clickEventCode = 12;
        } else if (target.equals(decrypt_string.decrypt(new int[]{6878, 189, 178, 177, 173, 187}))) {
            clickEventCode = 8;
        } else if (target.equals(decrypt_string.decrypt(new int[]{27240, 7, 24, 13, 6, 41, 24, 24, 56, 7, 4, 1, 11, 17}))) {
            clickEventCode = 9;
        } else if (target.equals(decrypt_string.decrypt(new int[]{65273, 157, 144, 138, 149, 144, 146, 156}))) {
            clickEventCode = 3;
        } else {
            clickEventCode = 0;
        }

        // Coordinates and times come from touchTracker as it stands at dispatch time, so they
        // reflect the latest recorded touch.
        AdEventReport.Builder adEventBuilder = new AdEventReport.Builder()
                .downX(touchTracker.getDownX())
                .downY(touchTracker.getDownY())
                .upX(touchTracker.getUpX())
                .upY(touchTracker.getUpY())
                .viewName(baseView.getName())
                .downTime(touchTracker.getDownTime())
                .upTime(touchTracker.getUpTime());

        JSONObject extras = new JSONObject();
        // 特定事件时在extras中添加标记
        if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{9231, 124, 103, 110, 100, 106})) || TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{47575, 163, 160, 190, 164, 163}))) {
            // A failed put is ignored, and the report is then sent without the marker.
            try {
                extras.put(decrypt_string.decrypt(new int[]{23076, 71, 75, 74, 82, 65, 86, 80, 101, 71, 80, 77, 75, 74, 112, 93, 84, 65}), 1);
            } catch (Throwable ignored) {
            }
        }
        // 文本包含特定内容时在extras中添加标记
        View view = baseView.getView();
        // Only JSONException is caught, so a failed put leaves that flag out and the click is
        // still reported.
        try {
            if (view instanceof TextView) {
                CharSequence charSequence = ((TextView) view).getText();
                if (charSequence != null) {
                    String text = charSequence.toString();
                    if (text.contains(decrypt_string.decrypt(new int[]{45987, 130472, 81118}))) {
                        extras.put(decrypt_string.decrypt(new int[]{48621, 132, 158, 178, 142, 130, 128, 157, 129, 132, 140, 131, 153, 178, 137, 130, 154, 131, 129, 130, 140, 137}), true);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        // extras can be empty here when neither the event-name check nor the text check added a
        // marker.
        adEventBuilder.extra(extras);


        AdEventReport adEventReport = adEventBuilder.build();
        // Without an action listener, the report is built but never delivered.
        if (actionListener != null) {
            actionListener.onClick(view, clickEventCode, adEventReport);
        }
    }

    @Override
    public void updateCountdown(CharSequence charSequence, int integer, int show, boolean finish) {
        if (titleView == null) {
            return;
        }

        if (show == 0) {
            // 到达结束值或已结束时移除标题视图，否则更新文本
            if (TextUtils.equals(charSequence, decrypt_string.decrypt(new int[]{59507, 67})) || finish) {
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                    // After the title view is set to GONE, it is also removed from its parent.
                    // Later updates change the component's visibility but do not add the view
                    // back.
                    ViewGroup viewGroup2 = (ViewGroup) this.titleView.getView().getParent();
                    if (viewGroup2 != null) {
                        viewGroup2.removeView(this.titleView.getView());
                    }
                }


            } else {

                // Only a TextPartsComponent title gets new text; a title of any other type is left
                // unchanged.
                if (titleView instanceof TextPartsComponent) {
                    titleView.setVisibility(View.VISIBLE);
                    ((TextPartsComponent) titleView).setText(String.valueOf(charSequence));
                }
            }
            // The skip view is made visible on every update with show 0, whether the title was
            // removed or updated.
            if (this.skipView instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.placeholder.PlaceholderTextComponent) {
                this.skipView.setVisibility(View.VISIBLE);
            }


        } else {
            // In this branch the text is set before the view is made visible, and the skip view is
            // left unchanged.
            if (titleView instanceof TextPartsComponent) {
                ((TextPartsComponent) titleView).setText(String.valueOf(charSequence));
                titleView.setVisibility(View.VISIBLE);
            }

        }
    }

}
