/*
 * Static helpers for Android screens and views. They convert between dp, sp and px, read screen
 * sizes, adjust views and labels, detect display cutouts through several probes, capture a WebView
 * or View into a bitmap, and report the share of its most frequent colour. Width, height, density,
 * scaled density and densityDpi are cached in static fields. refreshScreenInfo fills them once,
 * then re-orders width and height to the current orientation on every call, so each getter calls
 * it first. The notch result lives in notchCheckResult (-1 unknown, 0 no, 1 yes) and is written by
 * checkNotchAsync. Colour reporting runs on TaskExecutor and ends in AdEventReporter.report.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.component.webview.Serializer;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so the cached screen values, safeInsetTop and notchCheckResult are
 * shared by every caller in the process; only volatile guards them, with no locking.
 */
public class DisplayUtils {

    // 使用 volatile 确保多线程可见性
    private static volatile int screenWidth = -1;
    /**
     * A value of -1 means not read yet; needsScreenInfoRefresh treats any negative cached value as
     * missing and triggers a read from DisplayMetrics.
     */
    private static volatile float density = -1;
    private static volatile float scaledDensity = -1;
    //状态栏安全距离
    private static float safeInsetTop = 0.0f;
    /**
     * Holds the height after the orientation swap in refreshScreenInfo, not necessarily
     * DisplayMetrics.heightPixels as read.
     */
    private static volatile int screenHeight = -1;
    /**
     * Passed to TextView.setTextSize(float), which takes scaled pixels, so toasts and badges use
     * 13sp text.
     */
    private static int toastTextSize = 13;

    // 保存 densityDpi，避免重复访问 DisplayMetrics
    private static volatile int densityDpi = -1;

    /**
     * True while any of the five cached fields still has its -1 start value; once all hold
     * non-negative numbers, the cache is never read from DisplayMetrics again, and only the
     * orientation swap keeps changing it.
     */
    private static boolean needsScreenInfoRefresh() {
        return density < 0 || densityDpi < 0 || scaledDensity < 0 || screenWidth < 0 || screenHeight < 0;
    }

    /**
     * Callback for addOnLayoutListener, called once with the view after its first global layout.
     */
    public static interface ViewCallback {
        public void onViewLaidOut(View view);
    }


