/*
 * Builds a Lottie animation view from declarative attributes and supplies its images on demand.
 * applyAttribute stores key/value pairs into fields, createView makes the LottieAnimationView, and
 * initView then pushes the stored values into that view, so attributes have to be applied before
 * initView runs. A source starting with one fixed prefix loads a bundled asset chosen by
 * parseScaleType, with imageFolder as the image directory. Any other source is loaded as a URL. An
 * image delegate resolves each image path through ExpressionEvaluator against the component's
 * data, loads it asynchronously and caches scaled bitmaps in bitmapCache keyed by that resolved
 * path.
 */
package com.bytedance.adsdk.lottieview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.adsdk.lottie.dr;
import com.bytedance.adsdk.lottie.it_2;
import com.bytedance.adsdk.ugeno.Engine;
import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.common.decrypt_string;

import java.util.HashMap;

/**
 * Lottie 组件
 */
public class LottieComponentView extends BaseView {
    /**
     * Image directory handed to setImageAssetsFolder, and only on the bundled-asset branch of
     * initView; applyAttribute index 2 replaces this default.
     */
    private String imageFolder = decrypt_string.decrypt(new int[]
            { 58857, 128, 132, 136, 142, 140, 154 });
    /**
     * Set only by applyAttribute index 4; initView calls startsWith on it, so it must be set
     * before initView runs.
     */
    private String source;
    /**
     * Parsed with false as the parser default and passed to the view's u(boolean) near the end of
     * initView.
     */
    private boolean repeat;
    /**
     * 速度，默认为正常的 1.0
     * <p>
     * Velocity, default is normal 1.0
     */
    private float speed = 1;

    /**
     * 进度
     * <p>
     * Progress
     */
    private float progress;

    /**
     * ScaleType
     * <p>
     * Scale type of ImageView (fit center, fit start, fit end, fit x,y, center,
     * center inside, center crop)
     */
    protected ImageView.ScaleType scaleType2 = ImageView.ScaleType.FIT_CENTER;
    /**
     * Set from applyAttribute index 3, with false passed as the parser default.
     */
    private boolean cacheEnabled;
    /**
     * Set from applyAttribute index 7, with false passed as the parser default.
     */
    private boolean clipEnabled;
    /**
     * Maps a resolved image path to its already scaled bitmap; the load callback writes it and the
     * delegate reads it both before and after requesting a load.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * Only forwards the context; every field keeps its default until applyAttribute is called.
     */
    public LottieComponentView(Context context) {
        super(context);
    }

    /**
     * Delegates to applyTransform so the base class holds a LottieAnimationView, which initView
     * and setupHandlers later cast view back to.
     */
    @Override
    public View createView() {
        return applyTransform();
    }

    /**
     * Creates a new view on every call and passes this component to the view's u method before
     * returning it.
     */
    public LottieAnimationView applyTransform() {
        LottieAnimationView imageView = new LottieAnimationView(context);
        imageView.u(this);
        return imageView;
    }

