/*
 * A progress-bar view component that shows an app download's status for an ad. Once an ad has been
 * set by an action, bindContent reads the ad's media info for an app key and reports the current
 * status. It then registers as a listener with the ApkManagerProxy singleton. Each status change
 * is posted through ThreadUtil to reportState, which maps the status code to a label and a 0–100
 * value and hands them to the renderer as JSON. The nested view re-registers or unregisters the
 * listener as it attaches to or detaches from the window.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.ad.model.ServerConfig;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.popup.RoundProgressBar;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.image.ColorLoader;

import org.json.JSONObject;

class DynamicComponent extends ViewComponent<DynamicComponent.ComponentView> implements ApkStatusListener {

    /**
     * Key of the app whose download status is tracked; it stays null or empty until bindAppInfo
     * finds one, and the attach and detach hooks do nothing while it is empty.
     */
    private String appKey;

    /**
     * When true, the downloading states add the numeric value to the label; it is set by an
     * action.
     */
    private boolean showProgress = false;

    /**
     * Supplies the label for each state in reportState; bindAppInfo sets its host from the ad
     * source, and that host is the label for states 0, 16 and 64.
     */
    private ServerConfig textProvider;

    /**
     * Both objects are created on the first successful report and reused, so later reports
     * overwrite keys in place and flag keys keep their last values until a group change rewrites
     * them.
     */
    private JSONObject reportRoot;
    private JSONObject reportData;
    // keys of the values handed to the renderer; a suffix can be appended through an action
    private String keyValue;
    private String keyProgress;
    private String keyFlagA;
    private String keyFlagB;
    private String keyFlagC;

    private AdInfo adItem;
    /**
     * Makes bindAppInfo run at most once per component even if bindContent is called repeatedly.
     */
    private boolean initialized = false;

    /**
     * Last groups chosen by updateFirstState and updateSecondState. Both start at 0, so the first
     * report writes flags only for a state that maps to group 1.
     */
    private int stateFirst = 0;
    private int stateSecond = 0;

    private DynamicComponent(AnimationContext animationContext) {
        super(animationContext);
        keyValue = decrypt_string.decrypt(new int[]{45585, 117, 98, 69, 105, 101});
        keyProgress = decrypt_string.decrypt(new int[]{26460, 56, 12, 46, 51});
        keyFlagA = decrypt_string.decrypt(new int[]{37272, 252, 235, 204, 224, 236, 206, 241, 235});
        keyFlagB = decrypt_string.decrypt(new int[]{9914, 212, 213, 200, 238, 194, 206, 236, 211, 201});
        keyFlagC = decrypt_string.decrypt(new int[]{1853, 83, 82, 83, 88, 121, 81, 107, 84, 78});

    }

    @Override
    protected void bindContent() {
        super.bindContent();
        // The ad must already have been set by an action; if it arrives after this call, nothing
        // is bound until bindContent runs again.
        if (adItem != null && !initialized) {
            bindAppInfo(adItem);
            initialized = true;
        }
    }

    private void bindAppInfo(AdInfo adInfo) {

        if (!adInfo.isVideoEnabled() || adInfo.getBidInfo() == null) {
            return;
        }
        MediaInfo mediaInfo = adInfo.getBidInfo();
        appKey = mediaInfo.getText();
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        textProvider = adInfo.getServerConfig();
        textProvider.setHost(adInfo.getSource());

        // Reports once right away, before registering, so the view shows the current status
        // without waiting for a change event.
        reportState(mediaInfo.getHeight(), ApkManagerProxy.getInstance().queryStatus(appKey));

        ApkManagerProxy.getInstance().registerListener(appKey, this);
    }

    @Override
    public void onStatusChanged(String appKey, int status, final int progress, long length) {
        // Events for other apps are ignored. this.appKey is non-null here because the listener is
        // registered only after it has been found non-empty.
        if (!this.appKey.equals(appKey)) {
            return;
        }
        final int state = status;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                reportState(state, progress);
            }
        });

    }

    // Pushes the text and progress matching the download state to the renderer.
    private void reportState(int state, int progress) {
        String text = null;
        int value = progress;
        switch (state) {
            case 4:
            case 128:
                // Downloading states clamp the value to 0–99, leaving 100 to the finished states;
                // for example, 120 becomes 99 and -5 becomes 0.
                value = Math.max(Math.min(progress, 99), 0);
                text = showProgress ? (textProvider.getPath() + decrypt_string.decrypt(new int[]{12531, 211}) + value
                        + decrypt_string.decrypt(new int[]{58287, 138}))
                        : textProvider.getPath();
                break;
            case 8:
                value = 100;
                text = textProvider.getVersion();
                break;
            case 16:
                value = 100;
                text = textProvider.getHost();
                break;
            case 32:
                // State 32 keeps the incoming progress value unchanged.
                text = textProvider.getScheme();
                break;
            case 64:
                value = 100;
                text = textProvider.getHost();
                break;
            case 0:
                value = 100;
                text = textProvider.getHost();
                break;
            case 1:
                value = 100;
                text = textProvider.getAgent();
                break;
        }
        // An unknown state leaves text null, so nothing is reported; the same happens when the
        // renderer is not yet available.
        if (TextUtils.isEmpty(text) || renderer == null) {
            return;
        }
        if (reportRoot == null) {
            reportRoot = new JSONObject();
        }
        if (reportData == null) {
            reportData = new JSONObject();
        }
        try {
            // Flags are rewritten only when the state group changes, so repeated reports within
            // one group update just the text and value. Group 0 writes 0 and 2 to the two flags,
            // and group 1 swaps them.
            if (updateFirstState(state)) {
                if (stateFirst == 0) {
                    reportData.putOpt(keyFlagB, 0);
                    reportData.putOpt(keyFlagA, 2);
                } else if (stateFirst == 1) {
                    reportData.putOpt(keyFlagB, 2);
                    reportData.putOpt(keyFlagA, 0);
                }
            }
            if (updateSecondState(state)) {
                if (stateSecond == 0) {
                    reportData.putOpt(keyFlagC, 0);
                } else if (stateSecond == 1) {
                    reportData.putOpt(keyFlagC, 2);
                }
            }
            reportData.putOpt(keyValue, text);
            reportData.putOpt(keyProgress, value);
            // The data object sits under a fixed key of the root, and the whole root is passed to
            // setData on every report.
            reportRoot.putOpt(decrypt_string.decrypt(new int[]{35415, 51, 59, 30, 57, 49, 56}), reportData);
            renderer.setData(reportRoot);
        } catch (Exception e) {

        }

    }

    // Returns true when the second state changed; state 4 switches it to 1, any other to 0.
    private boolean updateSecondState(int state) {

        if (state == 4) {
            if (stateSecond == 1) {
                return false;
            }
            stateSecond = 1;
            return true;
        } else {
            if (stateSecond == 0) {
                return false;
            }
            stateSecond = 0;
            return true;
        }
    }

    // Returns true when the first state changed; states 0, 16 and 64 switch it to 0, any other to 1.
    private boolean updateFirstState(int state) {

        if (state == 0 || state == 16 || state == 64) {
            if (stateFirst == 0) {
                return false;
            }
            stateFirst = 0;
            return true;
        } else {
            if (stateFirst == 1) {
                return false;
            }
            stateFirst = 1;
            return true;
        }
    }

    @Override
    protected boolean processAction(String action, Evaluable evaluable) {
        // Recognized actions are handled here and reported as consumed; unrecognized ones fall
        // through to the superclass, which may handle them itself.
        if (action.equals(decrypt_string.decrypt(new int[]{35786, 168, 171, 184, 137, 165, 166, 165, 184}))) {
            applyGesture(evaluable);
        } else if (action.equals(decrypt_string.decrypt(new int[]{12867, 51, 49, 44, 36, 49, 38, 48, 48}))) {
            view.setProgress(evaluable.toInt());
        } else if (action.equals(decrypt_string.decrypt(new int[]{42425, 202, 209, 214, 206, 233, 203, 214, 222, 203, 220, 202, 202, 233, 220, 203, 218, 220, 215, 205}))) {
            showProgress = evaluable.toInt() > 0;
        } else if (action.equals(decrypt_string.decrypt(new int[]{50666, 136, 131, 132, 142, 174, 139, 158, 139, 185, 159, 140, 140, 131, 146}))) {
            String v = evaluable.toString();
            if (!TextUtils.isEmpty(v)) {
                // Each key is rebuilt from a fixed base plus the suffix rather than from its
                // current value, so a second suffix action replaces the first. An empty value
                // leaves the keys untouched.
                keyValue = decrypt_string.decrypt(new int[]{39822, 234, 253, 218, 246, 250}) + v;
                keyProgress = decrypt_string.decrypt(new int[]{52035, 39, 19, 49, 44}) + v;
                keyFlagA = decrypt_string.decrypt(new int[]{20261, 65, 86, 113, 93, 81, 115, 76, 86}) + v;
                keyFlagB = decrypt_string.decrypt(new int[]{18056, 230, 231, 250, 220, 240, 252, 222, 225, 251}) + v;
                keyFlagC = decrypt_string.decrypt(new int[]{44029, 147, 146, 147, 152, 185, 145, 171, 148, 142}) + v;
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{918, 247, 242, 219, 249, 242, 243, 250}))) {
            // The raw value is cast to AdInfo, so the expression must evaluate to one; binding is
            // deferred until bindContent.
            adItem = (AdInfo) evaluable.evaluateRaw();
        } else if (action.equals(decrypt_string.decrypt(new int[]{53724, 172, 174, 179, 187, 174, 185, 175, 175, 155, 174, 189, 184, 181, 185, 178, 168}))) {
            // Each new array of observed values is applied to the view as gradient colors.
            AnimationUtils.observe(evaluable, getAdContext().getLoader(), new AnimationUtils.AnimationCallback() {

                @Override
                public void onValuesChanged(Object[] objects) {
                    view.setGradientColors(objects);
                }
            });
        } else if (action.equals(decrypt_string.decrypt(new int[]{27102, 188, 191, 172, 156, 185, 140, 191, 186, 183, 171, 173}))) {
            // The radius expression is resolved against the cached width and height, then
            // converted to float.
            view.setCornerRadius((float) evaluable.toIntResult().resolve(actionCache.getWidth(), actionCache.getHeight()));
        } else if (action.equals(decrypt_string.decrypt(new int[]{24061, 159, 156, 143, 175, 146, 136, 147, 153, 184, 147, 156, 159, 145, 152}))) {
            view.setRoundedProgress(evaluable.toInt() > 0);
        } else {
            return super.processAction(action, evaluable);
        }
        return true;
    }

    @Override
    protected ComponentView createView(AnimationContext animationContext) {
        // Views start on a 0–100 scale to match the values that reportState sends, with fixed
        // progress and background colors from literal expressions until actions change them.
        ComponentView view = new ComponentView(animationContext.getContext());

        view.setMaxProgress(100);
        view.setProgressColor(AnimationUtils.toColor(
                ExpressionParser.literal(decrypt_string.decrypt(new int[]{7808, 163, 182, 182, 198, 198, 198, 198, 198, 198}))));
        view.setBackgroundColor(AnimationUtils.toColor(
                ExpressionParser.literal(decrypt_string.decrypt(new int[]{50860, 143, 159, 159, 234, 234, 234, 234, 234, 234}))));

        return view;
    }

    @Override
    protected void observeText(String expr) {
        if (!TextUtils.isEmpty(expr)) {
            // The color loaded for the ad's loader is applied as the progress color when the
            // callback delivers it; an empty expression changes nothing.
            ColorLoader.loadColor(getAdContext().getLoader(), expr,
                    new ColorLoader.ColorCallback() {

                        @Override
                        public void onColorLoaded(int color) {
                            view.setProgressColor(color);
                        }
                    });
        }
    }

    /**
     * Keeps the progress color following the expression, so each int the observer reports becomes
     * the new progress color.
     */
    protected void applyGesture(Evaluable evaluable) {
        AnimationUtils.observe(evaluable, getAdContext().getLoader(), new AnimationUtils.IntCallback() {

            @Override
            public void onIntChanged(int color) {
                view.setProgressColor(color);
            }
        });
    }

    @Override
    public void onIndexChanged(int backgroundColor) {
        view.setBackgroundColor(backgroundColor);
    }

    /**
     * The component constructor is private, so instances are created only through this factory.
     */
    static class ComponentFactory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext ctx) {
            return new DynamicComponent(ctx);
        }
    }

    /**
     * Round progress bar that forwards visibility changes to its owning component and ties
     * status-listener registration to window attachment.
     */
    static class ComponentView extends RoundProgressBar implements ViewOwner<DynamicComponent> {

        private DynamicComponent component;

        public ComponentView(Context context) {
            super(context);
            // Rounded progress is on by default; an action can switch it off.
            setRoundedProgress(true);
        }

        @Override
        public void setOwner(DynamicComponent view) {
            this.component = view;
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Visibility changes that arrive before setOwner has run are not forwarded.
            if (component != null) {
                component.dispatchVisibility(changedView, visibility);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The status singleton holds the component only while its view is attached; bindAppInfo
            // registers it the first time, and this again after a detach.
            if (component != null && !TextUtils.isEmpty(component.appKey)) {
                ApkManagerProxy.getInstance().registerListener(component.appKey, component);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Unregistering on detach stops the singleton from notifying, or holding, the
            // component while its view is off the window.
            if (component != null && !TextUtils.isEmpty(component.appKey)) {
                ApkManagerProxy.getInstance().unregisterListener(component.appKey, component);
            }
        }
    }
}
