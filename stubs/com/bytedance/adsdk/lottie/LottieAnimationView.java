package com.bytedance.adsdk.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.ViewCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Lottie animation renderer's view (outside code, not rebuilt): it keeps what the
 * ad views set on it (animation source, images, speed, progress, loop, listeners and delegates),
 * shows the last image handed to it and hands window, measure and drawing to its component. It
 * draws no animation frames and fires no animation events of its own.
 */
public class LottieAnimationView extends ImageView {

    /** Told the name of a clicked layer. */
    public interface f {
        void u(String layerName);
    }

    /** Told the animation's events, with their values. */
    public interface u {
        void u(Map<String, Object> map);

        void f(Map<String, Object> map);
    }

    private final Map<String, Bitmap> images = new HashMap<>();
    private ViewCallback callback;
    private f clickListener;
    private u animListener;
    private uy textDelegate;
    private it_2 imageAssetDelegate;
    private String animation;
    private String imageAssetsFolder;
    private String animationUrl;
    private float progress;
    private float speed = 1;
    private boolean loop;
    private boolean playing;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public void u(ViewCallback callback) {
        this.callback = callback;
    }

    public void setLottieClicklistener(f listener) {
        this.clickListener = listener;
    }

    public void setLottieAnimListener(u listener) {
        this.animListener = listener;
    }

    public void setTextDelegate(uy delegate) {
        this.textDelegate = delegate;
    }

    public void setImageAssetDelegate(it_2 delegate) {
        this.imageAssetDelegate = delegate;
    }

    public void setAnimation(String name) {
        this.animation = name;
    }

    public void setImageAssetsFolder(String folder) {
        this.imageAssetsFolder = folder;
    }

    public void setAnimationFromUrl(String url) {
        this.animationUrl = url;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    public float getProgress() {
        return progress;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /** Sets whether the animation loops. */
    public void u(boolean loop) {
        this.loop = loop;
    }

    /** Starts playing. */
    public void u() {
        playing = true;
    }

    public boolean isAnimating() {
        return playing;
    }

    /** Replaces the image of an asset and shows it. */
    public void u(String assetId, Bitmap bitmap) {
        images.put(assetId, bitmap);
        setImageBitmap(bitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) callback.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) callback.onDetach();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (callback != null) {
            int[] specs = callback.measure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = specs[0];
            heightMeasureSpec = specs[1];
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callback != null) callback.draw(canvas);
    }
}
