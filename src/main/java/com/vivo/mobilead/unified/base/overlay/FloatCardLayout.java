/*
 * Shows an AppCardView as a floating card on this layer and routes its clicks to the layer's
 * floatClickListener. For each orientation, a layout method creates the card and adds it, on the
 * right at 70% of screen width in landscape or at the bottom at 70% of screen height in portrait.
 * It then binds the ad, anchors contentLayout beside or above the card by the card's id, and
 * raises topBar over it. About 100 ms later the action view is added to contentLayout and a show
 * report may be sent. Base-layer hooks switch the card between its label and its description, or
 * hide it.
 */
package com.vivo.mobilead.unified.base.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.ViewIdGenerator;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 悬浮卡片布局
 * 继承自BaseFloatLayer，专门用于浮动卡片广告的展示和交互处理。
 * 该类管理卡片广告的显示、操作视图、点击事件等核心逻辑。
 */
public class FloatCardLayout extends BaseFloatLayer {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public FloatCardLayout(Context context) {
        super(context);
    }

    /**
     * 浮层被隐藏时的回调
     * 在父类处理的基础上隐藏AppCardView
     */
    @Override
    protected void onHidden() {
        super.onHidden();
        // The null check is needed because the card exists only after a layout method has run.
        if (appCardView != null) {
            appCardView.setVisibility(GONE);
        }
    }

    @Override
    protected void onShowPending() {
        // Highlights only before completion, and it assumes a layout method has already created
        // appCardView.
        if (!isCompleted) {
            appCardView.applyHighlight(adData);
        }
    }

    @Override
    protected void onDismissed() {
        if (appCardView != null) {
            // Returns the card to showing its description after dismissal.
            appCardView.showDescription();
        }
    }


    @Override
    public void applyLightBackground() {
        super.applyLightBackground();
        // White is set after the base styling, so it replaces whatever background the base
        // applied.
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 横屏布局
     * 将卡片放在屏幕右侧，占据屏幕70%的宽度
     */
    @Override
    protected void layoutLandscape() {
        // For example, a 2400px-wide screen gives a 1680px card; the cast drops any fraction.
        int landscapeWidth = (int) (TimeUtils.getScreenWidth() * 0.7F);

        // Must come before addView: it creates appCardView and gives it CARD_VIEW_ID.
        createContentView();

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(landscapeWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(appCardView, cardParams);
        // Binding comes after createContentView has set the scene, so the button gets that scene's
        // style.
        appCardView.bindAd(adData, positionId);

        // Assumes contentLayout already has RelativeLayout params. LEFT_OF uses the card's id to
        // keep contentLayout to the card's left.
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        closeParams.addRule(RelativeLayout.LEFT_OF, appCardView.getId());
        contentLayout.setLayoutParams(closeParams);

        topBar.setColors(decrypt_string.decrypt(new int[]{55302, 37, 51, 63, 54, 54, 54, 54, 54, 54}), decrypt_string.decrypt(new int[]{53495, 212, 196, 196, 199, 199, 199, 199, 199, 199}), decrypt_string.decrypt(new int[]{55302, 37, 51, 63, 54, 54, 54, 54, 54, 54}));
        topBar.updatePosition(getContext(), DensityUtils.dp2px(getContext(), 20.0f));

        // The card was added after topBar, so topBar is brought to the front to stay above it.
        topBar.bringToFront();
        topBar.setRewardCloseBg(null);
        scheduleActionView();

    }

    @Override
    protected void layoutPortrait() {
        // For example, a 2000px-tall screen gives a 1400px card anchored to the bottom.
        final int portraitHeight = (int) (TimeUtils.getScreenHeight() * 0.7F);

        createContentView();

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, portraitHeight);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(appCardView, cardParams);
        appCardView.bindAd(adData, positionId);

        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        closeParams.addRule(RelativeLayout.ABOVE, appCardView.getId());
        contentLayout.setLayoutParams(closeParams);
        // topBar's position is the card height less 6.67dp.
        topBar.updatePosition(getContext(), portraitHeight - DensityUtils.dp2px(getContext(), 6.67f));

        topBar.bringToFront();
        topBar.setRewardCloseBg(null);
        scheduleActionView();
    }

    /**
     * 按钮点击处理器
     */
    final AWClickListener actionClickListener = new AWClickListener() {
        @Override
        public void onClick(View clickedView, AdClickInfo adClickInfo) {
            if (floatClickListener != null && adData != null && adClickInfo != null) {
                // Click type is 3 after completion and 0 before. The offsets are zeroed before the
                // click is forwarded.
                int clickType = isCompleted ? 3 : 0;
                adClickInfo.setOffsetX(0.0).setOffsetY(0.0);

                floatClickListener.onButtonClick(clickedView, adClickInfo, clickType);
            }
        }
    };

    final AWClickListener bgClickListener = new AWClickListener() {
        @Override
        public void onClick(View clickedView, AdClickInfo adClickInfo) {
            // Background taps forward only while bgClickEnabled is true, and always with type 4.
            if (floatClickListener != null && bgClickEnabled && adData != null && adClickInfo != null) {
                floatClickListener.onBackgroundClick(clickedView, adClickInfo, 4);
            }
        }
    };

    /**
     * 创建内容视图
     * 创建AppCardView并设置监听器
     */
    private void createContentView() {
        appCardView = new AppCardView(hostContext);
        // Scene is 3 for the alternate scene and 1 otherwise. It is set here, ahead of bindAd,
        // which reads it.
        appCardView.setScene(isAltScene ? 3 : 1);
        // The LEFT_OF and ABOVE rules in the layout methods resolve against this id.
        appCardView.setId(CARD_VIEW_ID);
        appCardView.setDialogListener(dialogListener);
        appCardView.setBtnClick(actionClickListener);
        appCardView.setBgClick(bgClickListener);
    }

    /**
     * 安排动作视图
     * 延迟100ms创建和显示动作视图
     */
    private void scheduleActionView() {
        // The action view is added 100 ms after layout rather than immediately.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    // Each scheduled run gives the action view a newly generated id.
                    actionView.setId(ViewIdGenerator.generateId());
                    // The bottom rule is added only when the view already carries RelativeLayout
                    // params.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }

                // The show report is sent with type 3, and only when shouldReportShow allows it.
                if (shouldReportShow()) {
                    ReportUtil.reportFloatLayerShow(adData, sourceAppend, 3);
                }
            }
        }, 100L);
    }

    @Override
    public void showCardTag() {
        // The tag is shown only for float type 1.
        if (floatType == 1) {
            if (appCardView != null) appCardView.showTagText();
        }

    }

}
