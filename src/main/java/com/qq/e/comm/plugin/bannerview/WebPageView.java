/*
 * Builds a dialog body with a title row and a frame that stacks a web page container, a spinning
 * progress bar and a hidden retryButton. The constructor lays everything out through setupLayout.
 * createLoadingLayout calls createWebContainer, which builds the web view, registers this object
 * as its callback and adds a bridge handler. Each time the dialog is shown, reload starts loading
 * url. onPageFinished then reveals the page, but only if showError has not set errorShown; the
 * error can come from onReceivedError or from the bridge handler. A click on retryButton calls
 * reload again, so errorShown and the visibility of the three stacked views are the state that all
 * these paths share.
 */
package com.qq.e.comm.plugin.bannerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.AdViewCallback;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceUtil;

import org.json.JSONObject;

public class WebPageView extends BaseDialogView implements AdViewCallback {
    private static final String TAG3 = "i";
    private final Context context;
    private final String url;
    private ActionContext webView;

    private ViewGroup webContainer;
    private ProgressBar progressBar;
    private Button retryButton;


    /**
     * Set by showError and cleared by reload just before loading; onPageFinished reads it so that
     * a finish event arriving after an error leaves the error view on screen instead of revealing
     * the page.
     */
    private boolean errorShown = false;

    /**
     * setupLayout runs inside the constructor, so progressBar, retryButton and webContainer
     * already exist when bindClickListener, onShown or the web callbacks touch them; those methods
     * dereference the fields without null checks.
     */
    public WebPageView(Context context, ActionDialog actionDialog, String url) {
        super(context, actionDialog);
        this.context = context;
        this.url = url;
        setupLayout();
    }

    /**
     * Fills the inherited button field and styles it but sets no text. The corner radius is half
     * the height, which gives the button round ends: the 44dp height passed by createWebContainer
     * yields a radius of 22dp, in pixels.
     */
    private void createBottomButton(int buttonHeight) {
        this.button = new Button(this.context, null, android.R.attr.borderlessButtonStyle) ;
        
        button.setTextSize(16f);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
 
        int radius = buttonHeight / 2;
 
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(0xFF3185FC);
 
        button.setBackgroundDrawable(d);
    }

    /**
     * All three children sit in one FrameLayout and overlap, so only their visibility decides what
     * the user sees. At the start only the progress bar is visible, while the web container and
     * retryButton are GONE. This call also assigns webContainer and webView through
     * createWebContainer.
     */
    private FrameLayout createLoadingLayout() {
        FrameLayout loadingContainer = new FrameLayout(context);
        webContainer = createWebContainer();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingContainer.addView(webContainer, layoutParams);
        webContainer.setVisibility(GONE);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        loadingContainer.addView(progressBar, layoutParams2);

        retryButton = new Button(context);
        retryButton.setText(decrypt_string.decrypt(new int[]{46827, 75558, 119643, 123979, 80278}));
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER;
        retryButton.setVisibility(GONE);
        loadingContainer.addView(retryButton, layoutParams3);
        return loadingContainer;
    }

