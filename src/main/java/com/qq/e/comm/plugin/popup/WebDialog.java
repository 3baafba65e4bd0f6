/*
 * Shows a web page inside a white dialog sized from the screen, with a small close area above the
 * page. showUrl runs the steps in order: compute sizes, build the views (which creates the web
 * view), load the URL, then show the window and apply the size. webView exists only after
 * setupDialog, so loadPage cannot run before it. Tapping the close area cancels the dialog. By
 * default an outside tap does not close it, while cancel requests such as the back key do.
 */
package com.qq.e.comm.plugin.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ResourceUtil;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.NetworkUtil;

public class WebDialog extends Dialog {
    Context context;
    private int dialogWidth;
    private int dialogHeight;
    private int closeSize;
    private int iconSize;
    /**
     * Dialog width as a fraction of the smaller screen dimension.
     */
    private double widthRatio = 0.8;
    /**
     * Height relative to width. A value of 1 makes the dialog square.
     */
    private double heightRatio = 1;
    /**
     * Side length of the square close area as a fraction of the dialog width.
     */
    private double offsetRatio = 0.095;
    /**
     * Icon size as a fraction of the close area size.
     */
    private double iconRatio = 0.8;
    private ActionContext webView;
    private LinearLayout contentLayout;
    private boolean cancelOnTouchOutside = false;
    private boolean cancelable = true;
    
    public WebDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void setupDialog() {
        computeSizes();
        buildContent();
        // These flags are applied only when showUrl runs setupDialog.
        this.setCanceledOnTouchOutside(cancelOnTouchOutside);
        this.setCancelable(cancelable);
    }

    private void loadPage(String s) {
        webView.loadUrl(s);
    }

    private void computeSizes() {
        Pair screenSize = DeviceStateUtil.getScreenSize();
        // Using the smaller of the two screen dimensions keeps the dialog inside the screen in
        // either orientation. The raw Pair is cast to Integer.
        double smallerValue = Math.min((Integer) screenSize.first, (Integer) screenSize.second);

        // Worked example on a 1080x2340 screen: smaller side 1080, so width 864 and height 864.
        // closeSize is (int)(864*0.095) = 82 and iconSize is (int)(82*0.8) = 65. Each cast
        // truncates.
        dialogWidth = (int) (smallerValue * widthRatio);
        dialogHeight = (int) (dialogWidth * heightRatio);
        closeSize = (int) (dialogWidth * offsetRatio);
        iconSize = (int) (closeSize * iconRatio);
    }
    
