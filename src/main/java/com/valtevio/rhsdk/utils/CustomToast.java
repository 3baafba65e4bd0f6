/*
 * Shows two kinds of short on-screen notices built from layouts looked up by name through
 * ResourceHelper. show() puts an inflated view into a long-duration Toast pinned to the top centre
 * at 40% of the screen width. showPoPuToast() builds a PopupWindow over an Activity whose width
 * depends on orientation. The popup is kept in the static popupWindow field, which dismiss() also
 * uses. Both paths create Android UI objects, and the popup path also creates a Handler, so they
 * need a thread with a Looper, normally the main thread.
 */
package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

public class CustomToast {
    private static PopupWindow popupWindow;
    /**
     * The system service and layout name come from decrypt_string; the inflated root is sized and
     * placed by configureToastForOrientation before it becomes the Toast's view.
     */
    public static void show(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decrypt_string.decrypt(new int[]{22945, 205, 192, 216, 206, 212, 213, 254, 200, 207, 199, 205, 192, 213, 196, 211}));
        int layoutId = ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{13764, 189, 160, 155, 178, 155, 167, 177, 183, 176, 155, 176, 173, 180, 183}), decrypt_string.decrypt(new int[]{36869, 105, 100, 124, 106, 112, 113}));
        // Inflating with a null parent leaves the root without LayoutParams, so
        // configureToastForOrientation normally takes its params == null branch.
        View customView = inflater.inflate(layoutId, null);
        Toast toast = new Toast(context);
        configureToastForOrientation(context,toast, customView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(customView);
        toast.show();
    }

    /**
     * Width is 40% of the current pixel width whatever the orientation, e.g. 1080 px gives 432. It
     * is applied both as the minimum width and as the LayoutParams width, reusing existing params
     * if the view has them.
     */
    private static void configureToastForOrientation(Context context,Toast toast, View customView) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int margin = (int) (screenWidth * 0.4); // 占屏幕40%宽度
        customView.setMinimumWidth(margin); // 设置最小宽度

        ViewGroup.LayoutParams params = customView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = margin;
        }
        customView.setLayoutParams(params);

        // 设置水平居中或自定义位置
        // 设置偏移量
        int offsetY = (int) (screenHeight / 10); // 距离顶部10%
        // Zero x and y offsets put the toast flush at the top centre.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Truncates toward zero, e.g. 50 dp at density 2.75 gives 137.5, so 137 px.
     */
    private static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    /**
     * Only an Activity can host the popup. Other contexts, or an Activity that is finishing or
     * destroyed, are logged and ignored.
     */
    public static void showPoPuToast(Context context) {
        if (!(context instanceof Activity)) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{39908, 151, 140, 139, 147, 180, 139, 180, 145, 176, 139, 133, 151, 144, 196, 135, 139, 138, 144, 129, 156, 144, 196, 141, 151, 196, 138, 139, 144, 196, 133, 138, 196, 165, 135, 144, 141, 146, 141, 144, 157}));
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{34233, 202, 209, 214, 206, 233, 214, 233, 204, 237, 214, 216, 202, 205, 153, 216, 218, 205, 208, 207, 208, 205, 192, 153, 208, 202, 153, 223, 208, 215, 208, 202, 209, 208, 215, 222, 153, 214, 203, 153, 221, 220, 202, 205, 203, 214, 192, 220, 221}));
            return;
        }

        int orientation = context.getResources().getConfiguration().orientation;

        // 加载布局文件
        View popupView = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{15302, 191, 162, 153, 176, 153, 165, 179, 181, 178, 153, 178, 175, 182, 181}), decrypt_string.decrypt(new int[]{16539, 247, 250, 226, 244, 238, 239})), null);

        // 获取自定义布局中的 TextView 引用并设置文本
        TextView textView = popupView.findViewById(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{40669, 169, 178, 188, 174, 169, 130, 169, 184, 165, 169}), decrypt_string
                .decrypt(new int[]{30598, 239, 226})));
        if (textView != null) {
            // Only portrait sets the text resource; in other orientations the text defined in the
            // layout stays.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 如果是竖屏，设置竖屏文本
                textView.setText(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{12442, 227, 254, 197, 232, 255, 251, 246, 197, 244, 251, 247, 255, 197, 254, 255, 233, 249, 197, 234}), decrypt_string.decrypt(new int[]{35580, 143, 136, 142, 149, 146, 155})));
            }
        }
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthPercentage;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式，将宽度设置为屏幕宽度的60%
            widthPercentage = 0.6f;
        } else {
            // 竖屏或其他模式，将宽度设置为屏幕宽度的85%
            widthPercentage = 0.85f;
        }

        // Example: 2400 px wide in landscape gives 1440; 1080 px in portrait gives 918.
        int width = (int) (displayMetrics.widthPixels * widthPercentage);
        int yOffset = dpToPx(context, 50);
        try {
            // Closes any popup still showing from an earlier call before the field is replaced.
            dismiss();
            popupWindow = new PopupWindow(popupView,
                    width, // 按屏幕方向计算的宽度
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    true);

            // With clipping off the popup may extend past the screen edges.
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);

            // 设置背景颜色为透明
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Checks again just before showing, because the Activity state can change after the
            // first check.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);

                // 自动关闭PopupWindow
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Safe to call when no popup was ever created or it is already closed.
     */
    public static void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