    /**
     * Centres a bold 18sp title and places the inherited imageView as a 15dp square at the end
     * edge, vertically centred, so the title stays centred whatever the image's size.
     */
    private View createTitleView() {
        RelativeLayout layout = new RelativeLayout(context);
        TextView title = new TextView(context);
        title.setText(decrypt_string.decrypt(new int[]{27207, 79059, 73583, 123297, 68226}));
        title.setTextSize(18);
        title.setTextColor(0xFF000000);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(title, titleParams);

        imageView = new ImageView(context);
        int imageViewWidth = DensityUtil2.dp2px(context, 15);
        int imageViewHeight = imageViewWidth;
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(imageView, arrowParams);
        // The image comes from a bitmap that ResourceUtil decodes from an embedded encoded string.
        imageView.setImageBitmap(ResourceUtil.decodeBitmap(decrypt_string.decrypt(new int[]{42859, 2, 61, 41, 36, 57, 28, 91, 32, 44, 12, 4, 42, 42, 42, 42, 37, 56, 62, 3, 46, 62, 12, 42, 42, 42, 41, 0, 42, 42, 42, 42, 49, 40, 42, 50, 42, 42, 42, 47, 46, 93, 50, 61, 1, 42, 42, 42, 42, 42, 51, 37, 56, 57, 91, 34, 42, 25, 24, 95, 8, 93, 58, 42, 42, 42, 46, 57, 7, 60, 46, 7, 6, 63, 62, 91, 42, 32, 12, 42, 42, 42, 42, 12, 42, 42, 50, 15, 27, 42, 42, 58, 42, 42, 42, 42, 41, 42, 42, 42, 42, 44, 12, 42, 42, 42, 42, 42, 42, 42, 93, 42, 41, 42, 42, 38, 42, 42, 42, 42, 41, 42, 42, 46, 42, 42, 32, 42, 40, 42, 42, 58, 42, 42, 42, 42, 41, 42, 42, 42, 42, 44, 10, 42, 47, 42, 42, 58, 42, 42, 42, 42, 41, 42, 42, 42, 42, 44, 58, 42, 42, 42, 42, 41, 50, 83, 94, 15, 14, 42, 42, 42, 41, 2, 0, 7, 46, 58, 61, 57, 34, 47, 10, 89, 60, 28, 60, 89, 47, 38, 41, 56, 44, 24, 49, 31, 63, 41, 91, 42, 38, 0, 46, 59, 88, 93, 42, 90, 50, 4, 36, 89, 31, 2, 25, 33, 36, 92, 90, 35, 45, 25, 14, 4, 40, 28, 32, 91, 9, 38, 46, 42, 36, 44, 58, 41, 90, 3, 91, 47, 68, 88, 92, 33, 57, 58, 1, 41, 64, 3, 45, 4, 2, 47, 64, 39, 68, 13, 19, 82, 64, 89, 44, 47, 61, 37, 38, 90, 1, 89, 92, 49, 92, 27, 15, 57, 29, 6, 26, 9, 13, 2, 35, 89, 91, 24, 29, 61, 82, 25, 64, 26, 93, 13, 0, 44, 38, 0, 18, 58, 94, 9, 42, 1, 42, 19, 58, 14, 36, 26, 32, 26, 26, 49, 83, 63, 15, 44, 3, 47, 83, 40, 5, 0, 64, 46, 15, 82, 94, 25, 83, 12, 13, 10, 50, 92, 42, 88, 63, 12, 92, 25, 46, 40, 94, 68, 94, 9, 46, 38, 50, 41, 14, 94, 31, 14, 89, 57, 34, 61, 39, 15, 2, 68, 34, 42, 18, 3, 38, 13, 2, 9, 88, 40, 9, 34, 24, 46, 94, 62, 30, 94, 41, 68, 32, 46, 3, 32, 93, 0, 50, 93, 1, 19, 47, 15, 42, 92, 3, 6, 57, 41, 38, 40, 83, 61, 94, 42, 7, 34, 40, 7, 12, 46, 2, 34, 41, 39, 58, 45, 95, 34, 58, 35, 58, 35, 31, 59, 83, 42, 33, 41, 49, 41, 18, 10, 33, 62, 24, 51, 8, 33, 39, 0, 27, 45, 91, 89, 30, 63, 15, 91, 19, 64, 0, 95, 95, 31, 0, 93, 47, 15, 63, 42, 39, 4, 44, 95, 60, 58, 4, 46, 35, 19, 40, 95, 30, 31, 40, 47, 42, 93, 34, 28, 93, 83, 42, 59, 58, 58, 90, 6, 60, 57, 83, 2, 44, 46, 14, 47, 83, 7, 36, 13, 94, 46, 91, 47, 5, 12, 47, 88, 56, 34, 50, 46, 15, 18, 60, 46, 46, 4, 44, 90, 25, 5, 91, 89, 28, 44, 25, 38, 58, 63, 93, 5, 95, 63, 46, 19, 47, 29, 64, 3, 15, 94, 95, 61, 38, 42, 13, 12, 38, 9, 34, 0, 60, 29, 14, 24, 6, 34, 63, 93, 42, 5, 10, 49, 5, 44, 83, 60, 12, 6, 88, 4, 44, 42, 38, 38, 35, 63, 10, 27, 1, 51, 10, 83, 12, 56, 95, 28, 91, 56, 68, 62, 47, 57, 44, 27, 12, 83, 24, 24, 6, 83, 57, 6, 34, 57, 35, 2, 49, 14, 35, 28, 14, 83, 26, 30, 58, 50, 33, 17, 58, 15, 17, 89, 9, 41, 28, 29, 26, 31, 14, 30, 93, 39, 89, 14, 60, 29, 2, 26, 8, 68, 1, 33, 36, 12, 9, 63, 60, 9, 19, 4, 15, 24, 57, 36, 30, 42, 63, 42, 35, 68, 59, 88, 46, 82, 34, 95, 88, 88, 41, 15, 19, 89, 28, 39, 41, 29, 64, 18, 92, 40, 46, 39, 9, 50, 15, 68, 90, 28, 28, 46, 28, 68, 19, 68, 46, 32, 29, 7, 62, 19, 2, 35, 47, 82, 58, 42, 42, 42, 42, 41, 33, 57, 62, 94, 46, 25, 0, 33, 12, 12, 12, 86, 86})));
        return layout;
    }