    private void buildContent() {
        // root
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // The root is set as the content view first, and the children are added to it afterwards.
        setContentView(contentLayout);

        // web view
        webView = new NetworkUtil(context).build();
        webView.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RelativeLayout.LayoutParams webLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // close icon
        ImageView closeIcon = new ImageView(context);
        // The close icon image comes from an encoded string passed through decrypt_string.decrypt
        // and then ResourceUtil.decodeBitmap.
        Bitmap closeIconBitmap = ResourceUtil.decodeBitmap(decrypt_string.decrypt(new int[]{57194, 3, 60, 40, 37, 56, 29, 90, 33, 45, 13, 5, 43,
                43, 43, 43, 36, 57, 63, 2, 47, 63, 13, 43, 43, 43, 47, 43, 43, 43, 43, 40, 43, 41, 43, 39, 43, 43, 43,
                41, 14, 30, 94, 34, 25, 43, 43, 43, 43, 8, 44, 40, 39, 60, 47, 63, 43, 43, 43, 43, 43, 43, 43, 46, 69,
                69, 69, 69, 26, 92, 15, 1, 4, 32, 19, 12, 69, 96, 69, 69, 82, 39, 46, 43, 16, 69, 69, 69, 69, 69, 69,
                69, 82, 56, 47, 56, 47, 8, 45, 18, 25, 83, 58, 62, 91, 91, 14, 50, 61, 6, 26, 11, 50, 89, 83, 69, 12,
                69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 83, 27, 11, 7, 5, 48, 45, 56, 1, 25, 38, 41,
                18, 59, 63, 44, 40, 1, 48, 45, 57, 38, 96, 3, 94, 31, 69, 28, 93, 69, 48, 88, 14, 4, 19, 82, 28, 38, 69,
                69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69,
                69, 69, 69, 69, 82, 14, 83, 11, 26, 63, 43, 43, 43, 43, 35, 89, 56, 57, 62, 6, 37, 43, 43, 47, 89, 27,
                3, 1, 14, 92, 32, 59, 60, 89, 96, 9, 88, 2, 8, 60, 47, 95, 43, 33, 18, 94, 56, 5, 51, 48, 30, 51, 91,
                95, 51, 63, 60, 40, 37, 56, 46, 94, 82, 39, 2, 5, 33, 36, 26, 48, 7, 26, 4, 94, 43, 43, 43, 34, 2, 57,
                63, 56, 40, 60, 44, 0, 46, 26, 48, 12, 8, 6, 5, 35, 29, 46, 47, 50, 58, 60, 44, 25, 5, 44, 29, 61, 82,
                89, 90, 34, 69, 96, 69, 18, 65, 34, 56, 39, 51, 56, 35, 59, 35, 24, 95, 94, 47, 34, 6, 88, 15, 62, 36,
                3, 60, 36, 82, 41, 39, 5, 38, 35, 58, 8, 95, 61, 19, 36, 25, 15, 12, 38, 38, 57, 2, 46, 92, 50, 69, 83,
                13, 41, 32, 8, 7, 13, 82, 30, 25, 88, 35, 25, 35, 43, 29, 11, 14, 94, 9, 56, 2, 35, 39, 43, 25, 6, 25,
                0, 96, 19, 2, 38, 3, 37, 19, 40, 69, 88, 59, 69, 32, 14, 31, 39, 14, 94, 58, 18, 7, 7, 18, 18, 15, 3,
                58, 29, 24, 5, 38, 5, 11, 91, 3, 33, 36, 34, 60, 26, 19, 9, 8, 5, 29, 24, 45, 25, 6, 43, 29, 24, 93, 30,
                41, 9, 37, 58, 50, 38, 32, 47, 88, 47, 38, 41, 48, 43, 8, 91, 30, 95, 46, 1, 36, 82, 8, 96, 60, 30, 94,
                58, 19, 43, 29, 26, 0, 12, 40, 44, 63, 61, 26, 35, 61, 56, 69, 13, 8, 1, 13, 93, 46, 45, 2, 4, 57, 58,
                9, 31, 13, 36, 83, 69, 3, 0, 45, 5, 65, 36, 57, 33, 43, 15, 69, 24, 58, 90, 51, 51, 5, 15, 0, 35, 65,
                83, 43, 45, 44, 37, 16, 89, 45, 41, 50, 58, 2, 37, 35, 14, 63, 44, 7, 33, 96, 58, 82, 32, 35, 56, 8, 59,
                33, 61, 93, 90, 40, 65, 58, 16, 47, 45, 33, 88, 51, 62, 83, 59, 69, 35, 40, 12, 88, 12, 19, 43, 50, 65,
                56, 82, 13, 30, 32, 56, 69, 62, 44, 32, 33, 3, 29, 13, 8, 59, 47, 41, 94, 41, 32, 39, 63, 1, 57, 9, 13,
                59, 40, 58, 43, 34, 2, 37, 91, 8, 90, 38, 43, 39, 94, 41, 44, 96, 18, 90, 62, 95, 40, 51, 50, 43, 43,
                33, 5, 69, 41, 60, 26, 11, 24, 14, 34, 56, 15, 5, 61, 61, 47, 27, 26, 56, 40, 41, 13, 5, 43, 36, 12, 88,
                58, 88, 48, 16, 12, 45, 13, 65, 15, 93, 59, 32, 0, 1, 35, 5, 11, 1, 46, 61, 62, 9, 44, 92, 56, 5, 56,
                58, 69, 88, 16, 14, 62, 63, 56, 61, 43, 95, 51, 83, 96, 48, 88, 2, 37, 40, 58, 45, 34, 56, 0, 45, 28,
                43, 57, 34, 6, 29, 90, 47, 3, 19, 34, 94, 94, 9, 5, 51, 5, 27, 50, 94, 41, 47, 1, 34, 88, 43, 91, 56,
                26, 57, 29, 57, 9, 43, 95, 1, 13, 65, 16, 1, 58, 43, 61, 93, 91, 9, 29, 31, 48, 35, 58, 31, 18, 24, 11,
                90, 89, 50, 37, 24, 4, 40, 0, 32, 40, 96, 83, 7, 36, 62, 61, 19, 82, 94, 91, 90, 82, 58, 7, 57, 46, 93,
                94, 61, 28, 24, 45, 48, 11, 62, 35, 40, 36, 1, 58, 92, 12, 40, 13, 4, 35, 40, 19, 43, 62, 48, 46, 69,
                11, 27, 43, 15, 5, 6, 27, 46, 14, 56, 4, 63, 8, 91, 59, 60, 35, 12, 48, 12, 50, 34, 26, 58, 92, 9, 30,
                59, 60, 44, 50, 14, 38, 63, 96, 56, 60, 60, 8, 91, 30, 63, 50, 3, 69, 26, 27, 90, 91, 92, 31, 92, 31,
                30, 14, 88, 88, 40, 5, 61, 18, 18, 91, 1, 92, 60, 30, 82, 93, 57, 36, 26, 24, 8, 60, 60, 62, 12, 8, 65,
                4, 48, 12, 58, 89, 46, 5, 56, 18, 93, 83, 90, 33, 63, 12, 65, 69, 57, 46, 26, 89, 93, 90, 91, 59, 69,
                12, 92, 28, 34, 69, 96, 44, 16, 37, 58, 32, 94, 63, 38, 29, 90, 16, 18, 43, 43, 43, 43, 43, 47, 6, 44,
                62, 1, 57, 31, 59, 7, 41, 41, 96}));
        closeIcon.setImageBitmap(closeIconBitmap);
        // The icon is smaller than the close area and pinned to its bottom-left corner.
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        closeIcon.setLayoutParams(iconLayoutParams);

        // close layout
        FrameLayout closeLayout = new FrameLayout(context);
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        // Right gravity inside the vertical root places the close area at the top-right, above the
        // page.
        closeLayoutParams.gravity = Gravity.RIGHT;
        closeLayout.setLayoutParams(closeLayoutParams);
        closeLayout.setBackgroundColor(Color.WHITE);
        closeLayout.addView(closeIcon);

        // The add order puts the close area first and the web view below it, filling the rest.
        contentLayout.addView(closeLayout);
        contentLayout.addView(webView.getView(), webLayoutParams);

        // The listener sits on the whole close area, not just the icon, so the tap target is
        // closeSize square.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDialog.this.cancel();
            }
        });
    }

    public void showUrl(String url) {
        // Every call runs setupDialog again, which builds a fresh content view and a fresh web
        // view.
        setupDialog();
        loadPage(url);
        showWindow();
    }

    private void showWindow() {
        try {
            // The size is set on the window after show() returns, since getWindow() is read only
            // after showing.
            this.show();
            Window window = this.getWindow();
            if (null != window) {

                window.setLayout(dialogWidth, dialogHeight);
            }
        } catch (Exception e) {
            return;
        }
    }
}
