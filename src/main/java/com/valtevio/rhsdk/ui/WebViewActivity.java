/*
 * Shows a web page full-screen under a one-button top bar, and hands some navigations to other
 * apps instead of loading them. onCreate builds the WebView, lays it out, configures its settings
 * and clients, then loads the URL extra when the launching Intent's type extra equals
 * OPEN_TYPE_MSDK. A WebViewClient sends URLs that match decoded prefixes, or that pass
 * parseScheme, to startActivity, and loads every other URL itself with an extra header.
 * baseFunction shows a progress dialog when a page starts and hides it when the page finishes or
 * six seconds later. Page scripts call back through JavascriptInterface to close the activity or
 * start a payment by reflection.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.phone.PhoneWindowManagerUtils;
import com.valtevio.rhsdk.verify.interfaces.IPayStateByGone;
import com.valtevio.rhsdk.view.ProgressWebView;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only so it can be the title button's listener; onClick has an
 * empty body, so tapping the button has no effect.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Value of the type extra that makes loadForURL load the URL extra into the WebView.
     */
    public static final int OPEN_TYPE_MSDK = 10001;
    /**
     * Value of the type extra that is accepted but loads nothing; any other value, including the
     * default 0 when the extra is absent, shows a tip instead.
     */
    public static final int OPEN_TYPE_OTHERS = 10002;
    /**
     * Created in onCreate before setContentViews, because the layout code adds this view to the
     * tree and then reads its layout params; moving the creation later would leave it null there.
     */
    ProgressWebView pWebView;
    /**
     * Created in initWebView before the WebViewClient is installed, so the page-start and
     * page-finish callbacks that use it always find it set.
     */
    BaseFunction baseFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which happens inside
        // setContentViews, or the platform rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pWebView = new ProgressWebView(this);
        // setContentViews must come before initWebView, since initWebView casts the WebView's
        // layout params to LinearLayout.LayoutParams, which exist only once the view sits inside
        // the LinearLayout.
        setContentViews();
        initWebView();
        // Runs last so the settings, download listener, JavaScript bridge and client are all in
        // place before the first load.
        loadForURL();
    }

    private void setContentViews() {
        // Root of the screen: a vertical LinearLayout with the bar on top and the WebView below
        // it.
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Inner RelativeLayout that holds the button; its params pin it to the bar's right edge
        // with 5-pixel margins.
        RelativeLayout leftButtonRelativeLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams leftButtonRelativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        Button titleButton = new Button(getApplicationContext());
        // The button label is decoded at runtime from the int array.
        titleButton.setText(decrypt_string.decrypt(new int[]{33248,233,69172,120638,126936,123887,233}));
        titleButton.setTextSize(16.0f);
        titleButton.setTextColor(Color.WHITE);
        titleButton.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException for text it cannot read as a color, so
        // the decoded value must stay in a form it accepts or layout fails in onCreate.
        titleButton.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{36088,219,193,193,193,193,193,193})));
        // Fixed id 38 for the button; no code in this class looks the button up by it.
        titleButton.setId(38);

        /** 设置按钮外间距*/
        leftButtonRelativeLayoutParams.setMargins(5, 5, 5, 5);
        /** 设置按钮处于父控件的右侧*/
        leftButtonRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        leftButtonRelativeLayout.setLayoutParams(leftButtonRelativeLayoutParams);
        leftButtonRelativeLayout.addView(titleButton);

        relativeLayout.setLayoutParams(relativeLayoutParam);
        relativeLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{11850,105,124,124,124,124,124,124})));
        relativeLayout.addView(leftButtonRelativeLayout);
        linearLayout.addView(relativeLayout);
        // Added without explicit params, so the WebView gets default LinearLayout params that
        // editWebViewHeight then changes.
        linearLayout.addView(pWebView);

        linearLayout.setBackgroundColor(Color.WHITE);

        setContentView(linearLayout);

        // Must follow the addView above, because before that the WebView has no layout params and
        // the cast in editWebViewHeight would fail.
        editWebViewHeight();
    }

    /**
     * 将webView高度设置成窗口高度
     */
    private void editWebViewHeight(){
        // The height comes from PhoneWindowManagerUtils for the SDK's context, not from this
        // activity; the cast below holds only because the WebView's parent is the LinearLayout
        // built in setContentViews.
        int originHeight = (int) PhoneWindowManagerUtils.getInstance(YDSDK.getInstance().getContext()).getWindowHeight();//获取原有高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pWebView.getLayoutParams();
        params.height = originHeight;
        pWebView.setLayoutParams(params);
    }

    /**
     * 初始化WebView的设置、下载监听、JS接口和WebViewClient
     */
    private void initWebView() {
        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);//初始化是否在播放的时候需要用户手势
        // A text zoom of 100 keeps page text at its authored size whatever font scale the system
        // uses.
        pWebView.getSettings().setTextZoom(100);
        pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        pWebView.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be on for page scripts to reach the bridge registered further down.
        pWebView.getSettings().setJavaScriptEnabled(true);
        pWebView.getSettings().setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{26131,70,71,85,62,43}));
        pWebView.getSettings().setUseWideViewPort(true);//, 满足使用 meta 视口标签的 HTML
        pWebView.getSettings().setLoadWithOverviewMode(true);//默认缩放级别编辑
        // LOAD_NO_CACHE makes every load go to the network, so pages never come back from the
        // WebView cache.
        pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // DOM storage is enabled so pages can use localStorage and sessionStorage.
        pWebView.getSettings().setDomStorageEnabled(true);
        // Any download the page starts is handed to another app: the URL becomes a Uri in an
        // Intent built from a decoded action. Every failure, including no app to handle it, is
        // swallowed, so neither the page nor the user hears about it.
        pWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    Uri uri = Uri.parse(url); // 设置一个URI地址
                    try {
                        Intent intent = new Intent(decrypt_string.decrypt(new int[]{49300,245,250,240,230,251,253,240,186,253,250,224,241,250,224,186,245,247,224,253,251,250,186,194,221,209,195}), uri);
                        WebViewActivity.this.startActivity(intent);
                    }catch (Exception e){

                    }


                } catch (Exception e) {

                }
            }
        });
        // Page scripts reach a JavascriptInterface under a decoded name; it receives the SDK's
        // context, which its constructor types as Activity.
        pWebView.addJavascriptInterface(new JavascriptInterface(YDSDK.getInstance().getContext()), decrypt_string.decrypt(new int[]{65117,23,60,43,60,46,62,47,52,45,41}));

        // Sets the height again from the display metrics in pixels; since this runs after
        // setContentViews, this value replaces the one editWebViewHeight set.
        int originHeight = getResources().getDisplayMetrics().heightPixels;//获取原有高
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pWebView.getLayoutParams();
        params.height = originHeight;
        pWebView.setLayoutParams(params);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{49689,52,52,52,52,52,52,52,52,52,52,52,52,52,119,124,110,57,91,120,106,124,95,108,119,122,109,112,118,119,49,48,52,52,52,52,52,52,52,52,52,52,52,52,52,52}));
        // Must be created before setWebViewClient below, because the client's page callbacks call
        // it unguarded inside their try blocks.
        baseFunction = new BaseFunction();

        pWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String schemePrefix = decrypt_string.decrypt(new int[]{38611,167,182,191,233});

                try {
                    if (url.startsWith(schemePrefix)) {

                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{31000,121,118,124,106,119,113,124,54,113,118,108,125,118,108,54,121,123,108,113,119,118,54,78,81,93,79}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{4863,104712,82871,84342,105018,84317,94408,92176,190,143,143,83697,82802,96208,89127,126462}));
                        }
                        return true;


                    }else if (url.startsWith(decrypt_string.decrypt(new int[]{15656,73,68,65,88,73,81,91,18}))) {

                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{31000,121,118,124,106,119,113,124,54,113,118,108,125,118,108,54,121,123,108,113,119,118,54,78,81,93,79}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{4863,104712,82871,84342,105018,84317,94408,92176,190,143,143,83697,82802,96208,89127,126462}));
                        }
                        return true;




                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{32683,222,219,220,217,219,145})) || (url.startsWith(UConfigs.FLAG))) {
                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{31000,121,118,124,106,119,113,124,54,113,118,108,125,118,108,54,121,123,108,113,119,118,54,78,81,93,79}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{4863,104712,82871,84342,105018,84317,94408,92176,190,143,143,83697,82802,96208,89127,126462}));
                        }
                        return true;


                    }else if (url.startsWith(decrypt_string.decrypt(new int[]{59502,25,11,7,22,7,0,84,65,65}))) {
                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{31000,121,118,124,106,119,113,124,54,113,118,108,125,118,108,54,121,123,108,113,119,118,54,78,81,93,79}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{4863,104712,82871,84342,105018,84317,94408,92176,190,143,143,83697,82802,96208,89127,126462}));
                        }
                        return true;

                    }
                    // URLs that parseScheme accepts are parsed as intent: URIs; a decoded category
                    // is added and the component cleared, so the system picks the target from
                    // action, data and categories. If parsing or starting throws, the trace is
                    // printed and the code falls through to loading the URL in the WebView.
                    if (parseScheme(url)) {
                        try {
                            Intent intent =
                                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(decrypt_string.decrypt(new int[]{7693,108,99,105,127,98,100,105,35,100,99,121,104,99,121,35,110,108,121,104,106,98,127,116,35,79,95,66,90,94,76,79,65,72}));
                            // forbid explicit call
                            intent.setComponent(null);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Both the header name and its value are decoded at runtime, and the header is
                    // sent only with loads that go through this path.
                    extraHeaders.put(decrypt_string.decrypt(new int[]{64687,253,202,201,202,221,202,221}), decrypt_string.decrypt(new int[]{16086,190,162,162,166,165,236,249,249,161,161,161,248,165,172,175,178,162,174,248,181,185,187,249,191,184,178,179,174,248,190,162,187,186}));
                    view.loadUrl(url, extraHeaders);
                    return super.shouldOverrideUrlLoading(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when something in the try block throws; returning false lets the
                // WebView load the URL itself.
                return false;

            }


            // The system calls the String variant on API levels below 24, where the request
            // variant does not exist. This copy repeats the routing with its own decoded strings,
            // so a change to the prefixes, header or tips has to be made in both methods.
            @Deprecated
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: SDK_INT 23 (M) continues to the routing below, while 24 returns false
                // at once and leaves routing to the request-based variant.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M ) {
                    return false;
                }
                String schemePrefix = decrypt_string.decrypt(new int[]{17236,32,49,56,110});

                try {
                    if (url.startsWith(schemePrefix)) {

                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{41488,113,126,116,98,127,121,116,62,121,126,100,117,126,100,62,113,115,100,121,127,126,62,70,89,85,71}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{53608,88735,98336,101089,88493,101066,111455,109447,41,24,24,99686,98533,111687,106416,77417}));
                        }
                        return true;


                    }else if (url.startsWith(decrypt_string.decrypt(new int[]{39177,104,101,96,121,104,112,122,51}))) {

                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{41488,113,126,116,98,127,121,116,62,121,126,100,117,126,100,62,113,115,100,121,127,126,62,70,89,85,71}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{53608,88735,98336,101089,88493,101066,111455,109447,41,24,24,99686,98533,111687,106416,77417}));
                        }
                        return true;


                    } else if (url.startsWith(decrypt_string.decrypt(new int[]{40829,8,13,10,15,13,71})) || (url.startsWith(UConfigs.FLAG))) {
                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{41488,113,126,116,98,127,121,116,62,121,126,100,117,126,100,62,113,115,100,121,127,126,62,70,89,85,71}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{53608,88735,98336,101089,88493,101066,111455,109447,41,24,24,99686,98533,111687,106416,77417}));
                        }
                        return true;


                    }else if (url.startsWith(decrypt_string.decrypt(new int[]{28979,68,86,90,75,90,93,9,28,28}))) {
                        try {
                            Intent intent=new Intent(decrypt_string.decrypt(new int[]{41488,113,126,116,98,127,121,116,62,121,126,100,117,126,100,62,113,115,100,121,127,126,62,70,89,85,71}));
                            intent.setData(Uri.parse(url.toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{53608,88735,98336,101089,88493,101066,111455,109447,41,24,24,99686,98533,111687,106416,77417}));
                        }
                        return true;

                    }
                    if (parseScheme(url)) {
                        try {
                            Intent intent =
                                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(decrypt_string.decrypt(new int[]{12311,118,121,115,101,120,126,115,57,126,121,99,114,121,99,57,116,118,99,114,112,120,101,110,57,85,69,88,64,68,86,85,91,82}));
                            // forbid explicit call
                            intent.setComponent(null);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Same extra header as in the request variant, decoded from separate arrays.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put(decrypt_string.decrypt(new int[]{1072,98,85,86,85,66,85,66}), decrypt_string.decrypt(new int[]{1425,249,229,229,225,226,171,190,190,230,230,230,191,226,235,232,245,229,233,191,242,254,252,190,248,255,245,244,233,191,249,229,252,253}));
                    view.loadUrl(url, extraHeaders);
                    return super.shouldOverrideUrlLoading(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Hides the progress dialog once the page has loaded; an exception from the logger or
            // the dialog is caught and printed so it cannot break page loading.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{60940,33,33,33,33,33,33,33,33,33,33,33,33,33,99,98,92,109,107,105,74,101,98,101,127,100,105,104,36,37,33,33,33,33,33,33,33,33,33,33,33,33,33,33}) + baseFunction);
                    baseFunction.hideProgressDialog(WebViewActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    super.onPageStarted(view, url, favicon);
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39663,194,194,194,194,194,194,194,194,194,194,194,194,194,128,129,191,142,136,138,188,155,142,157,155,138,139,199,198,194,194,194,194,194,194,194,194,194,194,194,194,194,194,194}) + baseFunction);
                    // Every page start shows the dialog with a decoded message and posts its own
                    // hide, 6000 ms later, to the main thread, so a page that never reports
                    // finishing still loses the dialog.
                    baseFunction.showProgressDialog(WebViewActivity.this, decrypt_string.decrypt(new int[]{26743,80605,80620,80599,124682,75354,84049}));
                    //6秒后自动关闭
                    ThreadServiceUtil.get().mainThread().postDelayed(() -> {
                        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2629,39,36,54,32,3,48,43,38,49,44,42,43,99742,87267,90627,89453,86495,94131,89133,83225,98157,83022,99742,98825,105685,102282}));
                        baseFunction.hideProgressDialog(WebViewActivity.this);
                    },6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Turns off the over-scroll glow and bounce at the edges of the page.
        pWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    //判断url是否需要作为intent打开
    public  boolean parseScheme(String url) {
        if (url
                .contains(decrypt_string.decrypt(new int[]{55246,190,162,175,186,168,161,188,163,175,190,167,225,189,186,175,188,186,175,190,190}))) {
            return true;
        } else if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
                && url.contains(decrypt_string.decrypt(new int[]{8618,218,198,203,222,204,197,216,199,203,218,195}))) {
            if (url.contains(decrypt_string.decrypt(new int[]{12756,167,160,181,166,160,181,164,164}))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据打开方式加载数据
     */
    private void loadForURL(){
        // Reads the type extra twice; an absent extra yields 0, which matches neither constant and
        // ends in the tip branch.
        if (getIntentTYPEData() == OPEN_TYPE_MSDK){
            // Only this branch reads the URL extra, and it trims surrounding whitespace before
            // loading.
            pWebView.loadUrl(getIntentURLData().trim());
        }else if (getIntentTYPEData() == OPEN_TYPE_OTHERS){

        }else {
            ResourceHelper.showTipStr(getApplicationContext(), decrypt_string.decrypt(new int[]{56911,114079,108405,74069,113504,102551,102325,84822,99,87480,101765,113593,89627,107188,108727,102204,99821,112962,102645,100887}));
        }
    }

    /**
     * 获取intent 中的加载网页的String
     * @return
     */
    private String getIntentURLData(){
        // Reads the URL under a decoded extra key; getStringExtra returns null when the key is
        // missing.
        return getIntent().getStringExtra(decrypt_string.decrypt(new int[]{56402,39,32,62,31,1,22,25}));
    }

    /**
     * 获取intent 中的打开WebView的方式，类型为int
     * @return
     */
    private Integer getIntentTYPEData(){
        // The default of 0 is what loadForURL sees when the launching Intent carries no type.
        return getIntent().getIntExtra(decrypt_string.decrypt(new int[]{433,197,200,193,212}), 0);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Each lifecycle override in this class only delegates to Activity and adds no behaviour
        // of its own.
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not call setIntent, so getIntentURLData and getIntentTYPEData keep
        // reading the Intent the activity was started with.
        super.onNewIntent(intent);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press sets the static YDLogger.DEBUG_MODES flag to true, and it stays on for all
        // later logging through that class.
        YDLogger.DEBUG_MODES = true;
        //如果是返回键且网页可后退,则网页后退
        if (keyCode == event.KEYCODE_BACK && pWebView.canGoBack()) {
            pWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for a null result Intent, so the extras lookup below never runs on null.
        if (data == null) {
            return;
        }
        /**
         * 解析返回结果
         */
        String result = data.getExtras() == null ? null : data.getExtras().getString(decrypt_string.decrypt(new int[]{22200,202,221,203,205,212,204,251,215,220,221}));
        if (!TextUtils.isEmpty(result)) {
            result.equalsIgnoreCase(decrypt_string.decrypt(new int[]{226,145,151,129,129,135,145,145}));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件回调
     * @param view
     */
    @Override
    public void onClick(View view) {

    }


    //给网页提供的JS接口
    public class JavascriptInterface {

        /**
         * Activity used to post work to the UI thread; each bridge method returns early when it is
         * null.
         */
        private Activity context;

        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        /**
         * Page scripts call this on a WebView background thread, so finish is posted with
         * runOnUiThread; finish here resolves to the enclosing WebViewActivity, not to context.
         */
        @android.webkit.JavascriptInterface
        public void back2Game() {
            if (context == null) {
                return;
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        /**
         * Logs each argument and puts the four strings in a map under decoded keys. It then loads
         * a class by decoded name and calls a decoded method taking Activity and Map on a new
         * instance, passing this activity; newInstance needs a no-argument constructor it can
         * reach.
         */
        @android.webkit.JavascriptInterface
        public void wechatMiniPay(String orderId, String orderNumber, String price,String productName)  {
            if (context == null){
                // Logs a decoded message and returns before any parameters are gathered.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{17018,25,21,20,14,31,2,14,71,20,15,22,22,64}));
                return;
            }
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{33463,195,216,220,210,217,254,211,138,238,238,141}));
            Map<String, Object> paramsMap = new HashMap<>();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{54396,8,19,23,25,18,53,24,70})+orderId);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{21420,205,220,220,229,200,150})+orderNumber);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{39135,178,182,177,182,143,173,176,184,173,190,178,150,187,229})+price);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{18766,35,39,32,39,30,60,33,41,60,47,35,26,55,62,43,116})+productName);
            paramsMap.put(decrypt_string.decrypt(new int[]{43721,189,166,162,172,167,150,160,173}),orderId);
            paramsMap.put(decrypt_string.decrypt(new int[]{58195,50,35,35,26,55}),orderNumber);
            paramsMap.put(decrypt_string.decrypt(new int[]{17027,238,234,237,234,211,241,236,228,241,226,238,202,231}),price);
            paramsMap.put(decrypt_string.decrypt(new int[]{49698,79,75,76,75,114,80,77,69,80,67,79,118,91,82,71}),productName);

            Class<?> wechatXcx = null;
            try {
                wechatXcx = Class.forName(decrypt_string.decrypt(new int[]{40243,80,92,94,29,95,92,84,90,93,29,64,87,88,29,122,100,86,80,91,82,71,126,90,93,90,99,82,74,64}));
                if (wechatXcx == null){
                    return;
                }
            } catch (Exception e) {
                // A class that cannot be loaded shows a decoded tip and stops here, before any
                // method lookup.
                ResourceHelper.showTipStr(getApplicationContext(),decrypt_string.decrypt(new int[]{31527,73415,71666,73224,79359,99371,127184,129907,67548,73861,72746,79261,77695}));
                return;
            }
            String methodName = decrypt_string.decrypt(new int[]{7210,77,79,94,99,103,67,68,67,122,75,83,89});
            try {
                // getDeclaredMethod needs the exact parameter types Activity and Map;
                // setAccessible lets the call reach a method that is not public.
                Method method = wechatXcx.getDeclaredMethod(methodName, Activity.class,Map.class);
                method.setAccessible(true);
                method.invoke(wechatXcx.newInstance(),WebViewActivity.this,paramsMap);
                return;
            } catch (Exception e) {
            }
            // Reached only when the lookup, the instance creation or the invoke throws; the tip is
            // the same one shown when the class cannot be loaded.
            ResourceHelper.showTipStr(getApplicationContext(),decrypt_string.decrypt(new int[]{31527,73415,71666,73224,79359,99371,127184,129907,67548,73861,72746,79261,77695}));
        }

    }

    /**
     * Static holder for the payment callback, written through setGoPay and read through getGoPay;
     * being static, it outlives any single activity instance, and no method in this class reads it
     * itself.
     */
    static IPayStateByGone goPay = null;
    public static IPayStateByGone getGoPay() {
        return goPay;
    }

    public static void setGoPay(IPayStateByGone goPay) {
        WebViewActivity.goPay = goPay;
    }
}
