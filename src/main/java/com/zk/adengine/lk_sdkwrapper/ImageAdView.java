/*
 * Image ad on top of AdView. The constructor adds a full-size, center-cropped ImageView decoded
 * from a file in cachePath, but only when a certain file is absent from the cache. preload then
 * reports a skip time to the action callback. release calls the base release and then recycles the
 * bitmap.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.wrapper.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告显示组件,图片播放器
 */
public class ImageAdView extends AdView {
    private Bitmap image;

    public ImageAdView(Activity owner, Context context, int adid, String adUrl,
                          HashMap<ZkViewSDK.KEY, Object> initParams, int showid, Map extra, ZkViewSDK.ActionCallBack callback) {
        super(owner, context, adid, adUrl, initParams, showid, extra, callback);

        //缓存中无此文件时，先加载图片
        if (!(new File(cachePath + decrypt_string.decrypt(new int[]{4271, 193, 192, 240, 201, 198, 221, 220, 219, 240, 203, 221, 206, 216})).exists())) {
            loadImage();
        }

        preload();
    }

    //开始预览广告
    private void preload() {

        if (this.actionCallback == null) return;

        Map param = new HashMap();
        int skipime = 4000; //默认播放4秒
        //如果有 传递过来的参数，使用用于给定广告时间长度
        Object tm = initParams != null ? initParams.get(ZkViewSDK.KEY.KEY_SKIP_TIME) : null;
        if (tm != null && tm instanceof Integer) {
            // The supplied value is in seconds, so 5 becomes 5000 ms; values that are not Integer
            // fall through to the cache check.
            skipime = (((Integer) tm) * 1000); // 给的时间单位为S，转换为毫秒
        } else {
            File cacheFile = new File(cachePath + decrypt_string.decrypt(new int[]{11015, 110, 116, 81, 110, 99, 98, 104}));
            // Without a supplied time, the presence of another cache file selects 6000 ms over the
            // 4000 ms default.
            skipime = (cacheFile.exists() == true) ? 6000 : 4000;
        }

        param.put(ZkViewSDK.PreloadKey.SKIP_TIME, skipime);
        this.actionCallback.preLoadInfo(this.callbackExtra, param);
    }

    //加载图片广告
    private void loadImage() {
        try {
            ImageView imageView = new ImageView(this.context);
            // decodeFile returns null for a missing or undecodable file, which leaves an empty
            // ImageView; any Throwable here, such as running out of memory, is swallowed so
            // construction continues.
            image = BitmapFactory.decodeFile(cachePath + decrypt_string.decrypt(new int[]{26624, 98, 106, 46, 106, 112, 103}));
            imageView.setImageBitmap(image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.addView(imageView, lp);
        } catch (Throwable e) {
        }
    }

    @Override
    public synchronized void release() {
        super.release();
        try {
            if (image != null && !image.isRecycled()) {
                image.recycle();
                // Clearing the field makes a second release skip the recycle.
                image = null;
            }
        } catch (Throwable e) {
        }
    }
}
