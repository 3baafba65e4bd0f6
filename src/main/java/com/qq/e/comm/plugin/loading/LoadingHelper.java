/*
 * Shows and hides a loading overlay inside a container. The overlay is a solid-colour mask view
 * plus an image loaded from a URL, each inserted at child index 0. Every entry point first reads a
 * plugin setting and does nothing when the setting is 0 (its default is 1). The showLoading
 * overloads all end in the version that takes a colour. That version re-shows tagged views that
 * are already present. Otherwise it adds the overlay at once when forced, or after 50 ms if the
 * container is larger than the presenter's content view. The mask appears immediately, the image
 * only after its bitmap loads, and the elapsed time is reported as a statistic.
 */
package com.qq.e.comm.plugin.loading;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.dynamic.DynamicPresenter;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.image.ImageLoadCallback;
import com.qq.e.comm.plugin.image.ImageLoadResult;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * loading图加载工具类
 */
public class LoadingHelper {


    /**
     * Uses INVISIBLE, so the two tagged views keep their layout space. A missing view or a null
     * root is skipped.
     */
    public static void hideLoadingViews(ViewGroup rootView) {
        if (isLoadingDisabled()) {
            Logger2.log(decrypt_string.decrypt(new int[]{958,252,249,252,210,203,204,246,219,210,206,219,204}), decrypt_string.decrypt(new int[]{8000,2,7,96,2,44,53,50,96,36,41,51,33,34,44,37}));
            return;
        }
        if (null == rootView) return;
        View pd = rootView.findViewWithTag(decrypt_string.decrypt(new int[]{12235,169,167,190,185,130,166,170,172,174}));
        View title = rootView.findViewWithTag(decrypt_string.decrypt(new int[]{25787,217,215,206,201,249,252}));
        if (pd != null) {
            pd.setVisibility(View.INVISIBLE);
        }
        if (title != null) {
            title.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The counterpart of hideLoadingViews. It makes whichever tagged views exist VISIBLE.
     */
    public static void showLoadingViews(ViewGroup rootView) {
        if (isLoadingDisabled()) {
            Logger2.log(decrypt_string.decrypt(new int[]{32502,180,177,180,154,131,132,190,147,154,134,147,132}), decrypt_string.decrypt(new int[]{65361,19,22,113,19,61,36,35,113,53,56,34,48,51,61,52}));
            return;
        }
        if (null == rootView) return;
        View pd = rootView.findViewWithTag(decrypt_string.decrypt(new int[]{53294,76,66,91,92,103,67,79,73,75}));
        View title = rootView.findViewWithTag(decrypt_string.decrypt(new int[]{2088,74,68,93,90,106,111}));
        if (pd != null) {
            pd.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
    }

    public static void showLoading(final ViewGroup container, final String loadingImgUrl,
                                   final DynamicPresenter handle) {
        showLoading(container, loadingImgUrl, handle, false);
    }

    public static void showLoading(final ViewGroup container, final String loadingImgUrl,
                                   final DynamicPresenter handle, boolean forceToCover) {
        // Supplies a fixed default mask colour parsed from a string.
        showLoading(container, loadingImgUrl, handle,
                Color.parseColor(decrypt_string.decrypt(new int[]{43566,13,22,22,26,26,26,26,26,26})), forceToCover);
    }

    /**
     * 显示loading蒙版及图片
     *
     * @param color         argb color of the mask.
     * @param forceToCover  true to add the mask and image without waiting for the size check.
     */
    public static void showLoading(final ViewGroup container, final String loadingImgUrl,
                                   final DynamicPresenter handle, final int color, boolean forceToCover) {
        if (isLoadingDisabled()) {
            Logger2.log(decrypt_string.decrypt(new int[]{15192,26,31,26,52,45,42,16,61,52,40,61,42}), decrypt_string.decrypt(new int[]{15537,243,246,145,243,221,196,195,145,213,216,194,208,211,221,212}));
            return;
        }
        if (null == container || TextUtils.isEmpty(loadingImgUrl)) {
            Logger2.log(decrypt_string.decrypt(new int[]{15192,26,31,26,52,45,42,16,61,52,40,61,42}), decrypt_string.decrypt(new int[]{58565,179,172,160,178,130,183,170,176,181,229,170,183,229,172,168,162,144,183,169,229,171,176,169,169}));
            return;
        }
        // Below API 17 nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger2.log(decrypt_string.decrypt(new int[]{15192,26,31,26,52,45,42,16,61,52,40,61,42}), decrypt_string.decrypt(new int[]{33955,241,198,205,199,198,209,240,192,209,202,211,215,131,205,204,205,208,214,211,211,204,209,215,131,240,231,232,131,207,198,213,198,207}));
            return;
        }
        // 判断当前是否正在显示、没显示则显示该LOADING
        final View progressBarTmp = container
                .findViewWithTag(decrypt_string.decrypt(new int[]{51812,6,8,17,22,45,9,5,3,1}));
        final View titleTmp = container
                .findViewWithTag(decrypt_string.decrypt(new int[]{40308,22,24,1,6,54,51}));

        // Both tagged views must exist to take this reuse path. If only one exists, the code
        // continues and adds new overlay views.
        if (progressBarTmp != null && titleTmp != null) {
            // 已经在显示
            progressBarTmp.setVisibility(View.VISIBLE);
            titleTmp.setVisibility(View.VISIBLE);
            Logger2.log(decrypt_string.decrypt(new int[]{15192,26,31,26,52,45,42,16,61,52,40,61,42}), decrypt_string.decrypt(new int[]{14452,21,24,6,17,21,16,13,84,16,27,84,22,24,1,6,88,84,30,1,7,0,84,7,28,27,3,90}));
            return;
        }

        // The forced path needs no presenter and skips the size check.
        if(forceToCover){
            showImageLoading(container,loadingImgUrl,color);
            return;
        }
        // Without a presenter there is no content view to measure, so nothing is shown.
        if (null == handle) {
            return;
        }

        // postDelayed runs this on the container's thread after 50 ms, so both measured sizes are
        // read then rather than when showLoading is called.
        container.postDelayed(new Runnable() {

            public void run() {
                final int containerWidth = container.getMeasuredWidth();
                // This height is read from the container, like the width above, so the
                // comparison depends on both widths and heights.
                final int containerHeight = container.getMeasuredHeight();
                final String message = decrypt_string.decrypt(new int[]{34961,242,254,255,229,240,248,255,198,248,245,229,249,177,171,177}) + containerWidth
                        + decrypt_string.decrypt(new int[]{39997,29,17,94,82,83,73,92,84,83,117,88,84,90,85,73,29,7,29}) + containerHeight;
                final String tag = decrypt_string.decrypt(new int[]{34411,41,44,41,7,30,25,35,14,7,27,14,25});
                Logger2.log(tag, message);

                final int w = handle.getContentView().getMeasuredWidth();
                final int h = handle.getContentView().getMeasuredHeight();

                Logger2.log(tag,
                        decrypt_string.decrypt(new int[]{39637,163,188,177,176,186,130,188,177,161,189,245,239,245}) + w + decrypt_string
                                .decrypt(new int[]{5908,52,56,98,125,112,113,123,92,113,125,115,124,96,52,46,52}) + h);

                // The overlay is skipped only when the content view is at least as large as the
                // container in both dimensions. Example: a 1080x1920 container with 1080x1920
                // content shows no overlay. With 720x1920 content, the width check fails and the
                // overlay is shown.
                if (containerWidth <= w && containerHeight <= h) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{33220,170,171,228,170,161,161,160,228,166,168,177,182}));
                } else {
                    showImageLoading(container, loadingImgUrl, color);
                }
            }
        }, 50);

    }

    /**
     * The setting defaults to 1, and only an exact 0 disables loading.
     */
    private static boolean isLoadingDisabled() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{19753,95,64,77,76,70,107,110,107,69,92,91}), 1) == 0;
    }

    private static void showImageLoading(final ViewGroup container,String loadingImgUrl,int maskDefaultColor){
        // The start time is taken before the image load begins, so the reported cost includes the
        // load time.
        final long start = System.currentTimeMillis();
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setTag(decrypt_string.decrypt(new int[]{20243,113,127,102,97,90,126,114,116,118}));
        // A single match-parent params object is shared by the mask and the image view.
        FrameLayout.LayoutParams imagePs = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imagePs);
        ImageView maskView = new ImageView(container.getContext());//蒙版
        maskView.setTag(decrypt_string.decrypt(new int[]{30756,70,72,81,86,102,99}));
        maskView.setLayoutParams(imagePs);
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        maskView.setBackgroundColor(maskDefaultColor);
        // The mask is added at once. The image view is created here but is added only in
        // displayImage after a bitmap arrives.
        container.addView(maskView,0);

        ImageLoader.getInstance().load(loadingImgUrl, new ImageLoadCallback() {
            @Override
            public void onLoaded(String url, ImageView view, ImageLoadResult result) {
                displayImage(imageView,result.getBitmap(),container,start);
            }

            @Override
            public void onFailed(String url, int code, Exception error) {
                // A failed load passes null, so displayImage returns and only the mask remains.
                displayImage(imageView,null,container,start);
            }
        });
    }

    private static void displayImage(ImageView imageView, Bitmap bitmap, ViewGroup container,long start){
        // With no usable bitmap, or no container, nothing is added and no time is reported.
        if(bitmap == null || bitmap.isRecycled() || container == null) return;
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is inserted at index 0 after the mask was also inserted there, so the image
        // sits below the mask in drawing order and the mask colour draws over it.
        container.addView(imageView, 0);

        // 统计LOADING展现耗时，并反馈
        final long cost = System.currentTimeMillis() - start;
        final String loadingTimeMsg = decrypt_string.decrypt(new int[]{55170,192,197,162,192,238,247,240,162,225,237,241,246,162,184,162})
                + cost;
        Logger2.log(decrypt_string.decrypt(new int[]{27778,192,197,192,238,247,240,202,231,238,242,231,240}), loadingTimeMsg);
        StatParams params = new StatParams(2030019);
        params.setLongParam(cost);
        StatReporter.report(params);
    }
}