    /**
     * Runs after attributes are applied: progress and speed go in first, then the animation
     * source, the image delegate, scale type and repeat, and setupHandlers comes last.
     */
    @Override
    public void initView() {
        super.initView();
        ((LottieAnimationView)view).setProgress(progress);
        // A zero or negative speed is reset to normal, so a value of 0 or -2 plays at 1.0 instead
        // of being passed to setSpeed.
        if (speed <= 0){
            speed = 1;
        }
        ((LottieAnimationView)view).setSpeed(speed);
        // The prefix test chooses between a bundled animation with a local image folder and
        // loading the animation from a URL.
        if (source.startsWith(decrypt_string.decrypt(new int[]
                { 16288, 204, 207, 195, 193, 204 }))){
            // parseScaleType returns an asset name for setAnimation, not a scale type.
            String name = parseScaleType(source);
            ((LottieAnimationView)view).setAnimation(name);
            ((LottieAnimationView)view).setImageAssetsFolder(imageFolder);
        } else {
            ((LottieAnimationView)view).setAnimationFromUrl(source);
        }
        // 设置图片资源代理
        // Set the image resource agent
        ((LottieAnimationView)view).setImageAssetDelegate(
                new it_2() {
                    @Override
                    public Bitmap u(final dr lottieImageAsset) {
                        // A null asset yields no bitmap and starts no load.
                        if (lottieImageAsset == null) {
                            return null;
                        }
        
                        // 获取图片资源名称
                        final String imageFileName = lottieImageAsset.dr();
        
                        // 获取图片资源目录
                        final String imageFileDir = lottieImageAsset.lb();
        
                        String imageUrl = null;
                        // A name alone uses the name and a folder alone uses the folder. When both
                        // are present, the evaluated folder is followed by the evaluated name.
                        // When both are empty, imageUrl stays null and null is returned below.
                        if (!TextUtils.isEmpty(imageFileName) && TextUtils.isEmpty(imageFileDir)) {
                            imageUrl = ExpressionEvaluator.evaluate(imageFileName,data);
                        } else if (!TextUtils.isEmpty(imageFileDir) && TextUtils.isEmpty(imageFileName)) {
                            imageUrl = ExpressionEvaluator.evaluate(imageFileDir,data);
                        } else if (!TextUtils.isEmpty(imageFileDir) && !TextUtils.isEmpty(imageFileName)) {
                            imageUrl = ExpressionEvaluator.evaluate(imageFileDir,data) + ExpressionEvaluator.evaluate(imageFileName,data);
                        }
                        // This also catches an expression that evaluates to an empty string, so no
                        // load is requested for it.
                        if (TextUtils.isEmpty(imageUrl)) return null;
        
                        // A cache hit returns at once and skips a second load of the same path.
                        Bitmap cacheBitmap = bitmapCache.get(imageUrl);
                        if (cacheBitmap != null) {
                            return cacheBitmap;
                        }
                        // Copied into a final local so the callback below can use it as the cache
                        // key.
                        final String cacheKey = imageUrl;
                        // The loader receives the base model and the resolved path; the callback
                        // can run later than this method's return.
                        Engine.getInstance().getImageLoader().loadBitmap(model, imageUrl, new ImageLoader.BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                if (bitmap != null) {
                                    // Scales to the two sizes returned by the asset's u() and f(),
                                    // which createScaledBitmap takes as width and height;
                                    // filtering is off.
                                    final Bitmap bm = Bitmap.createScaledBitmap(bitmap, lottieImageAsset.u(),
                                            lottieImageAsset.f(), false);
                                    // Cached under the resolved path, so the next request for the
                                    // same image hits the check above.
                                    bitmapCache.put(cacheKey, bm);
                                    // The view update is posted through
                                    // BitmapUtil.runOnMainThread, passing the asset's x() value
                                    // and the scaled bitmap to the view's u method.
                                    BitmapUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((LottieAnimationView)view).u(
                                                    lottieImageAsset.x(), bm);
                                        }
                                    });
                                }
                            }
                        });
        
                        // Returns whatever is cached by now: the scaled bitmap if the loader
                        // called back synchronously, otherwise null, with the image reaching the
                        // view later through the posted update.
                        return bitmapCache.get(imageUrl);
                    }
                });
        ((LottieAnimationView)view).setScaleType(scaleType2);
        ((LottieAnimationView)view).u(repeat);
        // Protected hook that subclasses can override; the base version only calls the view's u().
        setupHandlers();
    }

    protected void setupHandlers() {
        ((LottieAnimationView)view).u();
    }

    /**
     * Ignores an empty key, passes every other key to the base class first, then maps it to an
     * index (hash first, equals second) and stores the parsed value; an unknown key leaves index
     * at -1 and changes no field here.
     */
    @Override
    public void applyAttribute(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        super.applyAttribute(key, value);
        int index = -1;
        // hashCode only narrows the choice and equals confirms it, so a different key with the
        // same hash keeps index at -1.
        switch (key.hashCode()) {
            case -1877911644:
                if (key.equals(decrypt_string.decrypt(new int[] { 35338, 121, 105, 107, 102, 111, 94, 115, 122, 111 }))) {
                    index = 0;
                }
                break;
            case -1001078227:
                if (key.equals(decrypt_string.decrypt(new int[] { 58745, 9, 11, 22, 30, 11, 28, 10, 10 }))) {
                    index = 1;
                }
                break;
            case -878289888:
                if (key.equals(decrypt_string.decrypt(new int[] { 16031, 246, 242, 254, 248, 250, 207, 254, 235, 247 }))) {
                    index = 2;
                }
                break;
            case -291235277:
                if (key.equals(decrypt_string.decrypt(new int[] { 6373, 132, 144, 145, 138, 183, 128, 147, 128, 151, 150, 128 }))) {
                    index = 3;
                }
                break;
            case 114148:
                if (key.equals(decrypt_string.decrypt(new int[] { 18596, 215, 214, 199 }))) {
                    index = 4;
                }
                break;
            case 3327652:
                if (key.equals(decrypt_string.decrypt(new int[] { 44866, 46, 45, 45, 50 }))) {
                    index = 5;
                }
                break;
            case 109641799:
                if (key.equals(decrypt_string.decrypt(new int[] { 47269, 214, 213, 192, 192, 193 }))) {
                    index = 6;
                }
                break;
            case 1438608771:
                if (key.equals(decrypt_string.decrypt(new int[] { 1013, 148, 128, 129, 154, 165, 153, 148, 140 }))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                // An unrecognised value becomes FIT_XY inside parseFlag rather than keeping the
                // FIT_CENTER default.
                this.scaleType2 = parseFlag(value);
                break;
            case 1:
                this.progress =
                        AttributeParser.parseFloat(value,
                                0f);
                break;
            case 2:
                this.imageFolder = value;
                break;
            case 3:
                this.cacheEnabled =
                        AttributeParser.parseBoolean(value,
                                false);
                break;
            case 4:
                this.source = value;
                break;
            case 5:
                this.repeat = AttributeParser.parseBoolean(value, false);
                break;
            case 6:
                // Defaults to 1.0 when parsing fails; initView still replaces any value at or
                // below zero.
                this.speed = AttributeParser.parseFloat(value, 1.0f);
                break;
            case 7:
                this.clipEnabled =
                        AttributeParser.parseBoolean(value,
                                false);
                break;
            default:
                break;
        }
    }

    /**
     * 根据来源选择内置动画资源
     * <p>
     * Picks the bundled animation asset for the given source
     */
    private String parseScaleType(final String source) {
        // An empty source and a source lacking the required substring both get the same fallback
        // name as the final return.
        if (TextUtils.isEmpty(source)) {
            return decrypt_string.decrypt(new int[] { 32278 });
        }
        if (!source.contains(decrypt_string.decrypt(new int[] { 35817, 133, 134, 138, 136, 133 }))) {
            return decrypt_string.decrypt(new int[] { 32278 });
        }
        // The two substrings are tested in order, so a source containing both gets the first asset
        // name.
        if (source.contains(decrypt_string.decrypt(new int[] { 25113, 106, 113, 120, 114, 124, 70, 105, 113, 118, 119, 124 }))){
            return decrypt_string.decrypt(new int[] { 44178, 254, 253, 230, 230, 251, 247, 205, 248, 225, 253, 252, 189, 225, 250, 243, 249, 247, 205, 226, 250, 253,
                252, 247, 188, 248, 225, 253, 252 });
        } else if (source.contains(decrypt_string.decrypt(new int[] { 47090, 129, 133, 155, 130, 151, 173, 128, 155, 149, 154, 134 }))){
            return decrypt_string.decrypt(new int[] { 28883, 191, 188, 167, 167, 186, 182, 140, 185, 160, 188, 189, 252, 160, 164, 186, 163, 182, 140, 161, 186, 180,
                187, 167, 253, 185, 160, 188, 189 });
        }
        return decrypt_string.decrypt(new int[] { 32278 });
    }

    /**
     * 解析缩放类型
     * <p>
     * Resolve the scale type
     *
     * @param value 缩放类型
     * <p>
     * Scale type value
     */
    private ImageView.ScaleType parseFlag(final String value) {
        // Any value not among the seven recognised strings returns FIT_XY, this starting value.
        ImageView.ScaleType scaleType2 = ImageView.ScaleType.FIT_XY;

        int index = -1;
        // Same two-step match as applyAttribute: hash to narrow, equals to confirm, then a second
        // switch on the index.
        switch (value.hashCode()) {
            case -1364013995:
                if (value.equals(decrypt_string.decrypt(new int[] { 11240, 139, 141, 134, 156, 141, 154 }))) {
                    index = 0;
                }
                break;
            case -1274298614:
                if (value.equals(decrypt_string.decrypt(new int[] { 55554, 100, 107, 118, 71, 108, 102 }))) {
                    index = 1;
                }
                break;
            case -522179887:
                if (value.equals(decrypt_string.decrypt(new int[] { 50245, 35, 44, 49, 22, 49, 36, 55, 49 }))) {
                    index = 2;
                }
                break;
            case -340708175:
                if (value.equals(decrypt_string.decrypt(new int[] { 24465, 242, 244, 255, 229, 244, 227, 216, 255, 226, 248, 245, 244 }))) {
                    index = 3;
                }
                break;
            case 97441490:
                if (value.equals(decrypt_string.decrypt(new int[] { 46097, 119, 120, 101, 73, 72 }))) {
                    index = 4;
                }
                break;
            case 520762310:
                if (value.equals(decrypt_string.decrypt(new int[] { 12878, 40, 39, 58, 13, 43, 32, 58, 43, 60 }))) {
                    index = 5;
                }
                break;
            case 1161480325:
                if (value.equals(decrypt_string.decrypt(new int[] { 19903, 220, 218, 209, 203, 218, 205, 252, 205, 208, 207 }))) {
                    index = 6;
                }
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                scaleType2 = ImageView.ScaleType.CENTER;
                break;
            case 1:
                scaleType2 = ImageView.ScaleType.FIT_END;
                break;
            case 2:
                scaleType2 = ImageView.ScaleType.FIT_START;
                break;
            case 3:
                scaleType2 = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 4:
                scaleType2 = ImageView.ScaleType.FIT_XY;
                break;
            case 5:
                scaleType2 = ImageView.ScaleType.FIT_CENTER;
                break;
            case 6:
                scaleType2 = ImageView.ScaleType.CENTER_CROP;
                break;
            default:
                break;
        }

        return scaleType2;
    }
}
