/*
 * Exposes methods that JavaScript in a WebView page calls with a JSON string, and forwards each
 * call to the matching callback on a BridgeListener. Each bridge method follows the same path: it
 * reads the listener once, and if one is set it parses the string into a JSONObject, wraps it in a
 * BridgeMessage and hands it over. setListener must run before page calls have any effect, because
 * with no listener the string is not parsed at all. Parse errors are logged rather than thrown
 * back to the page, though how wide the catch is differs from method to method.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import android.webkit.JavascriptInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no state but the listener, so one instance can be registered as a JavaScript interface
 * and rewired by calling setListener again.
 */
public class JsBridge {

    /**
     * Holds the single receiver of every bridge call; while it is null, every bridge method
     * returns without doing anything.
     */
    private BridgeListener listener;

    /**
     * Replacing the listener redirects all later page calls, and passing null turns the bridge
     * off.
     */
    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    /**
     * H5 关闭视频落地页
     */
    @JavascriptInterface
    public void closeWebview(String json) {
        try {
            // Reads the field into a local once, so the null check and the call use the same
            // listener even if setListener changes it between the two.
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                // JSON parsing happens inside the null check, so a malformed string only causes a
                // log entry when a listener is present.
                bridgeListener.closeWebview2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so an exception thrown from inside closeWebview2
            // passes back to the caller; the tag and message are built at runtime by
            // decrypt_string.
            VADLog.w(decrypt_string.decrypt(new int[]{61291, 33, 56, 34, 5, 31, 14, 25, 13, 10, 8, 14}), decrypt_string.decrypt(new int[]{50441, 106, 101, 102, 122, 108, 94, 108, 107, 127, 96, 108, 126, 51, 41}), e);
        }
    }

    /**
     * H5 获取广告数据数据
     */
    @JavascriptInterface
    public void getAdsData(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.getAdsData2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (Exception e) {
            // This catch takes any Exception, including ones thrown by getAdsData2 itself, and
            // logs it as a warning with the exception attached.
            VADLog.w(decrypt_string.decrypt(new int[]{15174, 12, 21, 15, 40, 50, 35, 52, 32, 39, 37, 35}), decrypt_string.decrypt(new int[]{12323, 68, 70, 87, 98, 71, 80, 103, 66, 87, 66, 25, 3}), e);
        }
    }