    /**
     * Reads density straight from the context's resources on every call instead of the cache; a
     * null context falls back to AppContext.getContext().
     */
    private static float computeDensity(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    /**
     * A null context falls back to the application context; if that is also null or has no
     * resources, nothing is cached and the getters keep returning -1.
     */
    public static void refreshScreenInfo(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return;
        }

        // 在同一个 DisplayMetrics 对象中获取所有尺寸信息，避免重复访问
        if (needsScreenInfoRefresh()) {
            // A single DisplayMetrics read fills all five fields together, so they describe the
            // same moment.
            DisplayMetrics dm = resource.getDisplayMetrics();

            // 批量赋值，避免重复访问
            density = dm.density;
            densityDpi = dm.densityDpi;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        // This step runs on every call, even when the cache was filled earlier, so the cached pair
        // follows the current orientation. For example, 1080x2340 cached while the device is in
        // landscape becomes 2340x1080; any non-portrait orientation, undefined included, is
        // handled like landscape.
        Configuration configuration = resource.getConfiguration();
        if (configuration != null) {
            // 按当前方向交换宽高：竖屏时宽不大于高，横屏时宽不小于高
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            } else {
                if (screenWidth < screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
            }
        }
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static float spToPx(Context context, float spValue) {
        // The result comes from TypedValue with the context's own metrics, so the user's font
        // scale applies: 14sp at scaledDensity 3.0 gives 42.0px. The refresh only warms the cache
        // and does not affect this value.
        refreshScreenInfo(context);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public static int pxToSp(Context context, float pxValue) {
        refreshScreenInfo(context);
        // Uses the cached scaled density; a zero or negative value, such as the -1 left when no
        // context was found, is replaced by 1 so the division cannot blow up. Example: 42px at 3.0
        // gives 14.0 + 0.5, truncated to 14.
        float scaledDensity = getScaledDensity(context);
        if (scaledDensity <= 0) {
            scaledDensity = 1;
        }
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp(float) 的单位 转成为 px(float)
     */
    public static float dpToPxFloat(Context context, float dpValue) {
        // Adds 0.5 even though a float is returned, so the value is biased upward by half a pixel:
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0.
        refreshScreenInfo(context);
        float scale = computeDensity(context);
        return (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        refreshScreenInfo(context);
        // Density comes fresh from resources; a non-positive value falls back to 1. Example: 100px
        // at 2.75 gives 36.36 + 0.5, truncated to 36.
        float scale = computeDensity(context);
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取当前屏幕的尺寸
     */
    public static int[] getScreenSize(Context context) {
        // Returns null for a null context; otherwise it returns a new {width, height} array in
        // pixels that is never left at 0 unless the resources report 0 too.
        if (context == null) {
            return null;
        }
        // The service name is decoded at runtime, and the result is cast to WindowManager; any
        // exception leaves windowManager null, so only the resources fallback below is used.
        String serviceName = decrypt_string.decrypt(new int[]{30368, 215, 201, 206, 196, 207, 215});
        WindowManager windowManager = null;
        try {
            windowManager = (WindowManager) context.getSystemService(serviceName);
        } catch (Exception ignored) {

        }

        int[] size = new int[2];
        if (windowManager != null) {
            try {
                // From API 30 the current window bounds are used, which describe this window
                // rather than the display; older levels read the default display's metrics.
                if (Build.VERSION.SDK_INT >= 30) {
                    final Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                    size[0] = bounds.width();
                    size[1] = bounds.height();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    size[0] = dm.widthPixels;
                    size[1] = dm.heightPixels;
                }

                // On API 14 to 16, two Display getters found by reflection overwrite both sizes;
                // any failure is swallowed and keeps the values already written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    final Display defaultDisplay = windowManager.getDefaultDisplay();
                    String widthGetterName = decrypt_string.decrypt(new int[]{52693, 178, 176, 161, 135, 180, 162, 130, 188, 177, 161, 189});
                    final Method widthGetter = Display.class.getMethod(widthGetterName);
                    // realSize.
                    size[0] = (Integer) widthGetter.invoke(defaultDisplay);
                    String heightGetterName = decrypt_string.decrypt(new int[]{22, 113, 115, 98, 68, 119, 97, 94, 115, 127, 113, 126, 98});
                    final Method heightGetter = Display.class.getMethod(heightGetterName);
                    size[1] = (Integer) heightGetter.invoke(defaultDisplay);
                }
            } catch (final Throwable ignored) {
            }
        }

        // 兜底
        if (size[0] <= 0 || size[1] <= 0) {
            // Runs when either side is still non-positive, for example when the service lookup
            // failed or reflection threw before writing.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size[0] = dm.widthPixels;
            size[1] = dm.heightPixels;
        }
        return size;
    }

    /**
     * 获取缓存的屏幕尺寸
     */
    public static int[] getCachedScreenSize(Context context) {
        // Returns a new array on each call, built from the orientation-adjusted cache; it holds
        // {-1, -1} when no context could ever be found.
        refreshScreenInfo(context);
        return new int[]{screenWidth, screenHeight};
    }


    /**
     * 获取当前屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // Cached and orientation-adjusted; it stays -1 when neither the given context nor the
        // application context is available.
        refreshScreenInfo(context);
        return screenWidth;
    }

    /**
     * 获取当前屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        refreshScreenInfo(context);
        return screenHeight;
    }

    /**
     * 获取屏幕固定密度
     */
    public static float getDensity(Context context) {
        // Unlike computeDensity, this returns the cached value, which is not re-read if the
        // density changes after the first fill.
        refreshScreenInfo(context);
        return density;
    }

    /**
     * 获取屏幕根据系统设置变化的密度
     */
    public static float getScaledDensity(Context context) {
        refreshScreenInfo(context);
        return scaledDensity;
    }

    /**
     * 获取屏幕密度DPI
     */
    public static int getDensityDpi(Context context) {
        refreshScreenInfo(context);
        return densityDpi;
    }

    /**
     * Grows the view's touchable area by the given pixel counts on each side. getHitRect gives the
     * bounds in the parent's coordinates, so the view must already be laid out and attached to a
     * View parent.
     */
    public static void expandTouchArea(final View bview, final int top, final int bottom, final int left, final int right) {
        final View view = bview;
        Rect r = new Rect();
        view.getHitRect(r);
        // Example: a hit rect of (10,10,50,50) with 5 on every side becomes (5,5,55,55); the view
        // itself keeps its size.
        r.top -= top;
        r.bottom += bottom;
        r.left -= left;
        r.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(r, view);
        // 这里应该用view的parent设置touchDelegate,如果使用view.setTouchDelegate(touchDelegate)可能会失效
        View parent = (View) view.getParent();
        // A view holds only one TouchDelegate, so expanding a second child of the same parent
        // replaces the first child's expansion.
        parent.setTouchDelegate(touchDelegate);
    }

    /**
     * @param view
     * @return 所考虑到的情况，如果不可见，则返回null，
     * 另一种做法：保留原值
     */
    public static int[] getVisibleLocationOnScreen(View view) {
        // Only the view's own visibility is checked, so a VISIBLE view inside a hidden parent
        // still returns a location; INVISIBLE and GONE both return null.
        if (view == null
                || view.getVisibility() != View.VISIBLE
        ) {
            return null;
        }

        int[] location = new int[2];
        // Fills the screen x and y of the view's top-left corner.
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 获取 view 在屏幕中的位置，view 为空时返回 null
     */
    public static int[] getLocationOnScreen(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Sizes come from the last layout pass, so a view that is not laid out yet returns {0, 0}.
     */
    public static int[] getViewSize(View view) {
        return view != null ? new int[]{view.getWidth(), view.getHeight()} : null;
    }

    /**
     * Skips the call when the value is unchanged or is not one of the three visibility constants,
     * so an unknown int never reaches setVisibility.
     */
    public static void setVisibilitySafe(View view, int visibility) {
        //只接受 VISIBLE、INVISIBLE、GONE 三种值
        if (view == null
                || view.getVisibility() == visibility
                || !isValidVisibility(visibility)
        ) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static void setAlphaSafe(View view, float alpha) {
        if (view == null
        ) {
            return;
        }
        view.setAlpha(alpha);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only when the web view reported it could pause and pause was called.
     */
    public static boolean pauseWebView(SSWebView webView) {
        if (webView != null) {
            if (webView.canPause()) {
                webView.pause();
                return true;
            }
        }

        return false;
    }

    /**
     * The change is posted to the main thread because WebView objects are used from that thread.
     * 100 is the default percentage, so any user text zoom is undone.
     */
    public static void resetTextZoom(final Serializer webPlayManager) {
        if (webPlayManager == null) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebSettings settings = webPlayManager.getWebView().getSettings();
                if (settings == null) {
                    return;
                }
                settings.setTextZoom(100);
            }
        });
    }

    /**
     * 文案controller通用的设置方法，增加为null的校验
     */
    public static void setTextIfNotEmpty(TextView view, CharSequence text) {
        // A null or empty text leaves the view's current text in place instead of clearing it.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.setText(text);
    }

    /**
     * 对layoutParams 中的 margin [单位px] 进行设置。
     *
     * @param view        操作的view，和lp配套
     * @param leftMargin  -3 表示不设置
     */
    public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Only views whose layout params are MarginLayoutParams are changed; any other kind is
        // ignored silently. Values are in pixels, and -3 keeps a side as it is.
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            applyMargins(view, (ViewGroup.MarginLayoutParams) layoutParams,
                    leftMargin, topMargin, rightMargin, bottomMargin);
        }
    }


    /**
     * Returns early when all four arguments already match, so no extra layout is requested.
     * Example: current margins (0,8,0,0) with arguments (-3,16,-3,-3) change only the top to 16. A
     * call with all four -3 does not match and still calls setLayoutParams.
     */
    private static void applyMargins(View view, ViewGroup.MarginLayoutParams lp,
                                     int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view == null || lp == null) {
            return;
        }
        if (lp.leftMargin == leftMargin
                && lp.topMargin == topMargin
                && lp.rightMargin == rightMargin
                && lp.bottomMargin == bottomMargin
        ) {
            return;
        }
        if (leftMargin != -3) {
            lp.leftMargin = leftMargin;
        }
        if (topMargin != -3) {
            lp.topMargin = topMargin;
        }
        if (rightMargin != -3) {
            lp.rightMargin = rightMargin;
        }
        if (bottomMargin != -3) {
            lp.bottomMargin = bottomMargin;
        }
        // Reassigning the params is what makes the view request a new layout; editing the fields
        // alone would not be noticed.
        view.setLayoutParams(lp);
    }


    /**
     * Accepts only VISIBLE, INVISIBLE and GONE.
     */
    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE
                || visibility == View.GONE
                || visibility == View.INVISIBLE
                ;
    }


    /* 屏幕是否解锁，出现异常时返回 false */
    public static boolean isScreenUnlocked() {
        // The service name is decoded at runtime, and the result is cast to KeyguardManager. Any
        // throwable, such as a missing application context, makes the method report locked
        // (false).
        try {
            KeyguardManager km = (KeyguardManager) AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{58565, 174, 160, 188, 162, 176, 164, 183, 161}));
            return !km.inKeyguardRestrictedInputMode();
        } catch (Throwable tr) {
        }

        return false;
    }