    /**
     * Padding is 20dp left and right, 16dp top and 15dp bottom. The title row takes weight 0 and
     * the loading frame weight 1, so the frame fills whatever height remains below the title after
     * its 20dp top margin.
     */
    private void setupLayout() {
        int dp20 = DensityUtil2.dp2px(context, 20);
        setPadding(dp20, DensityUtil2.dp2px(context, 16), dp20, DensityUtil2.dp2px(context, 15));
        setOrientation(VERTICAL);
        LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.weight = 0;
        addView(createTitleView(), titleViewLayoutParams);
        LayoutParams loadingLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        loadingLayoutParams.weight = 1;
        loadingLayoutParams.setMargins(0, DensityUtil2.dp2px(context, 20), 0, 0);

        addView(createLoadingLayout(), loadingLayoutParams);
    }

    private ViewGroup createWebContainer() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Routing callbacks to this object sends error and page-finished events from the web view
        // into onReceivedError and onPageFinished, which drive the visibility switches.
        NetworkUtil networkUtil = new NetworkUtil(context);
        webView = networkUtil.build();
        webView.setCallback(this);
        ActionResponder responder = webView.getResponder();
        // Switches to the error view when a bridge call comes from the matching source.
        JsHandler jsHandler = new JsHandler() {
            @Override
            public RouteResult<String> handle(ActionContext actionContext, RouteRequest routeRequest) {
                JSONObject params = routeRequest.getParams();
                Logger2.log(decrypt_string.decrypt(new int[]{1719, 211, 216, 244, 216, 217, 209, 222, 197, 218, 224, 222, 195, 223, 254, 217, 209, 216, 151, 223, 214, 217, 211, 219, 210, 246, 212, 195, 222, 216, 217, 151, 199, 214, 197, 214, 218, 196, 248, 213, 221, 141}) + params, new Object[0]);
                // If either the action context has no view or the request carries no params, the
                // handler returns a null result and never calls showError. A source that does not
                // match is logged and also returns a null result.
                if (actionContext.getView() != null && params != null) {
                    String api = routeRequest.getSource();
                    Logger2.log(decrypt_string.decrypt(new int[]{3197, 25, 18, 62, 18, 19, 27, 20, 15, 16, 42, 20, 9, 21, 52, 19, 27, 18, 93, 21, 28, 19, 25, 17, 24, 60, 30, 9, 20, 18, 19, 93, 28, 30, 9, 20, 18, 19, 71}) + api, new Object[0]);
                    if (decrypt_string.decrypt(new int[]{20827, 63, 52, 44, 53, 55, 52, 58, 63, 4, 56, 52, 53, 61, 50, 41, 54, 4, 58, 56, 47, 50, 52, 53}).equals(api)) {
                        showError();
                        // On a match the handler switches to the error view and returns a fixed
                        // string result, whereas every other path returns null.
                        return new RouteResult<>(decrypt_string.decrypt(new int[]{53165}));
                    }

                    Logger2.log(decrypt_string.decrypt(new int[]{27314, 246, 221, 197, 220, 222, 221, 211, 214, 243, 194, 217, 241, 221, 220, 212, 219, 192, 223, 246, 219, 211, 222, 221, 213, 146, 231, 220, 193, 199, 194, 194, 221, 192, 198, 215, 214, 146, 211, 209, 198, 219, 221, 220}));

                    return new RouteResult<>((String) null);
                } else {
                    return new RouteResult<>((String) null);
                }
            }
        };
        // The handler is registered under a fixed encoded name, so it only receives bridge calls
        // that target that name.
        responder.addHandler(decrypt_string.decrypt(new int[]{15910, 66, 73, 81, 72, 74, 73, 71, 66, 121, 69, 73, 72, 64, 79, 84, 75, 121, 85, 67, 84, 80, 79, 69, 67}), jsHandler);
        View webViewView = webView.getView();
        // The web view takes weight 1 with a 12dp bottom margin, while the button below it has a
        // fixed height and weight 0. This keeps the button pinned under the page however tall the
        // page is.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DensityUtil2.dp2px(context, 12));
        params.weight = 1;
        layout.addView(webViewView, params);

