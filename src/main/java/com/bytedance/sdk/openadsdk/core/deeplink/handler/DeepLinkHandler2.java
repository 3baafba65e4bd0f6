/*
 * Resolves an ad's deep link and tries to open it as an Android intent, acting as one link in a
 * chain of LinkHandler objects that hands control to the next handler when it cannot open the link
 * itself. handle first tries a URL stored in the ad's item configs, then the URL built from the
 * action info; openUrl rewrites the link, builds the intent and passes it to launchIntent, which
 * starts the activity and reports the outcome through AdEventReporter and an optional SDK Bridge.
 * The setters should be called before handle, because deepLinkEnabled, trackDownload and
 * callbackDone decide which events are sent. prepareIntent can register a one-shot lifecycle
 * listener that shows a confirmation dialog through openAppStore.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.config.ItemConfigs;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.LinkHandler;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.WebJumpHandler;
import com.bytedance.sdk.openadsdk.core.url.UrlRewriter;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeepLinkHandler2 implements LinkHandler {
    private boolean callbackDone;
    /**
     * Handler that handle delegates to when no URL can be built, or when a deep link fails while
     * deepLinkEnabled is set; may be null, in which case handle returns false.
     */
    private LinkHandler next;
    /**
     * May be null; getConfig replaces null with a fresh ActionInfo.
     */
    private ActionInfo config;
    private AdModel adModel;
    private String adTag;
    private Context context;
    /**
     * Key into the ad's item configs that openStoredUrl looks up; an empty value skips the
     * stored-URL path.
     */
    private String url;
    private FallbackListener fallbackListener;
    /**
     * Switches the event labels sent on success and failure, and turns on the scheme event logged
     * in openUrl.
     */
    private boolean trackDownload = false;
    /**
     * When set, events go first through the bridge, type-2 fallbacks are skipped in handle, and
     * failed opens fall through to the next handler.
     */
    private boolean deepLinkEnabled = false;
    /**
     * Set once a failure label has been sent by trackEvent, so later failures on this handler send
     * neither the bridge call nor the event again.
     */
    private boolean fallbackReported;
    private Bridge bridge;

    public DeepLinkHandler2(LinkHandler linkHandler, AdModel adModel, String adTag, ActionInfo actionInfo, Context context) {
        this.next = linkHandler;
        this.adModel = adModel;
        this.adTag = adTag;
        this.context = context;
        this.config = actionInfo;
        // Read once at construction; callBridge treats a null bridge as "not handled".
        this.bridge = AdSdkManager.getInstance().getBridge();
    }

    public void setTrackDownload(boolean trackDownload) {
        this.trackDownload = trackDownload;
    }

    public void setDeepLinkEnabled(boolean deepLinkEnabled) {
        this.deepLinkEnabled = deepLinkEnabled;
    }

    public void setCallbackDone(boolean callbackDone) {
        this.callbackDone = callbackDone;
    }

    public void setFallbackListener(FallbackListener fallbackListener) {
        this.fallbackListener = fallbackListener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private ActionInfo getConfig() {
        ActionInfo actionInfo = this.config;
        // Callers never see null from here.
        return actionInfo == null ? new ActionInfo() : actionInfo;
    }

    /**
     * Returns null when the rewritten link is empty or no intent handler was found; otherwise
     * returns the launch result from launchIntent.
     */
    public Boolean openUrl(Map<String, Object> map, String link) {
        String strResolveUrl = resolveUrl(link);
        if (TextUtils.isEmpty(strResolveUrl)) {
            return null;
        }
        // Resets a shared static default host before each open.
        ActionInfo.setDefaultHost((String) null);
        Uri uri = Uri.parse(strResolveUrl);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{49457, 80, 95, 85, 67, 94, 88, 85, 31, 88, 95, 69, 84, 95, 69, 31, 80, 82, 69, 88, 94, 95, 31, 103, 120, 116, 102}));
        intent.setData(uri);
        if (this.trackDownload) {
            AdModel adModel = this.adModel;
            String tag = this.adTag;
            String scheme = getScheme(strResolveUrl);
            String label = decrypt_string.decrypt(new int[]{7147, 135, 155, 180, 132, 155, 142, 133, 180, 143, 155, 135});
            AdEventReporter.logEventWithValue(adModel, tag, label, scheme);
        }
        // When the permission check does not report denial, the intent is launched directly, with
        // resolvedByCheck false.
        if (!AdUtils2.isPermissionDenied(this.context)) {
            return launchIntent(map, intent, false);
        }
        // Otherwise the intent is launched only if openIntentDefault accepts it; resolvedByCheck
        // is then true, which suppresses the extra failure event in reportFailure.
        if (AdUtils2.openIntentDefault(this.context, intent)) {
            return launchIntent(map, intent, true);
        }
        // No way to open the link: the failure events are sent and result code 1 is reported.
        reportFailure(true);
        reportResult(1);
        return null;
    }

    /**
     * Returns null when url is empty or has no item, which lets handle go on to the action-info
     * URL; item kind 1 goes to downloadApp, every other kind is opened as a link.
     */
    private Boolean openStoredUrl() {
        Boolean result;
        if (TextUtils.isEmpty(this.url) || !ItemConfigs.hasItem(this.adModel, this.url)) {
            return null;
        }
        if (ItemConfigs.getItemKind(this.adModel, this.url) != 1) {
            result = openUrl(new HashMap(), ItemConfigs.getItemText(this.adModel, this.url));
        } else {
            result = Boolean.valueOf(downloadApp());
        }
        return result;
    }

    /**
     * Opens the stored item text through a WebJumpHandler whose type comes from mapping adTag, and
     * returns whatever that handler returns.
     */
    private boolean downloadApp() {
        String itemText = ItemConfigs.getItemText(this.adModel, this.url);
        WebJumpHandler webJumpHandler = new WebJumpHandler(this.adModel, this.context, this.adTag, AdUtils2.mapMimeToType(this.adTag));
        webJumpHandler.setNeedsParams(true);
        webJumpHandler.setUrl(itemText);
        return webJumpHandler.handle(new HashMap());
    }

    /**
     * resolvedByCheck records whether openUrl reached here through openIntentDefault; it is
     * forwarded to reportFailure if the start fails.
     */
    private Boolean launchIntent(Map<String, Object> map, Intent intent, final boolean resolvedByCheck) {
        AdUtils2.setIntentFlags(intent);
        // Must run before the start so the lifecycle listener is in place when the launched
        // activity begins.
        prepareIntent(intent);
        boolean enabled = this.deepLinkEnabled;
        String label = decrypt_string.decrypt(new int[]{24234, 197, 218, 207, 196, 245, 223, 216, 198, 245, 203, 218, 218});
        if (enabled) {
            String tag = this.adTag;
            AdModel adModel = this.adModel;
            // With deep links enabled the bridge gets first chance at the event; trackEvent is
            // sent only when the bridge is absent or returns false.
            if (!callBridge(tag, decrypt_string.decrypt(new int[]{18267, 52, 43, 62, 53, 4, 61, 58, 55, 55, 57, 58, 56, 48, 4, 46, 41, 55}), adModel)) {
                AdEventReporter.trackEvent(this.adModel, this.adTag, label, null);
            }
        } else {
            AdEventReporter.trackEvent(this.adModel, this.adTag, label, null);
        }
        // The callback writes this flag; the value returned below is true only if onSuccess ran
        // before ActivityStarter.start returned.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ActivityStarter.start(this.context, intent, new ActivityStarter.Callback() {
            @Override
            public void onSuccess() {
                atomicBoolean.set(true);
                // Both success labels are sent for download tracking; a single different label is
                // sent otherwise.
                if (DeepLinkHandler2.this.trackDownload) {
                    AdEventReporter.reportEvent(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, decrypt_string.decrypt(new int[]{27163, 119, 107, 68, 116, 107, 126, 117, 110, 105, 119}));
                    AdEventReporter.reportEvent(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, decrypt_string.decrypt(new int[]{56316, 144, 140, 163, 152, 153, 153, 140, 144, 149, 146, 151, 163, 143, 137, 159, 159, 153, 143, 143, 163, 142, 153, 157, 144, 136, 149, 145, 153}));
                } else {
                    AdEventReporter.reportEvent(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, decrypt_string.decrypt(new int[]{61546, 14, 15, 15, 26, 6, 3, 4, 1, 53, 25, 31, 9, 9, 15, 25, 25, 53, 24, 15, 11, 6, 30, 3, 7, 15}));
                }
                AdEventManager.getInstance().onDeepLinkOpened(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, DeepLinkHandler2.this.trackDownload);
                // Result code 0 marks success; 3 marks a start error and 1 marks no handler found.
                DeepLinkHandler2.this.reportResult(0);
            }

            @Override
            public void onError(Throwable error) {
                atomicBoolean.set(false);
                // Sends the failure events using the flag recorded in openUrl.
                DeepLinkHandler2.this.reportFailure(resolvedByCheck);
                DeepLinkHandler2.this.reportResult(3);
            }
        });
        return Boolean.valueOf(atomicBoolean.get());
    }

    /**
     * Sends the result code only when the ad exists and its deep link report type is 1; every
     * other type sends nothing.
     */
    private void reportResult(int result) {
        AdModel adModel = this.adModel;
        if (adModel == null || adModel.getDeepLinkReportType() != 1) {
            return;
        }
        AdEventReporter.reportDeepLinkResult(this.adModel, this.adTag, 1, 1, result, SdkConfig.getExtraInfo());
    }

    /**
     * Sends failure events in a fixed order: an extra event when deep links are enabled and the
     * intent was not accepted by openIntentDefault, then the shared failure label, then a final
     * event unless callbackDone is set.
     */
    private void reportFailure(boolean resolvedByCheck) {
        if (this.deepLinkEnabled && !resolvedByCheck) {
            AdEventReporter.logEvent(this.adModel, this.adTag, decrypt_string.decrypt(new int[]{43195, 212, 203, 222, 213, 228, 221, 218, 215, 215, 217, 218, 216, 208, 228, 223, 212, 204, 213, 215, 212, 218, 223}));
        }
        String label = decrypt_string.decrypt(new int[]{47163, 84, 75, 94, 85, 100, 93, 90, 87, 87, 89, 90, 88, 80, 100, 78, 73, 87});
        if (this.deepLinkEnabled) {
            AdEventReporter.logEvent(this.adModel, this.adTag, decrypt_string.decrypt(new int[]{19573, 25, 5, 42, 26, 5, 16, 27, 0, 7, 25, 42, 19, 20, 28, 25, 16, 17}));
            // The flag is set only when the bridge declines, so a bridge that keeps returning true
            // is called again on each later failure.
            if (!this.fallbackReported && !callBridge(this.adTag, label, this.adModel)) {
                this.fallbackReported = true;
                AdEventReporter.trackEvent(this.adModel, this.adTag, label, null);
            }
        } else {
            AdEventReporter.trackEvent(this.adModel, this.adTag, label, null);
        }
        // When callbackDone is set, the final event is skipped.
        if (this.callbackDone) {
            return;
        }
        // Picks one of two labels: the first only when both deepLinkEnabled and trackDownload are
        // set.
        String resultLabel = this.deepLinkEnabled && this.trackDownload
                ? decrypt_string.decrypt(new int[]{3328, 108, 112, 95, 100, 101, 101, 112, 108, 105, 110, 107, 95, 102, 97, 105, 108, 95, 114, 101, 97, 108, 116, 105, 109, 101})
                : decrypt_string.decrypt(new int[]{62364, 248, 249, 249, 236, 240, 245, 242, 247, 195, 250, 253, 245, 240, 195, 238, 249, 253, 240, 232, 245, 241, 249});
        AdEventReporter.reportEvent(this.adModel, this.adTag, resultLabel);
    }

    /**
     * Sends tag, label and the ad's raw data as a string to bridge call 2 and returns its Boolean;
     * true means the bridge took the event and the caller must not send it again; adModel must be
     * non-null here.
     */
    private boolean callBridge(String tag, String label, AdModel adModel) {
        if (this.bridge == null) {
            return false;
        }
        ParamBuilder paramBuilder = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{17814, 226, 247, 241, 223, 248, 226, 243, 228, 245, 243, 230, 226}), tag).add(decrypt_string.decrypt(new int[]{30282, 38, 43, 40, 47, 38}), label);
        String data = adModel.getRawData().toString();
        ParamBuilder fullParams = paramBuilder.add(decrypt_string.decrypt(new int[]{30064, 29, 21, 4, 17}), data);
        return this.bridge.call(2, BridgeParamBuilder.create().add(0, fullParams).build(), Boolean.class).booleanValue();
    }

    /**
     * Returns the same fixed decoded value for an empty link, an unparsable link or a link with no
     * scheme; otherwise the scheme in lowercase.
     */
    protected String getScheme(String link) {
        if (TextUtils.isEmpty(link)) {
            return decrypt_string.decrypt(new int[]{12896});
        }
        Uri uri = Uri.parse(link);
        if (uri == null) {
            return decrypt_string.decrypt(new int[]{12896});
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            return decrypt_string.decrypt(new int[]{12896});
        }
        return uri.getScheme().toLowerCase(Locale.US);
    }

    /**
     * Shows a two-button dialog with the ad's icon and app name; only its onSuccess callback does
     * anything, tracking an event and starting the same intent again.
     */
    private void openAppStore(final Intent intent) {
        AdModel adModel = this.adModel;
        if (adModel == null || this.context == null || intent == null) {
            return;
        }
        // Without download app info, a fixed decoded name is used.
        String appName = adModel.getDownloadApp() != null ? this.adModel.getDownloadApp().getAppName() : decrypt_string.decrypt(new int[]{49619});
        // An empty name gets a fixed message; otherwise a fixed prefix is joined with the name.
        String message = TextUtils.isEmpty(appName) ? decrypt_string.decrypt(new int[]{30300, 69747, 74362, 68759, 75055, 70671, 76124, 75976, 66420}) : decrypt_string.decrypt(new int[]{10365, 85586, 97371, 86710, 97038, 84526, 96125}) + appName;
        String iconUrl = this.adModel.getIconUrl();
        Context context = this.context;
        DelegateLauncher.LaunchCallback launchCallback = new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                AdEventReporter.trackEvent(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, decrypt_string.decrypt(new int[]{6668, 99, 124, 105, 98, 83, 121, 126, 96, 83, 109, 124, 124}), null);
                // This second start reports the opened link and a success label on success, and
                // only an error label on failure, with no reportResult call.
                ActivityStarter.start(DeepLinkHandler2.this.context, intent, new ActivityStarter.Callback() {
                    @Override
                    public void onSuccess() {
                        AdEventManager.getInstance().onDeepLinkOpened(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, false);
                        AdEventReporter.reportEvent(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, decrypt_string.decrypt(new int[]{42218, 142, 143, 143, 154, 134, 131, 132, 129, 181, 153, 159, 137, 137, 143, 153, 153, 181, 152, 143, 139, 134, 158, 131, 135, 143}));
                    }

                    @Override
                    public void onError(Throwable error) {
                        AdEventReporter.reportEvent(DeepLinkHandler2.this.adModel, DeepLinkHandler2.this.adTag, decrypt_string.decrypt(new int[]{62288, 52, 53, 53, 32, 60, 57, 62, 59, 15, 54, 49, 57, 60, 15, 34, 53, 49, 60, 36, 57, 61, 53}));
                    }
                });
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onDismiss() {
            }
        };
        DelegateLauncher.showDialog(context, iconUrl, appName, message,
                decrypt_string.decrypt(new int[]{63005, 101590, 107886, 103502, 108829}),
                decrypt_string.decrypt(new int[]{62795, 91467, 107697}), launchCallback);
    }

    /**
     * Lets UrlRewriter adjust the link for this ad before it is parsed.
     */
    private String resolveUrl(String link) {
        return UrlRewriter.rewrite(this.adModel, link);
    }

    @Override
    public boolean handle(Map<String, Object> map) {
        boolean handled;
        // A TRUE result from the stored URL ends handling at once; FALSE or null falls through to
        // the action-info URL.
        Boolean boolOpenStoredUrl = openStoredUrl();
        if (boolOpenStoredUrl != null && boolOpenStoredUrl.booleanValue()) {
            return true;
        }
        ActionInfo config = getConfig();
        if (config == null) {
            config = this.adModel.getActionInfo();
        }
        // With no URL to build, control passes to the next handler in the chain.
        if (config == null || TextUtils.isEmpty(config.buildUrl())) {
            LinkHandler linkHandler = this.next;
            if (linkHandler != null) {
                return linkHandler.handle(map);
            }
            return false;
        }
        Boolean boolOpenUrl = openUrl(map, config.buildUrl());
        // For type 2 with a fallback listener and deep links disabled, handle always returns true:
        // on a failed or null open it turns the listener off and shows the fallback target.
        if (config.getType() == 2 && this.fallbackListener != null && !this.deepLinkEnabled) {
            if (boolOpenUrl == null || !boolOpenUrl.booleanValue()) {
                this.fallbackListener.setActive(false);
                FallbackListener fallbackListener = this.fallbackListener;
                AdModel adModel = this.adModel;
                fallbackListener.showFallback(adModel, AdModel.getFallbackTarget(adModel));
                return true;
            }
            return true;
        }
        // Outcomes: with deep links disabled, a non-null result is returned as is and null gives
        // false; with deep links enabled, a failed or null open is passed to the next handler, and
        // a successful one returns false.
        if (boolOpenUrl == null || this.deepLinkEnabled) {
            if (!this.deepLinkEnabled || (boolOpenUrl != null && boolOpenUrl.booleanValue())) {
                handled = false;
            } else {
                LinkHandler nextHandler = this.next;
                handled = nextHandler != null ? nextHandler.handle(map) : false;
            }
        } else {
            handled = boolOpenUrl.booleanValue();
        }
        return handled;
    }

    /**
     * startTime is taken before the checks, so the 3-second window is counted from this call; for
     * example, a start reported 2500 ms later shows the dialog and one at 3500 ms does not.
     */
    public void prepareIntent(final Intent intent) {
        final long startTime = System.currentTimeMillis();
        AdModel adModel = this.adModel;
        if (adModel != null && intent != null && this.context != null) {
            // Nothing is registered unless jump confirmation is enabled for the ad and a tracker
            // exists.
            if (!adModel.isJumpConfirmEnabled()) {
                return;
            }
            final ActivityLifecycleTracker tracker = AdSdkManager.getInstance().getActivityTracker();
            if (tracker == null) {
                return;
            }
            // The listener is set on a shared tracker, so a later prepareIntent call replaces an
            // earlier listener that has not fired yet.
            tracker.setStateListener(new ActivityLifecycleTracker.ActivityStateListener() {
                @Override
                public void onStarted() {
                    // The app store prompt is only offered within 3 seconds of the launch.
                    if (System.currentTimeMillis() - startTime <= 3000L) {
                        DeepLinkHandler2.this.openAppStore(intent);
                    }
                    // The listener is cleared after the first start whether or not the dialog was
                    // shown, so it acts only once.
                    ActivityLifecycleTracker activityTracker = tracker;
                    if (activityTracker != null) {
                        activityTracker.clearStateListener();
                    }
                }

                @Override
                public void onResumed() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onDestroyed() {
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void onCreated() {
                }
            });
        }
    }
}