    /**
     * The keys are decoded once at class load and shared by every putDeviceStatus call.
     */
    private static final String KEY_SCREEN_STATE = decrypt_string.decrypt(new int[]{62695, 139, 136, 132, 140, 184, 148, 132, 130, 137, 130});
    private static final String KEY_SDK_FLAG = decrypt_string.decrypt(new int[]{4414, 95, 78, 78, 97, 77, 93, 91, 80, 91});
    private static final String KEY_LAND_PAGE = decrypt_string.decrypt(new int[]{10244, 101, 113, 112, 107, 91, 119, 108, 107, 115, 91, 103, 108, 97, 103, 111});

    /**
     * Mutates and returns the object it was given, or a new one when it is null. Existing keys are
     * never overwritten. The SDK flag is 1 when enabled and 0 otherwise, and the screen state is 0
     * when unlocked and 1 otherwise. The landing page is added only when it is non-empty.
     */
    public static JSONObject putDeviceStatus(JSONObject extraParams, String adLandPage) {
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        try {
            if (!extraParams.has(KEY_SDK_FLAG)) {
                extraParams.put(KEY_SDK_FLAG, AdSdkManager.getInstance().isEnabled() ? 1 : 0);
            }

            if (!extraParams.has(KEY_SCREEN_STATE)) {
                // 已解锁写 0，否则写 1
                extraParams.put(KEY_SCREEN_STATE, isScreenUnlocked() ? 0 : 1);
            }

            if (adLandPage != null && !adLandPage.isEmpty()
                    && !extraParams.has(KEY_LAND_PAGE)) {
                extraParams.put(KEY_LAND_PAGE, adLandPage);
            }
        } catch (Throwable tr) {
            // A failure is logged, and the object is returned with whatever keys were already
            // written.
            Logger2.log(
                   decrypt_string.decrypt(new int[]{46161, 48, 53, 53, 2, 57, 62, 38, 2, 50, 52, 63, 52,113, 52, 35, 35, 62, 35, 113}) + tr.toString()
            );
        }

        return extraParams;
    }

    /**
     * Fallback used by captureWebView when drawing the view directly gave nothing. It returns null
     * for a missing picture, a zero-sized picture or any error. ARGB_8888 takes 4 bytes per pixel,
     * so a 1080x5000 page needs about 21.6 MB.
     */
    private static Bitmap captureWebViewPicture(WebView webView) {
        try {
            Picture snapshot = webView.capturePicture();
            if (snapshot == null) {
                return null;
            }
            if (snapshot.getWidth() <= 0 || snapshot.getHeight() <= 0) {
                return null;
            }
            Bitmap result = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            snapshot.draw(canvas);

            return result;
        } catch (Throwable e) {

        }

        return null;
    }