        int buttonHeight = DensityUtil2.dp2px(context, 44);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        params2.weight = 0;

        // Must come before addView, because createBottomButton is what creates the button.
        createBottomButton(buttonHeight);
        layout.addView(button, params2);

        return layout;
    }

    /**
     * errorShown is set before anything else, so a later onPageFinished cannot hide this state.
     * retryButton is enabled here, in contrast to the disabled state reload uses when url is
     * empty.
     */
    private void showError() {
        errorShown = true;
        progressBar.setVisibility(GONE);
        webContainer.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        retryButton.setText(decrypt_string.decrypt(new int[]{40202, 68807, 129210, 118698, 70263}));
        retryButton.setEnabled(true);
    }

    @Override
    public void onCloseWindow() {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    /**
     * Any reported load error is logged with its description and URL and switches to the error
     * view, whatever the error code.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Logger2.log(decrypt_string.decrypt(new int[]{34986, 206, 197, 233, 197, 196, 204, 195, 216, 199, 253, 195, 222, 194, 227, 196, 204, 197, 138, 197, 196, 248, 207, 201, 207, 195, 220, 207, 206, 239, 216, 216, 197, 216, 144}) + description + decrypt_string.decrypt(new int[]{33218, 226}) + failingUrl, new Object[0]);
        showError();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {

    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent) {
        return false;
    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageStarted(String pageUrl, Bitmap icon) {

    }

    @Override
    public void onOverrideUrl(String targetUrl) {

    }

    /**
     * When no error has been recorded since the last reload, the spinner and retryButton are
     * hidden and the page is revealed. When an error has been recorded, nothing changes.
     */
    @Override
    public void onPageFinished(String pageUrl) {
        Logger2.log(decrypt_string.decrypt(new int[]{4218, 30, 21, 57, 21, 20, 28, 19, 8, 23, 45, 19, 14, 18, 51, 20, 28, 21, 90, 13, 31, 24, 90, 21, 20, 42, 27, 29, 31, 60, 19, 20, 19, 9, 18, 31, 30}), new Object[0]);
        if (!errorShown) {
            progressBar.setVisibility(GONE);
            retryButton.setVisibility(GONE);
            webContainer.setVisibility(VISIBLE);
        }

    }

    /**
     * Every show triggers a fresh load, so reopening the dialog loads url again even after an
     * earlier success.
     */
    @Override
    void onShown() {
        reload();
    }

    /**
     * The same listener that the base class receives is attached to retryButton as well.
     * handleClick then tells the two targets apart.
     */
    @Override
    void bindClickListener(OnClickListener clickListener) {
        super.bindClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
    }

    /**
     * Only retryButton is handled in this override, and other targets fall through with no action
     * here. A click clears the error state by way of reload.
     */
    @Override
    void handleClick(View target) {
        if (target == retryButton) {
            Logger2.log(TAG3, decrypt_string.decrypt(new int[]{46382, 129978, 81071, 116750, 125463, 118713, 14, 121, 75, 76, 120, 71, 75, 89, 14, 124, 75, 66, 65, 79, 74}));
            reload();
        }
    }

    /**
     * A null or empty url never reaches the web view: the user sees a disabled retryButton with
     * its own label, so tapping it cannot loop into another reload. Otherwise errorShown is reset
     * and loading starts with the spinner showing. The web container keeps its current visibility,
     * so after an earlier success the spinner appears on top of the old page until onPageFinished
     * runs.
     */
    void reload() {
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(GONE);
            webContainer.setVisibility(GONE);
            retryButton.setVisibility(VISIBLE);
            retryButton.setText(decrypt_string.decrypt(new int[]{57179, 114154, 111634, 73815, 98767, 109171, 102586, 114484, 89324, 101517, 99946, 86654}));
            retryButton.setEnabled(false);
        } else {
            errorShown = false;
            retryButton.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            webView.loadUrl(url);
        }

    }
}
