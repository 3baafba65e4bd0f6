package com.vivo.mobilead.unified.base.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.privacy.dialog.PrivacyDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.TimeUtils;

/**
 * A layer laid over a finished or running ad: a top bar with a close mark, a content area and an
 * optional action view from the host. show lays it out for the screen's orientation; hide and
 * dismiss take it away. Subclasses place their card and react to each step.
 */
public abstract class BaseFloatLayer extends RelativeLayout {
    /**
     * Clicks on the layer's button and background, with the click type the layer assigns.
     */
    public interface FloatClickListener {
        void onButtonClick(View view, AdClickInfo clickInfo, int clickType);

        void onBackgroundClick(View view, AdClickInfo clickInfo, int clickType);
    }

    protected static final int CARD_VIEW_ID = View.generateViewId();

    protected final Context hostContext;
    protected final RelativeLayout contentLayout;
    protected final TopBar topBar;
    protected AppCardView appCardView;
    protected View actionView;
    protected AdData adData;
    protected String positionId;
    protected String sourceAppend;
    protected int floatType;
    protected boolean isCompleted;
    protected boolean isAltScene;
    protected boolean bgClickEnabled = true;
    protected FloatClickListener floatClickListener;
    protected PrivacyDialogListener dialogListener;
    private View hostActionView;
    private boolean showReported;

    public BaseFloatLayer(Context context) {
        super(context);
        hostContext = context;
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topBar = new TopBar(context);
        topBar.closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(AdData adData, String positionId, String sourceAppend, int floatType) {
        this.adData = adData;
        this.positionId = positionId;
        this.sourceAppend = sourceAppend;
        this.floatType = floatType;
    }

    public void setAltScene(boolean altScene) {
        isAltScene = altScene;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setBgClickEnabled(boolean enabled) {
        bgClickEnabled = enabled;
    }

    public void setFloatClickListener(FloatClickListener listener) {
        floatClickListener = listener;
    }

    public void setDialogListener(PrivacyDialogListener listener) {
        dialogListener = listener;
    }

    /**
     * A view of the host's that the layer shows at the bottom of its content.
     */
    public void setActionView(View view) {
        hostActionView = view;
    }

    /**
     * Lays the layer out for the current orientation and shows it.
     */
    public void show() {
        if (TimeUtils.isLandscape(getContext())) {
            layoutLandscape();
        } else {
            layoutPortrait();
        }
        setVisibility(VISIBLE);
        onShowPending();
    }

    public void hide() {
        setVisibility(GONE);
        onHidden();
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismissed();
    }

    protected void onShowPending() {
    }

    protected void onHidden() {
    }

    protected void onDismissed() {
    }

    /**
     * Switches the top bar to dark marks for a light background.
     */
    public void applyLightBackground() {
        topBar.setColors("#333333", "#14000000", "#14000000");
    }

    /**
     * Shows the card's tag; layers without a tag have nothing to show.
     */
    public void showCardTag() {
    }

    protected abstract void layoutLandscape();

    protected abstract void layoutPortrait();

    /**
     * Frees the host's action view from any earlier parent, so it can be added again.
     */
    protected void prepareActionView() {
        if (hostActionView != null && hostActionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hostActionView.getParent()).removeView(hostActionView);
        }
    }

    protected View getActionView() {
        return hostActionView;
    }

    /**
     * True the first time only: a layer's show is reported once.
     */
    protected boolean shouldReportShow() {
        if (showReported) {
            return false;
        }
        showReported = true;
        return true;
    }

    /**
     * The bar over the layer with its close mark.
     */
    protected static class TopBar extends LinearLayout {
        final TextView closeView;

        TopBar(Context context) {
            super(context);
            setGravity(Gravity.END);
            closeView = new TextView(context);
            closeView.setText("\u00d7");
            closeView.setGravity(Gravity.CENTER);
            int size = (int) (28 * context.getResources().getDisplayMetrics().density);
            addView(closeView, new LayoutParams(size, size));
            setColors("#FFFFFF", "#66000000", "#33FFFFFF");
        }

        /**
         * The close mark's colour, fill and border, each as a colour string.
         */
        public void setColors(String markColor, String fillColor, String borderColor) {
            closeView.setTextColor(Color.parseColor(markColor));
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(Color.parseColor(fillColor));
            background.setStroke(1, Color.parseColor(borderColor));
            closeView.setBackground(background);
        }

        /**
         * Moves the bar to the given distance from the top of the layer.
         */
        public void updatePosition(Context context, int top) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).topMargin = top;
                setLayoutParams(params);
            }
        }

        /**
         * A background of its own for the close mark; null keeps the current one.
         */
        public void setRewardCloseBg(Drawable background) {
            if (background != null) {
                closeView.setBackground(background);
            }
        }
    }
}
