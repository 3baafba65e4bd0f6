package com.bytedance.adsdk.ugeno.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.Engine;
import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.adsdk.ugeno.util.ResourceIds;

/**
 * Image component: shows the image its src attribute names, a local resource after the "local://"
 * scheme or one fetched by the engine's image loader, in rounded corners.
 */
public class BaseImageWidget extends BaseView<ImageView> {
    protected String imageSource;

    public BaseImageWidget(Context context) {
        super(context);
    }

    @Override
    public ImageView createView() {
        RoundImageView imageView = new RoundImageView(context);
        imageView.setCallback(this);
        return imageView;
    }

    @Override
    public void initView() {
        super.initView();
        ((RoundImageView) view).setCornerRadius(cornerRadius);
        if (hasScaleType) {
            view.setScaleType(scaleType);
        }
        loadImage();
    }

    private void loadImage() {
        if (TextUtils.isEmpty(imageSource)) {
            return;
        }
        if (imageSource.startsWith("local://")) {
            int resId = ResourceIds.getResId(context, imageSource.substring("local://".length()));
            if (resId != 0) {
                view.setImageResource(resId);
            }
            return;
        }
        Engine.getInstance().getImageLoader().loadBitmap(model, imageSource, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                BitmapUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Takes effect at the next initView.
     */
    public void setImageUrl(String url) {
        imageSource = url;
    }

    @Override
    public void applyAttribute(String key, String value) {
        super.applyAttribute(key, value);
        if ("src".equals(key)) {
            imageSource = value;
        }
    }
}
