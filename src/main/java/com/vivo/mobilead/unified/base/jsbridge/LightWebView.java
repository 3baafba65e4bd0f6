/*
 * Hosts a lightweight ad component page in a WebView that can also act as a virtual-view component
 * and as a video player listener. loadLightComponent resets the load flags and installs a client
 * that records page finish and load errors. It then registers a JsBridge whose listener serves
 * page requests before loading the page URL. Page requests store callback ids and threshold values
 * in fields. Later native events (view visibility, video progress and state, shake) read those
 * fields and push results back through sendMessage. That method posts a script evaluation onto the
 * handler. isReady turns true only after the page finishes and its ad-data request has been
 * answered successfully.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.ad.privacy.ShakeController;
import com.vivo.ad.privacy.ShakeDetector;
import com.vivo.ad.privacy.ShakeInteraction;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ad.AdModel;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.unified.base.widget.listener.InteractionListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TrackUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util2.BaseWebView;
import com.vivo.mobilead.web.WebViewClientWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class LightWebView extends BaseWebView implements IView, VideoPlayerListener {

    /**
     * Receives the shake click only after the shake event has already been sent to the page.
     */
    private InteractionListener interactionListener;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates this view. sendMessage relies on it to run scripts there.
     */
    private Handler uiHandler = new Handler();

    public LightWebView(Context context, boolean isSkipELike) {
        super(context, isSkipELike);
    }

    /**
     * The IView layout and measure methods each delegate straight to the matching View method.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    /**
     * Set by a WebView load error, or when getAdsData2 cannot build its JSON reply.
     */
    public boolean hasError() {
        return hasLoadError;
    }

    /**
     * Both flags are cleared at the start of loadLightComponent, so readiness always refers to the
     * current load.
     */
    public boolean isReady() {
        return pageFinished && renderReady;
    }


    /**
     * 从父布局移除，并释放桥接监听与摇一摇控制器
     */
    public void releaseComponent() {
        // Detaches only when the parent is a ViewGroup. It then drops the bridge listener, the
        // video bridge and the convert listener, and stops any running shake observer.
        ViewParent viewParent = getParent();
        if(viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(this);
        }
        if(jsBridge != null) {
            jsBridge.setListener(null);
        }
        videoBridge = null;
        if(shakeInteraction != null) {
            shakeInteraction.stop();
            shakeInteraction = null;
        }
        adsConvertListener = null;
    }

    @Override
    public void measureComponent(int widthSpec, int heightSpec) {
        measure(widthSpec, heightSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view counts as visible only when it is VISIBLE, its window has focus and is VISIBLE,
        // and it is attached. The same test runs in five callbacks. attachedVisible caches the
        // last result, so dispatchVisibility fires only on a real change; for example, losing
        // window focus while shown turns true into false and dispatches HIDDEN.
        boolean newVisibility = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (newVisibility != attachedVisible) {
            attachedVisible = newVisibility;
            dispatchVisibility(newVisibility);
        }
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean newVisibility = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (newVisibility != attachedVisible) {
            attachedVisible = newVisibility;
            dispatchVisibility(newVisibility);
        }
    }

    @Override
    public void onVideoCompletion() {
        // Video state callbacks go out only after the page has registered through
        // registerVideoStateChange2. Pause, completion and error report the last progress
        // position, or -1 if no progress has arrived yet.
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.COMPLETED, videoPosition).toJson()))
                    .setCallback(videoCallbackId));
        }
    }

    @Override
    public void onVideoPause() {
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.PAUSED, videoPosition).toJson()))
                    .setCallback(videoCallbackId));
        }
    }

    @Override
    public void onVideoResume() {
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.PLAYING, videoPosition).toJson()))
                    .setCallback(videoCallbackId));
        }
    }

    @Override
    public void onVideoStart() {
        // Start always reports position 0, not the cached videoPosition.
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.PLAYING, 0).toJson()))
                    .setCallback(videoCallbackId));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Uses the visibility argument rather than getVisibility(); that argument belongs to
        // changedView, which may be an ancestor of this view.
        boolean newVisibility = visibility == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (newVisibility != attachedVisible) {
            attachedVisible = newVisibility;
            dispatchVisibility(newVisibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        boolean newVisibility = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (newVisibility != attachedVisible) {
            attachedVisible = newVisibility;
            dispatchVisibility(newVisibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean newVisibility = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE
                && isAttachedToWindow();
        if (newVisibility != attachedVisible) {
            attachedVisible = newVisibility;
            dispatchVisibility(newVisibility);
        }
    }

    /**
     * 通知前端Activity前后台状态
     */
    public void setActivityForeground(boolean isForeground) {
        // Sent as an EVENT under a fixed callback name, with a single boolean in its data. Any
        // exception while building it is swallowed, and then nothing is sent.
        try {
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{10077, 60, 57, 11, 52, 46, 52, 63, 49, 56}), isForeground);
            sendMessage(new BridgeCommand()
                    .setCallback(decrypt_string.decrypt(new int[]{57235, 246, 235, 227, 225, 246, 224, 224, 210, 247, 192, 251, 252, 228}))
                    .setStatus(BridgeCommand.Status.EVENT)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS, data))
            );
        } catch (Exception e) {}
    }

    /**
     * 设置Webview手势交互监听
     */
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * A new bridge is created on each load; releaseComponent clears its listener.
     */
    private JsBridge jsBridge;
    /**
     * Callback id the page registered for visibility changes; while it is null, dispatchVisibility
     * sends nothing to the page.
     */
    private String callbackId;
    private boolean pageFinished;
    private boolean renderReady;
    private boolean hasLoadError;
    /**
     * Callback id for video state reports; every onVideo* report is skipped while it is null.
     */
    private String videoCallbackId;

    private AdsConvertListener adsConvertListener;
    public void setJSVideoBridge(VideoBridgeListener listener) {
        this.videoBridge = listener;
    }

    public void setOnAdsConvertListener(AdsConvertListener listener) {
        this.adsConvertListener = listener;
    }

    private VideoBridgeListener videoBridge;
    private ShakeInteraction shakeInteraction;

    /**
     * Native player controls driven by page requests. The listener calls play, pause,
     * reducePlayTime and release through TaskExecutor.runOnMainThread.
     */
    public interface VideoBridgeListener {
        void play();
        void pause();
        void reducePlayTime(int reduceTime);

        void release();
    }

    public interface AdsConvertListener {
        void onAdsConvert(boolean isAdsConvert);
    }

    /**
     * Last visibility passed to dispatchVisibility. It starts false, so the first visible
     * computation triggers a dispatch.
     */
    private boolean attachedVisible;

    /**
     * -1 until the first onVideoProgress call.
     */
    private long videoPosition = -1;

    /**
     * Threshold state for a one-shot callback: thresholdSent is reset by each
     * requestVideoCallback2 and set once the callback fires.
     */
    private boolean thresholdSent;
    private long thresholdTime;
    private String thresholdUrl;
    /**
     * 加载轻量级组件
     */
    public void loadLightComponent(final AdData adData, ViewGroup parent, final String posId) {
        // Without countdown info there is no URL to load, so the method returns before touching
        // any state.
        if(adData == null || adData.getCountdownInfo() == null){
            return;
        }
        isCookieAccess = adData.isSplashType();
        // These flags are reset so a reused view does not report readiness or errors from an
        // earlier load.
        pageFinished = false;
        renderReady = false;
        hasLoadError = false;
        callbackId = null;
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClientWrapper(getContext(), this, this,
                adData.isSplashType(),
                false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // One half of isReady; the other half is renderReady, set in getAdsData2.
                pageFinished = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the error for hasError and reports it along with the ad data and position
                // id.
                hasLoadError = true;
                ReportUtil.reportLightComponentsError(adData, posId, 4, 2);
            }
        });
        jsBridge = new JsBridge();
        jsBridge.setListener(new JsBridge.BridgeListener() {
            @Override
            public void setVideoState2(BridgeMessage message) {
                // Runs on the main thread. Reads the position value with default -1: 0 pauses, 1
                // plays, and any other value, including a missing key, does nothing.
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = message.getData();
                        int position = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55527, 148, 147, 134, 147, 130}), data, -1);
                        if(position == 0){
                            if(videoBridge != null) {
                                videoBridge.pause();
                            }
                        }else if(position == 1){
                            if(videoBridge != null) {
                                videoBridge.play();
                            }
                        }
                    }
                });
            }

            @Override
            public void sendTrack2(BridgeMessage message) {
                // The extra object is serialized when present, and a fixed decrypted string is
                // used otherwise. Both values go to TrackUtil together with the static
                // AdModel.sourceType.
                JSONObject data = message.getData();
                String eventId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54108, 48, 61, 62, 57, 48}), data);
                JSONObject extra = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{4596, 132, 149, 134, 149, 153, 135}), message.getData());
                String extraStr = extra != null ? extra.toString() : decrypt_string.decrypt(new int[]{60478});
                TrackUtil.reportTrack(
                        adData,
                        AdModel.sourceType,
                        posId,
                        eventId,
                        extraStr,
                        null,
                        null
                );
            }

            @Override
            public void reducePlayTime2(BridgeMessage message) {
                // Acts only when the key is present and the value is not negative. optInt yields 0
                // for a value that cannot be read as a number, so such input calls
                // reducePlayTime(0).
                TaskExecutor.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject extra = message.getData();
                        if(extra != null) {
                            String key = decrypt_string.decrypt(new int[]{3821, 159, 136, 137, 152, 142, 136, 169, 152, 159, 140, 153, 132, 130, 131});
                            if(extra.has(key)) {
                                int reduceTime = extra.optInt(key);
                                if(videoBridge != null && reduceTime >= 0) {
                                    videoBridge.reducePlayTime(reduceTime);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void closeWobbleObserver2(BridgeMessage message) {
                // Unlike most handlers, this one is not posted to the main thread; it stops and
                // drops the observer directly, and does nothing if none exists.
                if(shakeInteraction != null) {
                    shakeInteraction.stop();
                    shakeInteraction = null;
                }
            }

            @Override
            public void closeWebview2(BridgeMessage message) {
                // Only the video bridge is released; this view stays in its parent.
                TaskExecutor.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if(videoBridge != null) {
                            videoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void startWobbleObserver2(BridgeMessage message) {
                // Creates the observer only once; later calls do nothing until
                // closeWobbleObserver2 clears it. The display config comes from the tertiary ad's
                // extra when both exist.
                if(shakeInteraction == null) {
                    shakeInteraction = new ShakeInteraction(getContext());
                    shakeInteraction.setType(3);
                    BaseAdInfo tertiaryAd = adData.getTertiaryAd();
                    if(tertiaryAd != null) {
                        AdDisplayConfig config = tertiaryAd.getExtra();
                        if(config != null) {
                            shakeInteraction.setDisplayConfig(config);
                        }
                    }
                    // tertiaryAd is passed even when it is null. The listener's onShake first
                    // sends an EVENT to the page, then forwards the click to interactionListener.
                    ShakeController controller = new ShakeController(getContext(), tertiaryAd, shakeInteraction, new ShakeDetector(getContext()), new InteractionListener() {
                        @Override
                        public void onSlide(View view, AdClickInfo adClickInfo) {}

                        @Override
                        public void onShake(AdClickInfo adClickInfo) {
                            BridgeCommand command = new BridgeCommand()
                                    .setCallback(decrypt_string.decrypt(new int[]{1753, 174, 182, 187, 187, 181, 188, 154, 184, 181, 181, 187, 184, 186, 178}))
                                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS, new JSONObject()))
                                    .setStatus(BridgeCommand.Status.EVENT);
                            sendMessage(command);
                            if(interactionListener != null) {
                                interactionListener.onShake(adClickInfo);
                            }
                        }
                    }, null, false);
                    shakeInteraction.setShakeController(controller);
                    // Starts at once only if the view is visible now; otherwise dispatchVisibility
                    // starts it on the next change to visible.
                    if(attachedVisible) {
                        shakeInteraction.setActive(true);
                        shakeInteraction.start();
                    }
                }
            }

            @Override
            public void requestVideoCallback2(BridgeMessage message) {
                // Resetting the flag re-arms the one-shot callback. A missing or zero time
                // disables it, because onVideoProgress requires thresholdTime > 0.
                thresholdSent = false;
                thresholdTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{16916, 96, 125, 121, 113}), message.getData());
                thresholdUrl = message.getCallbackId();
            }

            @Override
            public void registerVisibilityStateChange2(BridgeMessage message) {
                // Only the latest registration is kept. No state is sent now, so the first reply
                // comes on the next visibility change.
                callbackId = message.getCallbackId();
            }

            @Override
            public void getAdsData2(BridgeMessage message) {
                JSONObject extra;
                try {
                    // The countdown info's md5 text is parsed as a JSON object. A parse failure
                    // jumps to the catch block, which sends a FAILURE callback and sets
                    // hasLoadError instead of renderReady.
                    String dataStr = adData.getCountdownInfo() != null ? adData.getCountdownInfo().getMd5() : decrypt_string.decrypt(new int[]{50443});
                    extra = new JSONObject();
                    extra.put(decrypt_string.decrypt(new int[]{54239, 186, 167, 171, 186, 177, 172, 182, 176, 177}), new JSONObject(dataStr));
                    BridgeCommand command = new BridgeCommand()
                            .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS, extra))
                            .setStatus(BridgeCommand.Status.CALLBACK)
                            .setCallback(message.getCallbackId());
                    sendMessage(command);
                    // Set only after the reply is queued, which completes the isReady condition
                    // together with pageFinished.
                    renderReady = true;
                } catch (JSONException e) {
                    BridgeCommand command = new BridgeCommand()
                            .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.FAILURE, null))
                            .setStatus(BridgeCommand.Status.CALLBACK)
                            .setCallback(message.getCallbackId());
                    sendMessage(command);
                    hasLoadError = true;
                }
            }

            @Override
            public void adsConvert2(final BridgeMessage message) {
                TaskExecutor.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject data = message.getData();
                        // A value of 0 means convert, so 0 calls onAdsConvert(true) and any other
                        // value calls onAdsConvert(false).
                        int isConvert = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{5497, 26, 21, 16, 26, 18, 56, 11, 28, 24}), data);
                        if(adsConvertListener != null) {
                            adsConvertListener.onAdsConvert(isConvert == 0);
                        }
                    }
                });
            }

            @Override
            public void registerVideoStateChange2(BridgeMessage message) {
                videoCallbackId = message.getCallbackId();
            }
        });
        // The interface is added before loadUrl because the WebView exposes added interfaces to
        // the next page it loads.
        addJavascriptInterface(jsBridge, decrypt_string.decrypt(new int[]{24737, 207, 192, 213, 200, 215, 196, 230, 205, 206, 195, 192, 205}));
        loadUrl(adData.getCountdownInfo().getUrl());
    }

    /**
     * 发信息给前端，执行JS回调
     */
    public void sendMessage(final BridgeCommand command) {
        // A null command is ignored. Posting to uiHandler lets any thread call this method. The
        // command's JSON is wrapped in a decrypted script prefix and suffix, and the script's
        // result is discarded.
        if(command != null) {
            uiHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    evaluateJavascript(decrypt_string.decrypt( new int[]{56734, 244, 255, 232, 255, 237, 253, 236, 247, 238, 234, 164, 212, 205, 220, 236, 247, 250, 249, 251, 176, 193, 246, 255, 240, 250, 242, 251, 211, 251, 237, 237, 255, 249, 251, 216, 236, 241, 243, 223, 238, 238, 182}) + command.toJson() + decrypt_string.decrypt( new int[]{53282, 11, 25}), null);
                }
            });
        }
    }

    @Override
    public void onVideoPrepared() {
        // Prepared is always reported with position 0.
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.PREPARED, 0).toJson()))
                    .setCallback(videoCallbackId));
        }
    }

    @Override
    public void onVideoStop() {

    }

    /**
     * Starts or stops the shake observer to match the new visibility. It then sends VISIBLE or
     * HIDDEN to the page, but only if a visibility callback is registered.
     */
    private void dispatchVisibility(boolean visibility) {
        if(shakeInteraction != null) {
            if(visibility) {
                shakeInteraction.setActive(true);
                shakeInteraction.start();
            } else {
                shakeInteraction.setActive(false);
                shakeInteraction.stop();
            }
        }
        if(callbackId != null) {
            BridgeCommand.VisibilityPayload visibilityPayload = new BridgeCommand.VisibilityPayload(
                    visibility ? BridgeCommand.Visibility.VISIBLE : BridgeCommand.Visibility.HIDDEN);
            BridgeCommand command = new BridgeCommand();
            command.setCallback(callbackId);
            command.setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS, visibilityPayload.toJson()));
            command.setStatus(BridgeCommand.Status.CALLBACK);

            sendMessage(command);
        }
    }

    /**
     * Reports ERROR with the last cached position; the time, duration and msg arguments are not
     * sent.
     */
    @Override
    public void onVideoError(int time, int duration, String msg) {
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.ERROR, videoPosition).toJson()))
                    .setCallback(videoCallbackId));
        }
    }

    @Override
    public void onVideoProgress(long position, long duration) {
        // The position is cached before any report so later pause, completion and error reports
        // reuse it. With a thresholdTime of 5000, progress 4800 sends nothing extra, 5100 fires
        // the threshold callback once, and later progress skips it until a new request.
        videoPosition = position;
        if(videoCallbackId != null) {
            sendMessage(new BridgeCommand().setStatus(BridgeCommand.Status.CALLBACK)
                    .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS,
                            new BridgeCommand.VideoPayload(BridgeCommand.VideoState.PLAYING, position).toJson()))
                    .setCallback(videoCallbackId));
        }
        if(!thresholdSent) {
            if(thresholdUrl != null && thresholdTime > 0 && position >= thresholdTime) {
                thresholdSent = true;
                BridgeCommand command = new BridgeCommand()
                        .setPayload(new BridgeCommand.Payload(BridgeCommand.Target.SUCCESS, null))
                        .setCallback(thresholdUrl)
                        .setStatus(BridgeCommand.Status.CALLBACK);
                sendMessage(command);
            }
        }
    }

    @Override
    public void onVideoInfo(int what) {

    }
}