    /* 渐隐后隐藏 view，并恢复其透明度 */
    public static void fadeOut(final View view) {
        // Fades the view from 1 to 0 over 800 ms; the animated property name is decoded at
        // runtime.
        if (view == null) {
            return;
        }

        String propertyName = decrypt_string.decrypt(new int[]{63189, 180, 185, 165, 189, 180});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, propertyName, 1f, 0f);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is set to GONE before its alpha is reset, so the view is never drawn
                // opaque in between. The zero-duration animation then puts alpha back to 1, so a
                // later VISIBLE shows it fully opaque.
                setVisibilitySafe(view, View.GONE);
                // recover
                String propertyName = decrypt_string.decrypt(new int[]{42279, 70, 75, 87, 79, 70});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, propertyName, 0f, 1f);
                alpha.setDuration(0).start();
            }
        });
        alpha.setDuration(800);
        alpha.start();
    }

    /* 显示 view 并渐显 */
    public static void fadeIn(final View view) {
        // The view is made VISIBLE first so the 300 ms fade from 0 to 1 is drawn; the property
        // name is decoded at runtime.
        if (view == null) {
            return;
        }

        setVisibilitySafe(view, View.VISIBLE);
        String propertyName = decrypt_string.decrypt(new int[]{25440, 1, 12, 16, 8, 1});
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, 0f, 1f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
            }

        });
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Unlike dpToPxFloat, this neither refreshes the cache nor returns a float. Example: 3dp
        // at density 2.75 gives 8.25 + 0.5, truncated to 8.
        float scale = computeDensity(context);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取真实屏幕高度（通过DisplayMetrics）
     */
    public static int getRealScreenHeight(Context context) {
        // From API 17, real metrics include areas taken by system bars, so this can exceed
        // getScreenHeight; older levels fall back to the ordinary metrics. The service name is
        // decoded at runtime.
        if (context == null) {
            context = AppContext.getContext();
        }
        String serviceName = decrypt_string.decrypt(new int[]{53070, 57, 39, 32, 42, 33, 57});
        WindowManager windowManager = (WindowManager) context.getSystemService(serviceName);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * 获取真实屏幕宽度
     */
    public static int getRealScreenWidth(Context context) {
        // Width counterpart of getRealScreenHeight, with the same API split and the same fallback
        // to the application context.
        if (context == null) {
            context = AppContext.getContext();
        }
        String serviceName = decrypt_string.decrypt(new int[]{49326, 217, 199, 192, 202, 193, 217});
        WindowManager windowManager = (WindowManager) context.getSystemService(serviceName);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * 获取当前窗口最顶部系统UI高度，比如小米手机最顶部时间信息UI条
     */
    public static float getStatusBarHeight(Context context) {
        // Looks up a dimension resource by a name, type and package that are decoded at runtime,
        // using the application context. It returns 0 when the identifier is not found or the
        // lookup throws, and the failure is logged.
        if (context == null) {
            context = AppContext.getContext();
        }
        float statusBarHeight = 0f;
        String resName = decrypt_string.decrypt(new int[]{10123, 248, 255, 234, 255, 254, 248, 212, 233, 234, 249, 212, 227, 238, 226, 236, 227, 255});
        String resType = decrypt_string.decrypt(new int[]{35355, 127, 114, 118, 126, 117});
        String resPackage = decrypt_string.decrypt(new int[]{43363, 2, 13, 7, 17, 12, 10, 7});
        try {
            int resourceId = context.getApplicationContext().getResources().getIdentifier(resName, resType, resPackage);
            if (resourceId > 0) {
                statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
            String emess = decrypt_string.decrypt(new int[]{46858, 77, 111, 126, 42, 89, 126, 107, 126, 127, 121, 72, 107, 120, 66, 111, 99, 109, 98, 126, 42, 108, 107, 99, 102, 111, 110, 48})
                    + e.getMessage();
            Logger2.debug(decrypt_string.decrypt(new int[]{20126, 202, 202, 203, 234, 247, 242, 237}), emess);
        }
        return statusBarHeight;
    }

    /**
     * 全屏沉浸模式
     */
    public static void setImmersiveMode(Activity activity) {
        // From API 19, setTransparentStatusBar runs before the final setSystemUiVisibility because
        // it sets its own flags, which uiOptions then replaces. Its translucent-navigation window
        // flag stays in place. On API 12 to 18, navigation and status bars are hidden without the
        // immersive flag.
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                //透明导航栏
                setTransparentStatusBar(activity);
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        try {
            // On API 19 and later, the flags set here are replaced when setImmersiveMode calls
            // setSystemUiVisibility afterwards; the translucent-navigation flag below is added on
            // every API level reached.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checked from API 26. It compares the real screen size with the decor view size, so any
     * gap counts as a shown bar. Example: a real height of 2340 and a decor height of 2214 give dh
     * = 126, so the result is true. A decor view that is not laid out yet (0 size) gives false.
     */
    private static boolean hasNavigationBarShown(Activity activity) {
        boolean has = false;
        try {
            if (Build.VERSION.SDK_INT > 25) {
                int dh = getRealScreenHeight(activity) - activity.getWindow().getDecorView().getHeight();
                int dw = getRealScreenWidth(activity) - activity.getWindow().getDecorView().getWidth();
                if (activity.getWindow().getDecorView().getHeight() > 0 && activity.getWindow().getDecorView().getWidth() > 0) {
                    if (dh > 0 || dw > 0) {
                        has = true;
                    } else {
                        has = false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return has;
    }

    /**
     * A short-circuit OR of eight probes in a fixed order: the cutout API, a reflective int equal
     * to 1, two reflective flags, a brand list, a manufacturer match, bar space and a system
     * feature. The first true result stops the chain, so the later probes do not run.
     */
    public static boolean hasNotch(Activity activity) {
        return hasDisplayCutout(activity)
                || invokeReflectiveInt(decrypt_string.decrypt(new int[]{36297, 187, 166, 231, 164, 160, 188, 160, 231, 167, 166, 189, 170, 161}) ,activity) == 1
                || checkReflectionFlag(activity)
                || checkReflectionFlagWithArg(activity)
                || isBrandRom(activity)
                || isManufacturerMatch(activity)
                || hasNavigationBarShown(activity)
                || hasSystemFeature2(activity)
                ;
    }

    /* 在 decorView 布局后异步检测一次，结果写入 notchCheckResult */
    public static void checkNotchAsync(Activity activity) {
        // Returns at once when a result is already stored. The check is posted to the decor view
        // so it runs once the view is attached and root insets can be read. It holds the activity
        // through a WeakReference so the pending task does not keep a finished activity alive.
        if (isNotchChecked()) {
            return;
        }
        try {
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils2.runOnMainThread(new AsyncTask2(decrypt_string.decrypt(new int[]{34568, 107, 96, 109, 107, 99, 87, 102, 103, 124, 107, 96})) {
                        @Override
                        public void run() {
                            try {
                                Activity current = activityRef.get();
                                // Checked again because another posted check may have stored a
                                // result after this task was queued.
                                if (current != null && !isNotchChecked()) {
                                    notchCheckResult = hasNotch(current) ? 1 : 0;
                                }
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {

        }
    }


    /**
     * True when a notch was found or no check has finished yet, so an unknown result is treated as
     * possibly notched.
     */
    public static boolean needsNotchCheck() {
        return notchCheckResult == 1 || notchCheckResult == -1;
    }

    /**
     * Any stored result, 0 or 1, counts as checked; only -1 does not.
     */
    public static boolean isNotchChecked() {
        return notchCheckResult != -1;
    }

    /**
     * Adds max(status bar height, safe top inset) to the target's existing top margin. Example: a
     * status bar of 72 and an inset of 80 add 80. Because it adds rather than sets, each call adds
     * the inset again.
     */
    public static void applyNotchTopMargin(View root, View target) {
        if (root == null || target == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The inset is read once, from API 28, and cached in the static field for all
                // later calls; while it stays 0, it is re-queried on each call.
                if (safeInsetTop == 0) {
                    DisplayCutout cutout = null;
                    WindowInsets windowInsets = root.getRootWindowInsets();
                    if (windowInsets != null) {
                        cutout = windowInsets.getDisplayCutout();
                    }
                    if (cutout != null) {
                        safeInsetTop = cutout.getSafeInsetTop();
                    }
                }
            }

            // With no cutout inset found, the margin is left untouched, whatever the status bar
            // height is.
            if (safeInsetTop == 0) {
                return;
            }

            float statusBarHeight = DisplayUtils.getStatusBarHeight(target.getContext());
            float domainInset = Math.max(statusBarHeight, safeInsetTop);

            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            // The three LayoutParams types are checked separately; any other params type gets no
            // margin change, although setLayoutParams is still called.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams realLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                realLayoutParams.topMargin = (int) (realLayoutParams.topMargin + domainInset);
            }

            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams realLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                realLayoutParams.topMargin = (int) (realLayoutParams.topMargin + domainInset);
            }

            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams realLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                realLayoutParams.topMargin = (int) (realLayoutParams.topMargin + domainInset);
            }
            target.setLayoutParams(layoutParams);
        } catch (Throwable e) {

        }
    }

    /**
     * True only on API 28 or later when the decor view's root insets report a cutout; insets are
     * null before the view is attached, which gives false.
     */
    public static boolean hasDisplayCutout(Activity activity) {
        // 刘海屏判断
        // 仅 28+ 有刘海屏接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                DisplayCutout displayCutout = windowInsets != null ? windowInsets.getDisplayCutout() : null;
                return displayCutout != null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Written from the posted check and read from any thread, hence volatile: -1 means not
     * checked, 0 means no notch and 1 means a notch.
     */
    public static volatile int notchCheckResult = -1; // -1 not checked, 0 no, 1 has


    /**
     * Runs only when RomInfo.hasFirstRomClass() is true. It loads a class by a name decoded at
     * runtime through the activity's class loader and calls its static (String, int) method with
     * the key and a default of 0. hasNotch treats a result of 1 as a notch.
     */
    public static int invokeReflectiveInt(String string, Activity activity) {
        int value = 0;
        if (RomInfo.hasFirstRomClass()) {
            try {
                Class targetClass = activity.getClassLoader().loadClass(
                        decrypt_string.decrypt(new int[]{32508, 157, 146, 152, 142, 147, 149, 152, 210, 147, 143, 210, 175, 133, 143, 136, 153, 145, 172, 142, 147, 140, 153, 142, 136, 149, 153, 143}));
                Method method = targetClass.getMethod(decrypt_string.decrypt(new int[]{51041, 6, 4, 21, 40, 15, 21}), new Class[]{String.class, int.class});
                // For a static method, the receiver passed to invoke is ignored; the listed
                // reflection exceptions are printed and leave the value at 0.
                value = (int) method.invoke(targetClass, new String(string), 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Loads a class by a decoded name and calls a decoded no-argument static method that returns a
     * boolean. Any failure, including the class not being present, gives false.
     */
    public static boolean checkReflectionFlag(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class utilClass = cl.loadClass(
                    decrypt_string.decrypt(new int[]{52746, 105, 101, 103, 36, 98, 127, 107, 125, 111, 99, 36, 107, 100, 110, 120, 101, 99, 110, 36, 127, 126, 99, 102, 36, 66, 125, 68, 101, 126, 105, 98, 89, 99, 112, 111, 95, 126, 99, 102}));
            Method get = utilClass.getMethod(decrypt_string.decrypt(new int[]{7533, 5, 12, 30, 35, 2, 25, 14, 5, 36, 3, 62, 14, 31, 8, 8, 3}));
            return (boolean) get.invoke(utilClass);
        } catch (Throwable e) {

        }
        return false;
    }

    public static boolean checkReflectionFlagWithArg(Context context) {
        try {
            // For one brand, decoded at runtime, the probe is skipped and returns false before any
            // reflection.
            if (decrypt_string.decrypt(new int[]{384, 214, 177, 185, 179, 184, 195, 212}).equals(DeviceInfo.getBrand())) {
                return false;
            }
            ClassLoader cl = context.getClassLoader();
            Class featureClass = cl.loadClass(
                    decrypt_string.decrypt(new int[]{15808, 161, 174, 164, 178, 175, 169, 164, 238, 181, 180, 169, 172, 238, 134, 180, 134, 165, 161, 180, 181, 178, 165}));
            Method get = featureClass.getMethod(decrypt_string.decrypt(new int[]{52621, 228, 254, 203, 232, 236, 249, 248, 255, 232, 222, 248, 253, 253, 226, 255, 249}), int.class);
            // The int literal 0x20 is passed unchanged as the single argument; a missing class or
            // method, or any other throwable, gives false.
            return (boolean) get.invoke(featureClass, 0x00000020);
        } catch (Throwable e) {

        }
        return false;
    }


    public static boolean hasSystemFeature2(Context context) {
        boolean hasFeature = false;

        // The feature name is decoded and then passed through AdUtils2.replaceDomainPrefix before
        // the query.
        String featureName = AdUtils2.replaceDomainPrefix(decrypt_string.decrypt(new int[]{
                32329, 42, 38, 36, 103, 34, 37, 37, 34, 103, 47, 44, 40, 61, 60, 59, 44, 103, 58, 42, 59, 44, 44, 39, 103, 33, 44, 61, 44, 59, 38, 36, 38, 59, 57, 33, 32, 58, 36
        }));
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // A null context or package manager gives false, but an exception from the
                    // query itself is counted as having the feature.
                    hasFeature = packageManager.hasSystemFeature(featureName);
                } catch (Throwable e) {
                    hasFeature = true;
                }
            }
        }

        return hasFeature;
    }

    public static boolean isBrandRom(Context context) {
        String brand = DeviceInfo.getBrand();
        // Exact, case-sensitive comparisons of DeviceInfo.getBrand() against three decoded
        // strings; the context argument is not read.
        if (brand.equals(decrypt_string.decrypt(new int[]{59874, 171, 172, 208, 210, 211, 210}))) {
            return true;
        }
        if (brand.equals(decrypt_string.decrypt(new int[]{33116, 21, 18, 110, 108, 110, 108}))) {
            return true;
        }
        if (brand.equals(decrypt_string.decrypt(new int[]{31119, 196, 205, 189, 191, 191, 191}))) {
            return true;
        }
        return false;
    }

    public static boolean isManufacturerMatch(Context context) {
        // An exact, case-sensitive match of Build.MANUFACTURER against one decoded string.
        if (Build.MANUFACTURER.equals(decrypt_string.decrypt(new int[]{24983, 228, 246, 250, 228, 226, 249, 240}))) {
            return true;
        }
        return false;
    }

    /* --- View 操作相关 --- */
    public static void setClickListenerSafe(View view, View.OnClickListener listener, String tag) {
        // A null view is logged as a warning with the caller's tag and skipped; otherwise the
        // listener replaces any earlier click listener, and a null listener clears it.
        if (view == null) {
            Logger2.warn(decrypt_string.decrypt(new int[]{35256, 247, 214, 219, 212, 209, 219, 211, 244, 209, 203, 204, 221, 214, 221, 202, 152}),
                   tag + decrypt_string.decrypt(new int[]{14946, 66, 11, 17, 66, 12, 23, 14, 14, 66, 78, 66, 1, 3, 12, 66, 12, 13, 22, 66, 17, 7, 22, 66, 45, 12, 33, 14, 11, 1, 9, 46, 11, 17, 22, 7, 12, 7, 16, 66, 67, 67, 67}));
            return;
        }
        view.setOnClickListener(listener);
    }

    public static void setTouchListenerSafe(View view, View.OnTouchListener listener, String tag) {
        // Same pattern as setClickListenerSafe: a warning with the tag for a null view, otherwise
        // the touch listener is replaced.
        if (view == null) {
            Logger2.warn(decrypt_string.decrypt(new int[]{26294, 249, 216, 226, 217, 195, 213, 222, 250, 223, 197, 194, 211, 216, 211, 196, 150}),
                   tag + decrypt_string.decrypt(new int[]{19528, 104, 33, 59, 104, 38, 61, 36, 36, 104, 100, 104, 43, 41, 38, 104, 38, 39, 60, 104, 59, 45, 60, 104, 7, 38, 28, 39, 61, 43, 32, 4, 33, 59, 60, 45, 38, 45, 58, 104, 105, 105, 105}));
            return;
        }
        view.setOnTouchListener(listener);
    }

    /**
     * Returns null below API 24. It draws the WebView at full content size first and falls back to
     * capturePicture, then shrinks the result to a sixth per side. Example: 1080x1920 becomes
     * 180x320, which keeps the colour count in reportDominantColor small.
     */
    public static Bitmap captureWebView(Serializer webPlayManager) {
        WebView webView = webPlayManager.getWebView();
        if (webView == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        int savedLayerType = webView.getLayerType();
        // Switches to a software layer only for the capture, so the content is drawn into the
        // bitmap's canvas.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Bitmap source = DisplayUtils.drawWebViewToBitmap(webView);
        Bitmap result = null;
        if (source != null) {
            result = source;
        } else {
            result = captureWebViewPicture(webView);
        }
        // The saved layer type is restored before the null check, so both the success path and the
        // failure path leave the view as it was.
        webView.setLayerType(savedLayerType, null);
        if (result == null) {
            return null;
        }

        // 把图片缩小。
        final Bitmap resizeBmp = Bitmap.createScaledBitmap(result, result.getWidth() / 6, result.getHeight() / 6, true);
        return resizeBmp;
    }

    /**
     * Queues the colour analysis on TaskExecutor with a second argument of 5, so the per-pixel
     * work does not run on the caller's thread.
     */
    public static void reportBitmapDominantColor(final Context context, final AdModel materialMeta,
                                                  final String tag, final String label,
                                                  final Bitmap bmp, final boolean isReport,
                                                  final int screenType) {
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{52245, 102, 97, 116, 103, 97, 86, 125, 112, 118, 126, 69, 121, 116, 108, 116, 119, 121, 112, 70, 97, 116, 97, 96, 102, 69, 112, 103, 118, 112, 123, 97, 116, 114, 112})) {
            @Override
            public void run() {
                reportDominantColor(context, materialMeta, tag, label, bmp, isReport, screenType);
            }
        }, 5);
    }

    /**
     * Skips null, empty and recycled bitmaps. With isReport false, only a dominant share of 50 or
     * more is reported, so 49 is dropped and an error result of -1 is dropped too. With isReport
     * true, every value, including -1, is sent.
     */
    private static void reportDominantColor(Context context, AdModel materialMeta,
                                            final String tag, final String label,
                                            final Bitmap bmp, final boolean isReport,
                                            final int screenType) {
        try {
            if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0 || bmp.isRecycled()) {
                return;
            }

            int percent = getDominantColorPercent(bmp);
            if (percent < 50 && !isReport) {
                return;
            }

            AdEventReporter.report(materialMeta, tag, label, percent, screenType);
        } catch (Throwable throwable) {
            // A failure is logged with the exception text and is not rethrown to the executor.
            String html = decrypt_string.decrypt(new int[]{26565, 237, 80069, 78868, 124864, 78890, 79928, 70304, 68769, 69381, 68238, 80071, 80381, 236, 166, 173, 160, 166, 174, 146, 160, 167, 147, 172, 160, 178, 140, 182, 145, 183, 164, 171, 182, 181, 164, 183, 160, 171, 177, 232, 251, 177, 173, 183, 170, 178, 164, 167, 169, 160, 229, 160, 189, 251, 251, 251}) + throwable.toString();
            Logger2.warn(decrypt_string.decrypt(new int[]{54326, 99, 127, 99, 66, 95, 90, 69}), html);
        }
    }

    /**
     * 获取 bitmap 的颜色的数组
     * @param bitmap 需要提取颜色的图片
     */
    private static ArrayList<Integer> getPixelColors(Bitmap bitmap) {
        // Reads all pixels into one int array and then into a list with one boxed Integer per
        // pixel. A 180x320 bitmap gives 57,600 entries. Returns null on any error.
        if (bitmap == null) {
            return null;
        }

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int pixels[] = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            ArrayList<Integer> pxColors = new ArrayList<>();
            int pxColor, red, green, blue;
            for (int i = 0; i < pixels.length; i++) {
                pxColor = pixels[i];

                //【alpha】 【red】 【green】 【blue】
                red = (pxColor & 0x00ff0000) >> 16;
                green = (pxColor & 0x0000ff00) >> 8;
                blue = (pxColor & 0x000000ff);
                int rgb = Color.rgb(red, green, blue);
                pxColors.add(rgb);
            }

            return pxColors;
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 获取图片色块占比
     * @param bitmap 图片
     * @return 返回色块占比，范围是0-100，
     *         返回-1，表示出错
     */
    public static int getDominantColorPercent(Bitmap bitmap) {
        // Counts each distinct colour, keeps the one with the highest count, and returns its share
        // of all pixels from 0 to 100, truncated. Example: 40,000 of 57,600 pixels gives 69.44, so
        // 69. On ties, the first entry met in HashMap order wins.
        try {
            ArrayList<Integer> pxColors = getPixelColors(bitmap);
            if (pxColors == null) {
                return -1;
            }

            HashMap<Integer, Integer> colorToCountMap = new HashMap<>();
            for (Integer rgb : pxColors) {
                if (colorToCountMap.containsKey(rgb)) {
                    int oldCount = colorToCountMap.get(rgb);
                    colorToCountMap.remove(rgb);
                    colorToCountMap.put(rgb, oldCount + 1);
                } else {
                    colorToCountMap.put(rgb, 1);
                }
            }

            int maxCount = 0;
            int maxColor = 0;
            // The strict less-than keeps the earlier entry on equal counts.
            for (Map.Entry<Integer, Integer> entry : colorToCountMap.entrySet()) {
                int v = entry.getValue();
                if (maxCount < v) {
                    maxCount = v;
                    maxColor = entry.getKey();
                }
            }

            // Every key carries alpha 0xFF from Color.rgb, so no key equals 0; this branch is
            // reached only when no colour was counted, as with a bitmap that has no pixels.
            if (maxColor == 0) {
                return -1;
            }

            float cuF = maxCount;
            float baF = bitmap.getWidth() * bitmap.getHeight() * 1f;
            // Divides by width times height of the bitmap, which equals the number of counted
            // pixels because getPixelColors reads every pixel.
            int percent = (int) (cuF / baF * 100);
            return percent;
        } catch (Throwable e) {

        }

        return -1;
    }

    /**
     * UNSPECIFIED specs let the WebView report its full content size instead of its on-screen
     * size. The view is then laid out at the origin with that size before drawing. A zero measured
     * width or height gives null.
     */
    private static Bitmap drawWebViewToBitmap(WebView webView) {
        if (webView == null) {
            return null;
        }
        try {
            //2.创建测量规则
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webView.measure(childWidthSpec, childHeightSpec);

            //3.确定View的位置
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();

            if (webView.getMeasuredWidth() <= 0 || webView.getMeasuredHeight() <= 0) {
                return null;
            }

            //4.创建测量大小的图片
            Bitmap bitmap = Bitmap
                    .createBitmap(webView.getMeasuredWidth(),
                            webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
            //5.调用draw方法绘制在Canvas上
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
            // RGB_565 stores 2 bytes per pixel and no alpha, which halves the memory compared with
            // ARGB_8888.
            webView.draw(canvas);
            return bitmap;
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * A one-shot listener on the target's current ViewTreeObserver. It removes itself before
     * calling back, so the callback runs once even if the callback causes another layout. A null
     * callback still removes the listener.
     */
    public static void addOnLayoutListener(final View target, final ViewCallback callback) {
        if (target == null) {
            return;
        }

        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (callback != null) {
                    callback.onViewLaidOut(target);
                }
            }
        });
    }


    /**
     * Makes the view clickable and focusable, and replaces any earlier click listener. A click
     * opens the captured model through DelegateLauncher.openWithTracking with the application
     * context.
     */
    public static void bindClickAction(final View view, final AdModel materialMeta) {
        if (view == null
                || materialMeta == null
        ) {
            return;
        }

        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelegateLauncher.openWithTracking(AppContext.getContext(), materialMeta);
            }
        });
    }

    /**
     * Skips a null view, an empty label or a null context. Otherwise it styles the view as a small
     * tag: 8sp text, a 3dp rounded background and a text colour looked up by a resource name
     * decoded at runtime.
     */
    public static void applyTagStyle(TextView tv, String label, Context context) {
        if (tv == null
                || TextUtils.isEmpty(label)
                || context == null
        ) {
            return;
        }

        tv.setText(label);
        //分别设置背景色，文本色，字号
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
        // method does not catch it.
        gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{40151, 244, 230, 145, 230, 225, 230, 239, 229, 228})));
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(context, 3f));  //设置圆角半径：3dp
        tv.setBackgroundDrawable(gradientDrawable);
        tv.setTextColor(ResourceStringUtils.getColor(context, decrypt_string.decrypt(new int[]{26376, 124, 124, 87, 105, 108, 112, 87, 100, 103, 111, 103, 87, 108, 109, 123, 107})));

        tv.setGravity(Gravity.CENTER);
        // 水平padding 2dp，垂直padding 3dp
        tv.setPadding(DisplayUtils.dpToPx(context, 2f),
                DisplayUtils.dpToPx(context, 3f),
                DisplayUtils.dpToPx(context, 2f),
                DisplayUtils.dpToPx(context, 3f)
        );
    }

    /**
     * There are three outcomes: a null view or model gets only the default 32x14dp size (a null
     * view gets nothing); an empty label gets the default size plus the click action; a non-empty
     * label gets the tag style, with no size change and no click action.
     */
    public static void setLabelText(TextView labelTV, AdModel materialMeta) {
        if (labelTV == null
                || materialMeta == null
        ) {
            setDefaultLabelSize(labelTV);
            return;
        }
        String label = materialMeta.getLabel();
        if (TextUtils.isEmpty(label)) {
            setDefaultLabelSize(labelTV);
            bindClickAction(labelTV, materialMeta);
            return;
        }

        applyTagStyle(labelTV, label, AppContext.getContext());
    }

    /**
     * Same branches as setLabelText, but the size comes from the caller in dp, with 32 and 14 used
     * for any non-positive value.
     */
    public static void setLabelTextWithSize(TextView labelTV, AdModel materialMeta, int width, int height) {
        if (labelTV == null
                || materialMeta == null
        ) {
            setLabelSize(labelTV, width, height);
            return;
        }
        String label = materialMeta.getLabel();
        if (TextUtils.isEmpty(label)) {
            setLabelSize(labelTV, width, height);
            bindClickAction(labelTV, materialMeta);
            return;
        }

        applyTagStyle(labelTV, label, AppContext.getContext());
    }


    /**
     * Measures with UNSPECIFIED so the view takes its natural content size, lays it out at the
     * origin with that size and draws it into a new ARGB_8888 bitmap. The view's own layout is
     * changed in the process.
     */
    public static Bitmap captureView(View r) {
        if (r == null) {
            return null;
        }

        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 重新测量
        r.measure(width, height);
        int r_width = r.getMeasuredWidth();
        int r_height = r.getMeasuredHeight();
        // 重新布局
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        // 获取宽高（这样获取到的宽高才是原始宽高，r.getWidth()获取到的宽高可能有问题！）
        Bitmap bitmap = Bitmap.createBitmap(
                r_width,
                r_height,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        r.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * Requires the label to have layout params already. 32x14dp at density 3.0 gives (96.5, 42.5),
     * truncated to 96 by 42 pixels.
     */
    private static void setDefaultLabelSize(TextView labelTV) {
        if (labelTV == null) {
            return;
        }
        // 默认宽高
        ViewGroup.LayoutParams p = labelTV.getLayoutParams();
        p.width = dpToPx(AppContext.getContext(), 32f);
        p.height = dpToPx(AppContext.getContext(), 14f);
        labelTV.setLayoutParams(p);
    }

    /**
     * The width and height are in dp and are converted with the application context's density; a
     * non-positive value becomes 32 or 14.
     */
    private static void setLabelSize(TextView labelTV, int width, int height) {
        if (labelTV == null) {
            return;
        }
        if (width <= 0) {
            width = 32;
        }
        if (height <= 0) {
            height = 14;
        }
        // 默认宽高
        ViewGroup.LayoutParams p = labelTV.getLayoutParams();
        p.width = dpToPx(AppContext.getContext(), width);
        p.height = dpToPx(AppContext.getContext(), height);
        labelTV.setLayoutParams(p);
    }

    /**
     * From API 21 the reflective call that passes the activity's options object is used; older
     * levels use the single-argument call. Errors are swallowed.
     */
    public static void applyStatusBarStyle(Activity activity){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                invokeActivityReflectionWithOptions(activity);
            } else {
                invokeActivityReflection(activity);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Scans Activity's nested classes for a simple name containing a decoded string, and the last
     * match wins. It then calls a decoded declared Activity method that takes that class, passing
     * null. Any failure, including no match, is swallowed.
     */
    public static void invokeActivityReflection(Activity activity){
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> aClass = null;
            int count = classes.length;
            for (int i = 0; i < count; i++) {
                Class<?> clazz = classes[i];
                if (clazz.getSimpleName().contains(decrypt_string.decrypt(new int[]{10676, 224, 198, 213, 218, 199, 216, 193, 215, 209, 218, 192, 247, 219, 218, 194, 209, 198, 199, 221, 219, 218, 248, 221, 199, 192, 209, 218, 209, 198}))) {
                    aClass = clazz;
                }
            }

            Method method = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{62421, 182, 186, 187, 163, 176, 167, 161, 129, 186, 129, 167, 180, 187, 166, 185, 160, 182, 176, 187, 161}), aClass);
            method.setAccessible(true);
            method.invoke(activity, new Object[]{null});
        } catch (Throwable e){

        }
    }

    /**
     * Calls a decoded, no-argument declared Activity method to get an options object. It then
     * matches a nested class by name prefix, with the last match winning, and calls a two-argument
     * declared method with null and that object. Any failure is swallowed.
     */
    private static void invokeActivityReflectionWithOptions(Activity activity){
        try {
            Method method = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{47204, 3, 1, 16, 37, 7, 16, 13, 18, 13, 16, 29, 43, 20, 16, 13, 11, 10, 23}));
            method.setAccessible(true);
            Object options = method.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> aClass = null;
            int count = classes.length;
            for (int i = 0; i < count; i++) {
                Class<?> clazz = classes[i];
                if (clazz.getSimpleName().startsWith(decrypt_string.decrypt(new int[]{53397, 193, 231, 244, 251, 230, 249, 224, 246, 240, 251, 225, 214, 250, 251, 227, 240, 231, 230, 252, 250, 251, 217, 252, 230, 225, 240, 251, 240, 231}))) {
                    aClass = clazz;
                }
            }
            Method method2 = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{12528, 147, 159, 158, 134, 149, 130, 132, 164, 159, 164, 130, 145, 158, 131, 156, 133, 147, 149, 158, 132}), aClass, ActivityOptions.class);

            method2.setAccessible(true);

            method2.invoke(activity, null, options);
        } catch (Throwable e){

        }
    }

    /**
     * Ignores a null view or a non-positive radius. From API 21 the view is clipped to a rounded
     * outline that reads the view size each time the outline is queried. Older levels only replace
     * the background with a black rounded rectangle, which does not clip children.
     */
    public static void setRoundCorners(final View view, final float radius) {
        if (view == null) {
            return;
        }

        if (radius <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {
                    if (outline == null) {
                        return;
                    }
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            };
            view.setOutlineProvider(viewOutlineProvider);
            view.setClipToOutline(true);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.BLACK);
            gradientDrawable.setCornerRadius(radius);
            view.setBackground(gradientDrawable);
        }
    }

    /**
     * Builds a toast with a custom view: a centred TextView in a LinearLayout with a 4dp rounded
     * background, 20dp by 11dp padding and toastTextSize text. Nothing is shown for a null context
     * or empty text. showTime goes unchanged to Toast.setDuration.
     */
    public static void showToast(Context context, String toastToShow, int showTime) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(toastToShow)) {
            return;
        }

        Toast toast = new Toast(context);
        LinearLayout linearLayout = new LinearLayout(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The background colour string is decoded at runtime and parsed by Color.parseColor.
        gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{6310, 133, 229, 229, 150, 150, 150, 150, 150, 150})));
        gradientDrawable.setCornerRadius(dpToPx(context, 4.0f));
        linearLayout.setBackground(gradientDrawable);

        TextView tx = new TextView(context);
        tx.setClickable(false);
        tx.setFocusable(false);

        FrameLayout.LayoutParams testTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        testTextParams.gravity = Gravity.CENTER;

        int paddingWidth = dpToPx(context, 20f);
        int paddingHeight = dpToPx(context, 11f);
        tx.setPadding(
                paddingWidth,
                paddingHeight,
                paddingWidth,
                paddingHeight
        );

        tx.setLayoutParams(testTextParams);
        tx.setTextColor(Color.WHITE);
        tx.setTextSize(toastTextSize);
        tx.setGravity(Gravity.CENTER);

        tx.setText(toastToShow);

        linearLayout.addView(tx);

        toast.setView(linearLayout);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(showTime);
        toast.show();
    }

    /**
     * Builds the same styled TextView as showToast, but returns it without text and without
     * attaching it. Returns null for a null context.
     */
    public static TextView createBadgeView(Context context) {
        if (context == null) {
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{29886, 157, 253, 253, 142, 142, 142, 142, 142, 142})));
        gradientDrawable.setCornerRadius(dpToPx(context, 4.0f));

        TextView tx = new TextView(context);
        tx.setClickable(false);
        tx.setFocusable(false);
        tx.setBackground(gradientDrawable);

        FrameLayout.LayoutParams testTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        testTextParams.gravity = Gravity.CENTER;

        int screenHeight = getScreenHeight(context);
        // The negative top margin is 30% of the cached screen height, so the badge sits above
        // centre when centred in a FrameLayout. Example: a height of 2340 gives -702.
        testTextParams.topMargin = (int) (screenHeight * -0.3);

        int paddingWidth = dpToPx(context, 20f);
        int paddingHeight = dpToPx(context, 11f);
        tx.setPadding(
                paddingWidth,
                paddingHeight,
                paddingWidth,
                paddingHeight
        );

        tx.setLayoutParams(testTextParams);
        tx.setTextColor(Color.WHITE);
        tx.setTextSize(toastTextSize);
        tx.setGravity(Gravity.CENTER);

        return tx;
    }


    /**
     * Does nothing for a null view, a detached view or a parent that is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The activity must not be null. It is alive unless finishing or, from API 17 where
     * isDestroyed exists, destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
