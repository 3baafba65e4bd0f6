/*
 * Maps the integer type code in a layout node's style info to one concrete DynamicBaseWidget
 * subclass, built with the given context, root view and node. Null arguments or missing style info
 * give null, and so does any code with no case. Code 28 also gives null unless the
 * reward/full-video flag is set and the root has a render request. After a widget is built, its
 * sensor setting is copied from the root's render request when that request exists, so callers
 * must handle a null result.
 */
package com.bytedance.sdk.component.adexpress.dynamic.factory;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseInternalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicButton;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicClose;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislike;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislikeFeedBack;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageFlipSlide;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLeisureWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoAd;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoUnion;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLottie;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicMutedView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicPrivacyView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDown;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownBtn;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownContainer;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSplitLineView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicStarView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuter;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterContainerWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterRewardFullSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicUnKnowView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVerticalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVideoView;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

/**
 * 不同类型的View控件工厂类
 */
public class WidgetFactory {

    /**
     * 创建View控件
     *
     * @param root                主控件
     * @param node                节点信息
     */
    public static DynamicBaseWidget createWidget(Context context, DynamicRootView root, LayoutNode2 node) {
        // The guard covers only the style info itself; later cases such as 26 still call
        // getAttrs() on it without a null check.
        if (context == null || root == null || node == null || node.getStyleInfo() == null)
            return null;
        DynamicBaseWidget baseWidget = null;
        // Several codes share a class: 1 and 16 both build DynamicImageView, and 6, 9 and 17 all
        // build DynamicBaseWidgetImp, so changing one of those classes affects every code mapped
        // to it.
        switch (node.getStyleInfo().getTypeCode()) {
            case -1:
                baseWidget = new DynamicUnKnowView(context, root, node);
                break;
            case 0:
                baseWidget = new DynamicTextView(context, root, node);
                break;
            case 1:
                baseWidget = new DynamicImageView(context, root, node);
                break;
            case 2:
                baseWidget = new DynamicButton(context, root, node);
                break;
            case 3:
                baseWidget = new DynamicDislike(context, root, node);
                break;
            case 4:
                baseWidget = new DynamicLogoAd(context, root, node);
                break;
            case 5:
                baseWidget = new DynamicLogoUnion(context, root, node);
                break;
            case 7:
                baseWidget = new DynamicVideoView(context, root, node);
                break;
            case 8:
                baseWidget = new DynamicRoot(context, root, node);
                break;
            case 10:
                baseWidget = new DynamicMutedView(context, root, node);
                break;
            case 11:
                baseWidget = new DynamicStarView(context, root, node);
                break;
            case 12:
                baseWidget = new DynamicDislikeFeedBack(context, root, node);
                break;
            case 13:
                baseWidget = new DynamicTimeOuter(context, root, node);
                break;
            case 14:
                baseWidget = new DynamicTimeOuterContainerWidgetImp(context, root, node);
                break;
            case 15:
                // The global feature flag is read when the widget is created, so the same code 15
                // gives a different widget class depending on the current flag state.
                if (FeatureFlags.isRewardOrFullVideo()) {
                    baseWidget = new DynamicTimeOuterRewardFullSkip(context, root, node);  //全屏视频跳过按钮
                } else {
                    baseWidget = new DynamicTimeOuterSkip(context, root, node);
                }
                break;
            case 16:
                baseWidget = new DynamicImageView(context, root, node);
                break;
            // These case labels are listed out of numeric order but fall through to one shared
            // constructor.
            case 17:
            case 9:
            case 6:
                baseWidget = new DynamicBaseWidgetImp(context, root, node);
                break;
            case 18:
                baseWidget = new DynamicSplitLineView(context, root, node);
                break;
            case 19:
                baseWidget = new DynamicSkipCountDownContainer(context, root, node);
                break;
            case 20:
                baseWidget = new DynamicSkipCountDown(context, root, node);
                break;
            case 21:
                baseWidget = new DynamicSkipCountDownBtn(context, root, node);
                break;
            case 22:
                baseWidget = new DynamicClose(context, root, node);
                break;
            case 23:
                baseWidget = new DynamicPrivacyView(context, root, node);
                break;
            case 24:
                baseWidget = new DynamicBaseScrollWidgetImp(context, root, node);
                break;
            case 25:
                baseWidget = new DynamicLeisureWidget(context, root, node);
                break;
            case 26:
                // The direction comes from the node's attributes, which must be non-null here.
                String direction = node.getStyleInfo().getAttrs().getDirection();
                // The constant is on the left side of equals, so a null direction just compares
                // unequal and falls through to DynamicBaseInternalScrollWidgetImp.
                if (decrypt_string.decrypt(new int[]{54568,94,77,90,92,65,75,73,68}).equals(direction)) {
                    baseWidget = new DynamicVerticalScrollWidgetImp(context, root, node);
                } else {
                    baseWidget = new DynamicBaseInternalScrollWidgetImp(context, root, node);
                }
                break;
            case 27:
                baseWidget = new DynamicTimeOuterSkip(context, root, node);
                break;
            case 28:
                // When the flag is false, baseWidget stays null and the break leads to a null
                // return.
                if (FeatureFlags.isRewardOrFullVideo()) {
                    ExpressAdModel requestDataModel = root.getRenderRequest();
                    // This early return skips the sensor step below, because no widget exists yet.
                    if (requestDataModel == null)
                        return null;
                    Logger2.log(decrypt_string.decrypt(new int[]{50891,143,178,165,170,166,162,168,157,162,174,188,141,170,168,191,164,185,178}), decrypt_string.decrypt(new int[]{17169,101,104,97,116,49,120,98,49,125,126,101,101,120,116}));
                    // The Lottie data comes from the render request, not from the node, so two
                    // nodes under the same root get the same data.
                    baseWidget = new DynamicLottie(context, root, node, requestDataModel.getLottieData());
                }
                break;
            case 29:
                baseWidget = new DynamicImageFlipSlide(context, root, node);
                break;
            // An unlisted code, for example 30, leaves baseWidget null, and the method returns
            // null without logging.
            default:
                break;
        }
        if (baseWidget != null) {
            // The render request can be null here for every code except 28, so the sensor flag is
            // only set when one exists and otherwise keeps the widget's own default.
            if (root.getRenderRequest() != null) {
                baseWidget.setCanUseSensor(root.getRenderRequest().isCanUseSensor());
            }
        }
        return baseWidget;
    }
}
