/*
 * Builds a 60 dp square floating ad that the user can drag: an image widget in the center, a
 * bottom bar with logo and app name, and a close button in the top-right corner. Touch handling
 * separates taps from drags. Once a move passes the system touch slop, onInterceptTouchEvent takes
 * the gesture away from the children, and onTouchEvent passes each step's movement to a
 * DragListener. While the view is attached and shown, a pre-draw listener calls
 * ExposureListener.onExposure before every draw pass. updateContent fills the image and the bar,
 * and bindClickListener chooses how ad clicks are handled.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.privacy.AdBottomBar;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.adview.NativeJumpClickFrameView;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.bridge.ExposureListener;
import com.vivo.mobilead.util.AdActionUtil;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

public final class FloatingAdView extends FrameLayout {

    private NativeJumpClickFrameView adWidget;
    private AdBottomBar bottomBar;
    private RelativeLayout closeContainer;

    /**
     * Minimum movement in pixels, taken from ViewConfiguration, before a touch counts as a drag.
     */
    private float touchSlop;
    /**
     * Set on the first move past the slop and cleared on ACTION_UP; while it is set, onTouchEvent
     * consumes events instead of passing them to the default handling.
     */
    private boolean dragging = false;

    /**
     * 开始拖拽
     */
    private float downX;
    /**
     * Raw screen position of the last reference point. It is set on ACTION_DOWN and moved after
     * every reported drag step, so each delta covers only the movement since the previous step.
     */
    private float downY;
    private DragListener dragListener;

    /**
     * 曝光
     */
    private boolean exposureEnabled = true;
    private ExposureListener exposureListener;
    /**
     * Runs before every frame is drawn, not just once, so onExposure can fire many times while the
     * view stays shown. Returning true lets the draw go ahead.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (exposureEnabled && isShown() && exposureListener != null) {
                exposureListener.onExposure();
            }
            return true;
        }
    };

    public FloatingAdView(Context context) {
        this(context, null, 0, 0);
    }

    public FloatingAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the view tree observer does
        // not hold it once the view is gone.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On a move past the slop on either axis this returns true. The children, such as the ad
        // widget and the close button, then get ACTION_CANCEL, and the rest of the gesture goes to
        // onTouchEvent. The down position is cut to whole pixels by the int casts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) >= touchSlop || Math.abs(ev.getRawY() - downY) >= touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured normally first; the view's own size is then forced to 60 dp
        // square, whatever the parent's specs say.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMeasure = DensityUtils.dip2px(getContext(), 60);
        setMeasuredDimension(widthMeasure, widthMeasure);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example with a touch slop of 24 px and a down at (100, 200): a move to (135, 206) gives
        // a change of 35 on x, which passes the slop. That calls onDrag(35, 6) and moves the
        // reference point to (135, 206), so the next move to (140, 206) has a change of only 5 and
        // is not reported.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float changeX = event.getRawX() - downX;
                float changeY = event.getRawY() - downY;
                if (Math.abs(changeX) >= touchSlop || Math.abs(changeY) >= touchSlop) {
                    dragging = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (dragListener != null) {
                        dragListener.onDrag(changeX, changeY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // ACTION_UP has already cleared dragging by this point, so the up event itself goes to the
        // default handling.
        return dragging ? true : super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * closeContainer is created during construction by initViews, so it exists before any caller
     * can reach this.
     */
    public void setCloseListener(OnClickListener onClickListener) {
        closeContainer.setOnClickListener(onClickListener);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    /**
     * Receives movement in raw screen pixels since the previous reported step, not since the
     * original touch-down.
     */
    public interface DragListener {
        void onDrag(float dx, float dy);
    }

    private void initViews() {
        // The value 10 held in bottomBarHeight is passed to the bottom bar as its text size. The
        // close icon is 6.67 dp, with 4.33 dp of padding around it.
        final int smallCorner = DensityUtils.dp2px(getContext(), 8);
        final int borderThickness = DensityUtils.dp2px(getContext(), 1);
        final int pictureSize = DensityUtils.dip2px(getContext(), 60);
        final int bottomBarHeight = 10;
        final int closeSize = DensityUtils.dp2px(getContext(), 6.67f);
        final int closeNormalMarginSides = DensityUtils.dp2px(getContext(), 4.33f);

        // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. bigRadii keeps the top square and rounds the bottom by 8 dp, to follow the
        // view's rounded bottom. smallRadii rounds only the top-right by 8 dp, for the corner the
        // close button sits in.
        final float[] bigRadii = new float[8];
        bigRadii[1] = 0;
        bigRadii[0] = bigRadii[1];
        bigRadii[3] = 0;
        bigRadii[2] = bigRadii[3];
        bigRadii[4] = smallCorner;
        bigRadii[5] = bigRadii[4];
        bigRadii[7] = bigRadii[4];
        bigRadii[6] = bigRadii[4];

        final float[] smallRadii = new float[8];
        smallRadii[1] = borderThickness;
        smallRadii[0] = smallRadii[1];
        smallRadii[3] = smallCorner;
        smallRadii[2] = smallRadii[3];
        smallRadii[4] = borderThickness;
        smallRadii[5] = smallRadii[4];
        smallRadii[7] = smallRadii[4];
        smallRadii[6] = smallRadii[4];

        final String backgroundColor = decrypt_string.decrypt(new int[]{9491, 48, 37, 37, 35, 35, 35, 35, 35, 35});

        // Only a corner radius is set on this background; no color is given to it.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(smallCorner);

        setBackground(backgroundDrawable);
        setContentDescription(decrypt_string.decrypt(new int[]{35554, 139, 129, 141, 140, 161, 141, 140, 150, 131, 139, 140, 135, 144}));

        // The ad widget is 60 dp square and centered, with its image fitted inside; it also
        // receives the 8 dp corner value.
        adWidget = new NativeJumpClickFrameView(getContext(), smallCorner);
        adWidget.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adWidget.setContentDescription(decrypt_string.decrypt(new int[]{46946, 11, 1, 13, 12, 43, 15, 3, 5, 7}));

        LayoutParams adWidgetLayoutParams = new LayoutParams(pictureSize, pictureSize);
        adWidgetLayoutParams.gravity = Gravity.CENTER;

        addView(adWidget, adWidgetLayoutParams);

        bottomBar = new AdBottomBar(getContext());
        // The bar uses the same color string as the close background and the bottom-rounded radii;
        // its width matches the 60 dp picture, and it sits at the bottom left.
        bottomBar.setBarBackground(Color.parseColor(backgroundColor), bigRadii);
        bottomBar.setTextSizeAndColor(bottomBarHeight, Color.WHITE);

        LayoutParams bottomBarLayoutParams = new LayoutParams(pictureSize, LayoutParams.WRAP_CONTENT);
        bottomBarLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        addView(bottomBar, bottomBarLayoutParams);

        GradientDrawable closeBackgroundDrawable = new GradientDrawable();
        closeBackgroundDrawable.setCornerRadii(smallRadii);
        closeBackgroundDrawable.setColor(Color.parseColor(backgroundColor));

        RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);

        // The padding makes the close area 6.67 + 2 × 4.33 = 15.33 dp square, larger than the icon
        // it holds.
        closeContainer = new RelativeLayout(getContext());
        closeContainer.setPadding(closeNormalMarginSides, closeNormalMarginSides, closeNormalMarginSides, closeNormalMarginSides);
        closeContainer.setBackground(closeBackgroundDrawable);
        closeContainer.setContentDescription(decrypt_string.decrypt(new int[]{65146, 25, 22, 21, 9, 31, 57, 21, 20, 14, 27, 19, 20, 31, 8}));

        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setContentDescription(decrypt_string.decrypt(new int[]{23477, 214, 217, 218, 198, 208, 252, 216, 212, 210, 208}));
        closeIcon.setImageDrawable(BitmapUtils.getDrawable(getContext(),
                decrypt_string.decrypt(new int[]{38630, 144, 143, 144, 137, 185, 139, 137, 130, 147, 138, 131, 185, 128, 138, 137, 135, 146, 143, 133, 137, 136, 185, 133, 138
                        , 137, 149, 131, 200, 150, 136, 129}
                )));

        closeContainer.addView(closeIcon, closeIconLayoutParams);

        LayoutParams closeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        addView(closeContainer, closeLayoutParams);
    }

    /**
     * If the app name has more than 18 characters, the widget's click is replaced by a wrapper.
     * The wrapper ignores the clicked view and the AdClickInfo and calls AdActionUtil.handleClick
     * with the ad data and the caller's listener. In every other case the listener is attached
     * directly: names of 18 characters or fewer, empty names, or missing data. So a 19-character
     * name is wrapped and an 18-character one is not.
     */
    public void bindClickListener(final AWClickListener listener, final AdData adData) {
        if (getContext() != null && adData != null && adData.getAppInfo() != null && !TextUtils.isEmpty(adData.getAppInfo().getAppName())) {
            if (adData.getAppInfo().getAppName().length() > 18) {
                adWidget.setOnADWidgetClickListener(new AWClickListener() {
                    @Override
                    public void onClick(View view, AdClickInfo adClickInfo) {
                        AdActionUtil.handleClick(getContext(), adData, listener);
                    }
                });
            } else {
                adWidget.setOnADWidgetClickListener(listener);
            }
        } else {
            adWidget.setOnADWidgetClickListener(listener);
        }
    }

    /**
     * Video bytes or a video file win over brandLogo if either is non-null. The bar's logo is
     * looked up in DiskCacheManager by md5, and it may be missing.
     */
    public void updateContent(Bitmap brandLogo, byte[] videoImg, File videoFile, String md5, String adLogoUrl, String appName) {
        if (videoImg != null || videoFile != null) {
            adWidget.setImageData(videoImg, videoFile);
        } else {
            adWidget.setImageBitmap(brandLogo);
        }
        int appNameLength = 0;
        int adLogoLength = adLogoUrl == null ? 0 : adLogoUrl.length();
        if (appName != null) {
            appNameLength = appName.length();
        }
        int maxLength = 6;

        Bitmap logoBitmap = DiskCacheManager.getInstance().getBitmap(md5);
        bottomBar.setContent(logoBitmap, adLogoUrl, appName);

        // The text drops from 10 to 7 if the name has more than 6 characters. It also drops if no
        // logo bitmap was found and the URL length plus the name length exceeds 6; for example, a
        // 4-character name with a 30-character URL gives 34. Nothing here sets the size back to
        // 10, so a later call with short content keeps size 7.
        if (appNameLength > maxLength) {
            bottomBar.setTextSizeAndColor(7, Color.WHITE);
        } else if (logoBitmap == null && adLogoLength + appNameLength > maxLength) {
            bottomBar.setTextSizeAndColor(7, Color.WHITE);
        }
    }
}