    /**
     * H5 广告转化
     */
    @JavascriptInterface
    public void adsConvert(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.adsConvert2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            // Like closeWebview, this catches only parse errors, so a failure inside adsConvert2
            // is not swallowed here.
            VADLog.w(decrypt_string.decrypt(new int[]{57096, 66, 91, 65, 102, 124, 109, 122, 110, 105, 107, 109}), decrypt_string.decrypt(new int[]{59313, 208, 213, 194, 242, 222, 223, 199, 212, 195, 197, 139, 145}), e);
        }
    }

    /**
     * H5 监听视频状态的切换
     */
    @JavascriptInterface
    public void registerVideoStateChange(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                // Subscribing to video state changes goes through the same single-shot handoff,
                // and nothing here keeps track of registrations.
                bridgeListener.registerVideoStateChange2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{20375, 221, 196, 222, 249, 227, 242, 229, 241, 246, 244, 242}), decrypt_string.decrypt(new int[]{4227, 241, 230, 228, 234, 240, 247, 230, 241, 213, 234, 231, 230, 236, 208, 247, 226, 247, 230, 192, 235, 226, 237, 228, 230, 185, 163}), e);
        }
    }

    /**
     * H5 监听视频落地页ui元素的变化
     */
    @JavascriptInterface
    public void registerVisibilityStateChange(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                // A second call with the same JSON reaches the listener again, because duplicate
                // calls are not filtered out.
                bridgeListener.registerVisibilityStateChange2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{40159, 149, 140, 150, 177, 171, 186, 173, 185, 190, 188, 186}), decrypt_string.decrypt(new int[]{36012, 222, 201, 203, 197, 223, 216, 201, 222, 250, 197, 223, 197, 206, 197, 192, 197, 216, 213, 255, 216, 205, 216, 201, 239, 196, 205, 194, 203, 201, 150, 140}), e);
        }
    }

    /**
     * H5 控制视频状态的改变
     */
    @JavascriptInterface
    public void setVideoState(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                // The listener decides what a state change does; this method only parses the
                // payload and passes it on.
                bridgeListener.setVideoState2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{2230, 252, 229, 255, 216, 194, 211, 196, 208, 215, 213, 211}), decrypt_string.decrypt(new int[]{32348, 47, 57, 40, 10, 53, 56, 57, 51, 15, 40, 61, 40, 57, 102, 124}), e);
        }
    }

    /**
     * H5 停止motion
     */
    @JavascriptInterface
    public void closeWobbleObserver(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.closeWobbleObserver2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (Exception e) {
            // Unlike the JSONException handlers, this one appends the exception's string form to
            // the message and logs it at error level through VOpenLog, with no throwable argument.
            String msg = decrypt_string.decrypt(new int[]{30186, 137, 134, 133, 153, 143, 189, 133, 136, 136, 134, 143, 165, 136, 153, 143, 152, 156, 143, 152, 208, 202}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{32914, 216, 193, 219, 252, 230, 247, 224, 244, 243, 241, 247}), msg);
        }
    }

    /**
     * H5 发送埋点数据
     */
    @JavascriptInterface
    public void sendTrack(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.sendTrack2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            // Failures inside sendTrack2 that are not JSONException propagate, because only parse
            // errors are caught.
            VADLog.w(decrypt_string.decrypt(new int[]{65043, 89, 64, 90, 125, 103, 118, 97, 117, 114, 112, 118}), decrypt_string.decrypt(new int[]{36824, 171, 189, 182, 188, 140, 170, 185, 187, 179, 226, 248}), e);
        }
    }

    /**
     * H5 启动motion
     */
    @JavascriptInterface
    public void startWobbleObserver(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                // Start and stop of the observer are separate page calls, and this class does not
                // check whether a start came before a stop.
                bridgeListener.startWobbleObserver2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{38786, 241, 246, 227, 240, 246, 213, 237, 224, 224, 238, 231, 205, 224, 241, 231, 240, 244, 231, 240, 184, 162}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{61593, 211, 202, 208, 247, 237, 252, 235, 255, 248, 250, 252}), msg);
        }
    }

    @JavascriptInterface
    public void reduceTime(String json) {
    }

    /**
     * H5 减少广告停留时间
     */
    @JavascriptInterface
    public void reducePlayTime(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.reducePlayTime2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (Exception e) {
            // Catching any Exception means an error thrown by reducePlayTime2 is logged as text
            // instead of reaching the page.
            String msg = decrypt_string.decrypt(new int[]{8203, 121, 110, 111, 126, 104, 110, 91, 103, 106, 114, 95, 98, 102, 110, 49, 43}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{22640, 58, 35, 57, 30, 4, 21, 2, 22, 17, 19, 21}), msg);
        }
    }

    /**
     * H5 请求视频回调
     */
    @JavascriptInterface
    public void requestVideoCallback(String json) {
        try {
            BridgeListener bridgeListener = listener;
            if (bridgeListener != null) {
                bridgeListener.requestVideoCallback2(new BridgeMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            // Same narrow catch as sendTrack, with the warning logged through VADLog together with
            // the exception.
            VADLog.w(decrypt_string.decrypt(new int[]{6401, 75, 82, 72, 111, 117, 100, 115, 103, 96, 98, 100}), decrypt_string.decrypt(new int[]{59894, 132, 147, 135, 131, 147, 133, 130, 160, 159, 146, 147, 153, 181, 151, 154, 154, 148, 151, 149, 157, 204, 214}), e);
        }
    }

    /**
     * Callbacks have a one-to-one match with the bridge methods above, each receiving the parsed
     * payload. The caller does not switch threads before invoking them, so they run on whatever
     * thread made the JavaScript call.
     */
    public interface BridgeListener {

        /**
         * 关闭视频落地页
         */
        void closeWebview2(BridgeMessage message);

        /**
         * 获取广告数据数据
         */
        void getAdsData2(BridgeMessage message);

        /**
         * 广告转化
         */
        void adsConvert2(BridgeMessage message);

        /**
         * 监听视频状态的切换
         */
        void registerVideoStateChange2(BridgeMessage message);

        /**
         * 监听视频落地页ui元素的变化
         */
        void registerVisibilityStateChange2(BridgeMessage message);

        /**
         * 控制视频状态的改变
         */
        void setVideoState2(BridgeMessage message);

        /**
         * 停止motion
         */
        void closeWobbleObserver2(BridgeMessage message);

        /**
         * 发送埋点数据
         */
        void sendTrack2(BridgeMessage message);

        /**
         * 启动motion
         */
        void startWobbleObserver2(BridgeMessage message);

        /**
         * 减少广告停留时间
         */
        void reducePlayTime2(BridgeMessage message);

        /**
         * 请求视频回调
         */
        void requestVideoCallback2(BridgeMessage message);
    }
}
