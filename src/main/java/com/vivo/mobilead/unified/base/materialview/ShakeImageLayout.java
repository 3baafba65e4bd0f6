/*
 * A frame of two stacked image layers, each showing a density-scaled background bitmap with
 * padding; the caller's content goes on the upper (right) layer. startAnimator animates a float
 * property of the upper layer from 0 to 5 and of the lower layer from 0 to -5 over the current
 * duration, using hardware layers. The listener given through setAnimatorListener is attached only
 * to the upper layer's animator. Disabling animation sets the duration to 0 and runs the animation
 * at once.
 */
package com.vivo.mobilead.unified.base.materialview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

public class ShakeImageLayout extends AnimatedFrame {
    /**
     * Added first in initViews, so it draws beneath rightLayer.
     */
    private FrameLayout leftLayer;
    private FrameLayout rightLayer;

    private ObjectAnimator positiveAnimator;
    private ObjectAnimator negativeAnimator;

    /**
     * Animator duration in milliseconds; setAnimationEnable(false) sets it to 0.
     */
    private int duration = 200;

    /**
     * Density multiplier for every padding, size and bitmap. Only the (Context, float) constructor
     * sets it and builds the layers.
     */
    private float scale;

    public ShakeImageLayout(Context context, float scale) {
        // initViews has to run after scale is assigned, because every size it computes depends on
        // scale.
        this(context, null);
        this.scale = scale;
        initViews();
    }

    /**
     * Builds no layers, so addItemView and startAnimator return early on a view made this way.
     */
    public ShakeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addItemView(View view) {
        if (rightLayer == null || view == null) {
            return;
        }
        // Adds padding of 35.6, scaled, above and below the item.
        int padding = DensityUtils.dip2px(getContext(), 35.6f * scale);
        FrameLayout layout = new FrameLayout(getContext());
        layout.addView(view);
        layout.setPadding(0, padding, 0, padding);
        rightLayer.addView(layout);
    }

    @Override
    protected void cancelAnimator() {
        if (positiveAnimator != null) {
            positiveAnimator.cancel();
            positiveAnimator.removeListener(animatorListener);
        }

        if (negativeAnimator != null) {
            negativeAnimator.cancel();
        }
    }

    @Override
    protected void startAnimator() {
        if (positiveAnimator != null && positiveAnimator.isStarted()) {
            return;
        }
        // Skips the run when the lower layer's rotation already equals exactly 5 or -5, the values
        // a finished run leaves behind.
        if (leftLayer == null || leftLayer.getRotation() == 5.0F || leftLayer.getRotation() == -5.0F) {
            return;
        }
        String propertyName = decrypt_string.decrypt(new int[]{31091,1,28,7,18,7,26,28,29});

        rightLayer.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        positiveAnimator = ObjectAnimator.ofFloat(rightLayer, propertyName,
                0.0F, 5.0F);
        positiveAnimator.setDuration(duration);
        // Only the upper layer's animator carries the listener, so its end alone signals that the
        // animation is done.
        positiveAnimator.addListener(animatorListener);

        leftLayer.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        negativeAnimator = ObjectAnimator.ofFloat(leftLayer, propertyName,
                0.0F, -5.0F);
        negativeAnimator.setDuration(duration);

        positiveAnimator.start();
        negativeAnimator.start();
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            // With zero duration, startAnimator moves both layers to their end values at once, and
            // a listener that is already set gets its end callback.
            duration = 0;
            startAnimator();
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Only stored here; an animator that already exists keeps the listener it was built with.
        animatorListener = listener;
    }

    private void initViews() {
        // Each layer's image is 268 by 479.3 with padding of 24, all scaled.
        int padding = DensityUtils.dip2px(getContext(), 24 * scale);
        int coverWidth = DensityUtils.dip2px(getContext(), 268 * scale);
        int coverHeight = DensityUtils.dip2px(getContext(), 479.3f * scale);

        //左侧底图
        FrameLayout.LayoutParams leftLayerParam = new FrameLayout.LayoutParams(coverWidth, coverHeight);
        leftLayer = new FrameLayout(getContext());
        Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{30858,252,227,252,229,213,231,229,238,255,230,239,213,232,227,240,213,255,227,213,239,242,250,248,239,249,249,213,232,229,229,225,231,235,248,225,213,232,237,213,232,254,231,164,250,228,237}));
        bitmap = scaleBitmap(bitmap, scale);
        ImageView iv_left = new ImageView(getContext());
        iv_left.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_left.setImageBitmap(bitmap);
        leftLayer.addView(iv_left);
        // Fixed cover-size params; FIT_XY stretches the bitmap to them whatever its own aspect
        // ratio.
        iv_left.setLayoutParams(leftLayerParam);
        leftLayer.setPadding(padding, padding, padding, padding);
        addView(leftLayer);

        //右侧正文底图
        Bitmap ttscreweaver = BitmapUtils.loadBitmap(getContext(), decrypt_string.decrypt(new int[]{45749,195,220,195,218,234,216,218,209,192,217,208,234,215,220,207,234,192,220,234,208,205,197,199,208,198,198,234,215,218,218,222,216,212,199,222,234,215,210,234,192,197,155,197,219,210}));
        ttscreweaver = scaleBitmap(ttscreweaver, scale);
        FrameLayout.LayoutParams layerParam = new FrameLayout.LayoutParams(coverWidth, coverHeight);
        rightLayer = new FrameLayout(getContext());
        ImageView mShakeImage = new ImageView(getContext());
        mShakeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mShakeImage.setImageBitmap(ttscreweaver);
        rightLayer.addView(mShakeImage);
        mShakeImage.setLayoutParams(layerParam);
        rightLayer.setPadding(padding, padding, padding, padding);
        // Added last, so it draws above leftLayer and is the layer that receives the item view.
        addView(rightLayer);
    }

    /**
     * Returns a bitmap scaled by the same factor on both axes, with filtering turned on.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}
