/*
 * Runs the click-to-download flow for one ad through a shared bridge taken from the SDK manager,
 * which it drives with numbered calls that take parameter maps. The constructor builds the
 * download model, controller and event config from the ad model and registers with the bridge. A
 * click enters dispatchJsonEvent(), which installs a show strategy and may stop with a toast. It
 * may then let i() intercept, based on the code from setStatusCode(); otherwise it goes through
 * u(MaterialInfo), the show guard in f(), and um(), which sends the download. p() (market
 * download) picks the call numbers and maps throughout, and the volatile flag `p` links
 * setReady(true) to st().
 */
package com.bytedance.sdk.openadsdk.core.oe.z;

import android.app.Activity;
import android.os.Message;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.MaterialInfo;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.download.show.listener.DownloadCompletionListener;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.AdShowController;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.DirectDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.DefaultDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.ShowCondition;
import com.bytedance.sdk.openadsdk.core.config.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.oe.download.DownloadModelHelper;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download handler for one ad. It talks to the bridge `d` through numbered calls, and p() chooses
 * between two sets of calls and parameter maps. Lifecycle: reload() and resume() register, release() unregisters.
 */
public class xz extends BaseBridgeController {
    /**
     * Fetched once in the constructor and possibly null. Each method that uses it checks for null
     * first: most then do nothing, oz() answers false and t() lets the click go on.
     */
    private Bridge d;
    /**
     * Volatile so that the double-checked creation in getMonitor() publishes a fully built
     * controller to other threads.
     */
    private volatile AdShowController ns_3;
    /**
     * Status code from setStatusCode(), read by i() on the next click; the default 0 means i()
     * never intercepts.
     */
    private int xz_3 = 0;
    /**
     * Held weakly so this handler does not keep the caller's context alive. release() clears it,
     * after which getContext() falls back to the application context.
     */
    private WeakReference<Context> z_3;
    /**
     * Replaced by a rebuild of `ci` when mode-2 material arrives in i(); its id, URL and log extra
     * are what the bridge registration and the parameter maps carry.
     */
    private DownloadModel ln;
    private final AdModel x_3;
    private DownloadEventConfig oe;
    /**
     * Its download mode drives isDirectDownload(). The compliance fallback in um() may set that
     * mode to 0.
     */
    private AdDownloadController dr;
    private String lb_3;
    private String it;
    /**
     * Set only by setReady(true) and cleared after each send in u(int, Map); st() reads it to
     * decide whether to turn auto-download off.
     */
    private volatile boolean p;
    private boolean i;
    /**
     * Kept after building `ln` so that i() can later set icon, name and package from fetched
     * material and rebuild the model.
     */
    private AdDownloadModel.Builder ci;

    public xz(Context context, String adId, AdModel adInfo, String adTag) {
        this.z_3 = new WeakReference<>(context);
        this.x_3 = adInfo;
        this.lb_3 = adTag;
        this.it = adId;
        this.ci = DownloadModelHelper.createAdDownloadModel(adId, adTag, adInfo, null);
        this.ln = this.ci.build();
        this.dr = DownloadModelHelper.createDownloadController(adInfo).build();
        this.oe = DownloadModelHelper.createEventConfigBuilder(this.lb_3).build();
        // The bridge must be assigned before reload(), because ns() returns at once on a null
        // bridge and would then register nothing.
        this.d = AdSdkManager.getInstance().getBridge();
        reload();
    }

    protected Context getContext() {
        // Returns the weakly held context while it lives, else the application context, also when
        // release() has nulled the reference. Because of this, b() cannot assume an Activity and
        // adds a flag when starting one.
        try {
            if (this.z_3 == null) {
                return AppContext.getContext();
            }
            Context context = this.z_3.get();
            if (context == null) {
                return AppContext.getContext();
            }
            return context;
        } catch (Throwable e) {
            return AppContext.getContext();
        }
    }

    @Override
    public AdShowController getMonitor() {
        // Double-checked locking on this instance, the same lock that ns() and xz() hold, so the
        // controller is built at most once.
        if (this.ns_3 == null) {
            synchronized (this) {
                if (this.ns_3 == null) {
                    this.ns_3 = new AdShowController(getContext(), this.x_3);
                }
            }
        }
        return this.ns_3;
    }

    /**
     * Builds a new strategy object on each call. dispatchJsonEvent() and the compliance fallback
     * install it so that it follows the current download mode.
     */
    private ShowCondition d() {
        if (isDirectDownload()) {
            return new DirectDownloadStrategy();
        }
        return new DefaultDownloadStrategy();
    }

    @Override
    public void reload() {
        ns();
    }

    /**
     * Undoes ns(). Both tag their bridge calls with hashCode(), so register and unregister match
     * on this instance. It holds the same lock as ns() and getMonitor().
     */
    private void xz() {
        synchronized (this) {
            if (this.d == null) {
                return;
            }
            // Market downloads unregister with call 18 keyed by model id. Others unregister with
            // call 4 keyed by download URL, built on a builder created with 1 instead of the
            // no-argument form.
            if (p()) {
                ParamBuilder<String, Object> pb = new ParamBuilder<>();
                ParamBuilder<String, Object> paramBuild = pb.add(decrypt_string.decrypt(new int[] { 12739, 170, 167 }), Long.valueOf(this.ln.getId()));
                ParamBuilder<String, Object> paramBuild2 = paramBuild.add(decrypt_string.decrypt(new int[] { 13216, 200, 193, 211, 200, 227, 207,
                        196, 197 }), Integer.valueOf(hashCode()));
                this.d.call(18, f.u().u(0, paramBuild2).f(), Boolean.class);
            } else {
                ParamBuilder<String, Object> pb = new ParamBuilder<>();
                ParamBuilder<String, Object> paramBuild = pb
                        .add(decrypt_string.decrypt(
                                new int[] { 27115, 143, 132, 156, 133, 135, 132, 138, 143, 190, 153, 135 }),
                                this.ln.getDownloadUrl())
                        .add(decrypt_string.decrypt(new int[] { 52145, 217, 208, 194, 217, 242, 222, 213, 212 }),
                                Integer.valueOf(hashCode()));
                this.d.call(4, f.u(1).u(0, paramBuild).f(), Void.class);
            }
        }
    }

    /**
     * Registers this instance with the bridge. Non-market passes the whole model with call 5;
     * market first asks call 19 about the model id and only then registers with call 14, passing
     * id, log extra and hashCode().
     */
    private void ns() {
        synchronized (this) {
            if (this.d == null) {
                return;
            }
            if (!p()) {
                ParamBuilder<String, Object> pb = new ParamBuilder<>();
                ParamBuilder<String, Object> paramStr = pb.add(
                        decrypt_string.decrypt(
                                new int[] { 54779, 159, 148, 140, 149, 151, 148, 154, 159, 182, 148, 159, 158, 151 }),
                        this.ln);
                ParamBuilder<String, Object> paramBuild = paramStr
                        .add(decrypt_string.decrypt(new int[] { 58882, 106, 99, 113, 106, 65, 109, 102, 103 }),
                                Integer.valueOf(hashCode()));
                this.d.call(5, f.u().u(0, paramBuild).f(), Void.class);
            } else {
                ParamBuilder<String, Object> pb = new ParamBuilder<>();
                ParamBuilder<String, Object> paramStr = pb.add(decrypt_string.decrypt(new int[] { 44674, 235, 230 }),
                        this.ln.getId());
                // A false answer to call 19 ends the method, so no market registration is made for
                // this model.
                if (!this.d.call(19, f.u().u(0, paramStr).f(), Boolean.class).booleanValue()) {
                    return;
                }
                ParamBuilder<String, Object> pb2 = new ParamBuilder<>();
                ParamBuilder<String, Object> paramBuild = pb2
                        .add(decrypt_string.decrypt(new int[] { 54858, 35, 46 }), this.ln.getId())
                        .add(decrypt_string.decrypt(new int[] { 30609, 253, 254, 246, 212, 233, 229, 227, 240 }),
                                this.ln.getLogExtra())
                        .add(decrypt_string.decrypt(new int[] { 35652, 44, 37, 55, 44, 7, 43, 32, 33 }),
                                Integer.valueOf(hashCode()));
                this.d.call(14, f.u().u(0, paramBuild).f(), Boolean.class);
            }
        }
    }

    /**
     * A missing ad model counts as a non-market download, so every switch on p() then takes the
     * call-4/5/16/17 side.
     */
    private boolean p() {
        AdModel adModel = this.x_3;
        return adModel != null && AdInfoUtils.isMarketDownload(adModel);
    }

    @Override
    public void resume() {
        ns();
    }

    @Override
    public void release() {
        // Unregisters before the context is dropped. Later clicks still work, but only with the
        // application context.
        xz();
        if (this.z_3 != null) {
            this.z_3.clear();
            this.z_3 = null;
        }
    }

    @Override
    public boolean isDirectDownload() {
        // Mode 2 selects DirectDownloadStrategy in d() and the compliance-dialog path in um(); the mode
        // can later be reset to 0.
        return this.dr != null && this.dr.getDownloadMode() == 2;
    }

    @Override
    public void dispatchJsonEvent(JSONObject info) {
        // The strategy is reinstalled on every click, because the download mode may have changed
        // since the last one.
        getMonitor().setCondition(d());
        // False here means call 6 answered true and a toast has already been posted, so the click
        // ends.
        if (!t()) {
            return;
        }
        // In direct mode (2) i() is skipped, so the status code only matters for other download
        // modes.
        if (!isDirectDownload() && i()) {
            return;
        }
        // No material is passed on this path. Only the mode-2 task in i() calls u() with fetched
        // material.
        u((MaterialInfo) null);
    }

    // Returns true when the click is handled here instead of going on to the normal download.
    private boolean i() {
        // Mode 1 tries to open the app, else tells the user (DownloadTip). Mode 2 fetches material on a background
        // task. Any other value returns false and the click goes on.
        int mode = xz_3;
        if (mode != 1) {
            if (mode != 2) {
                return false;
            } else {
                AsyncTask2 task = new AsyncTask2(
                        decrypt_string.decrypt(new int[] { 64894, 10, 10, 33, 26, 17, 9, 16, 18, 17, 31, 26, 33, 29, 22, 27,
                                29, 21 })) {
                    @Override
                    public void run() {
                        // Runs off the calling thread. Without usable material it only tells the user
                        // and starts no download.
                        MaterialInfo material = AppContext.getInstance().getMaterial(xz.this.x_3, xz.this.it);
                        if (material == null || !material.isValid()) {
                            DownloadTip.showUnavailable(AppContext.getContext());
                            return;
                        }

                        String materialJson = material.toJson();
                        JSONObject json = new JSONObject();
                        // If the JSON does not parse, the empty object built above is used, so
                        // AdMeta is then made from no fields.
                        try {
                            json = new JSONObject(materialJson);
                        } catch (JSONException ignored) {
                        }

                        AdMeta newMeta = new AdMeta(json);
                        // New values are merged into an existing AdMeta, so the ad model keeps the
                        // same meta object and other holders of it see the update.
                        AdMeta oldMeta = xz.this.x_3.getAdMeta();
                        if (oldMeta == null) {
                            xz.this.x_3.setAdMeta(newMeta);
                        } else {
                            oldMeta.copyFrom(newMeta);
                            newMeta = oldMeta;
                        }

                        // If the app opens by deep link or by package name, the download is
                        // dropped and the model is left unchanged.
                        if (xz.this.m()) {
                            return;
                        }

                        xz.this.ci.setAppIcon(newMeta.getIconUrl());
                        xz.this.ci.setAppName(newMeta.getAppName());
                        xz.this.ci.setPackageName(newMeta.getPackageName());
                        // The model is rebuilt before u(material), so the parameter maps built by
                        // uy() carry the fetched icon, name and package.
                        xz.this.ln = xz.this.ci.build();

                        xz.this.u(material);
                    }
                };
                // The click is reported as handled at once; the rest of the flow, including any
                // download, then runs on the executor's thread, not the caller's.
                TaskExecutor.execute(task);
                return true;
            }
        } else {
            // Mode 1 never downloads: it either opens the app or shows the unavailable tip, and in
            // both cases the click is consumed.
            if (m()) {
                return true;
            }
            DownloadTip.showUnavailable(AppContext.getContext());
            return true;
        }
    }

    private void u(MaterialInfo material) {
        // Clears the auto-download flag unless setReady(true) set `p` after the last dispatch.
        st();
        // True means the guard or the base controller took over the click, so um() must not send a
        // second download here.
        if (f(material)) {
            return;
        }
        um();
    }

    // Tries the deep link first, then launching the installed app by its package name.
    private boolean m() {
        return b() || c();
    }

    private boolean c() {
        AdAppInfo meta = this.x_3 != null ? this.x_3.getAppInfo() : null;
        String packageName;
        // Without app info, a decoded constant stands in as the package name and still has to pass
        // the emptiness check below.
        if (meta != null) {
            packageName = meta.getPackageName();
        } else {
            packageName = decrypt_string.decrypt(new int[] { 60185 });
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(packageName)) {
            intent = AdUtils2.buildLaunchIntent(getContext(), packageName);
        }
        // Both a launch intent and the AdUtils2.isAppInstalled check are needed. A failed start returns false so m()
        // reports no launch.
        if (intent != null && AdUtils2.isAppInstalled(getContext(), packageName)) {
            try {
                getContext().startActivity(intent);
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }
        return false;
    }

    private boolean b() {
        if (this.x_3 == null) {
            return false;
        }
        // No ad model, no deep link object or an empty URL each return false, and m() then tries
        // the package launch.
        if (this.x_3.getDeepLink() == null) {
            return false;
        }
        String url = this.x_3.getDeepLink().getDeepLinkUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The intent carries a fixed decoded action, with the deep-link URI as its data.
        Intent intent = new Intent(
                decrypt_string.decrypt(new int[] { 16503, 22, 25, 19, 5, 24, 30, 19, 89, 30, 25, 3, 18, 25, 3, 89, 22, 20,
                        3, 30, 24, 25, 89, 33, 62, 50, 32 }));
        intent.setData(uri);
        // Only starts the deep link when AdUtils2.openIntentDefault accepts the intent.
        if (!AdUtils2.openIntentDefault(getContext(), intent)) {
            return false;
        }
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
        // from a context that is not an Activity.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(268435456);
        }
        try {
            getContext().startActivity(intent);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private boolean f(MaterialInfo material) {
        AdShowController guard = getMonitor();
        // When the guard declines to show, f() returns false and u() goes straight on to um(), so
        // the download is sent without the guard.
        if (!guard.tryShow()) {
            return false;
        }
        // Call 6 answering true also returns false here, which again leads to an immediate um().
        if (oz()) {
            return false;
        }
        // When the base controller's handleDownloadClick() returns true, the click counts as
        // handled and nothing is sent from this class.
        if (handleDownloadClick(getContext(), this.x_3, this.lb_3)) {
            return true;
        }
        // The guard decides later. On proceed it starts the download and sets `p` through setReady(true),
        // so the next st() leaves auto-download enabled.
        guard.showAd(material, this.lb_3, this.it, new DownloadCompletionListener() {
            public void onComplete() {
                xz.this.um();
                xz.this.setReady(true);
            }
        });
        return true;
    }

    private boolean t() {
        // A null bridge, click mode 1 or an enabled deep link each let the click proceed without
        // asking the bridge through call 6.
        if (this.d == null) {
            return true;
        }
        if (AdInfoUtils.getClickMode(this.x_3) == 1) {
            return true;
        }
        if (this.x_3 != null && this.x_3.isDeepLinkEnabled()) {
            return true;
        }
        // Call 6 answering true blocks the click. The toast is posted to the main thread because
        // this may run elsewhere, and duration 0 is Toast.LENGTH_SHORT.
        if (oz()) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                public void run() {
                    Toast.makeText(getContext(),
                            decrypt_string.decrypt(new int[] { 56131, 99799, 110187, 110624, 101483, 103752, 87102, 109,
                                    109, 109 }),
                            0).show();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    private boolean oz() {
        if (this.d == null) {
            return false;
        }
        ParamBuilder<String, Object> pb = new ParamBuilder<>();
        ParamBuilder<String, Object> paramStr = pb.add(decrypt_string.decrypt(new int[] { 15247, 235, 224, 248, 225, 227, 224, 238, 235, 218, 253, 227 }),
                this.it);
        // Call 6 asks the bridge about this ad id; a null bridge or no answer counts as false.
        return Boolean.TRUE.equals(this.d.call(6, f.u().u(0, paramStr).f(), Boolean.class));
    }

    private void um() {
        Map<String, Object> params = uy();
        // Outside mode 2 the download goes out at once with code 16. Mode 2 attaches a compliance
        // listener and sends code 17 on the main thread.
        if (!isDirectDownload()) {
            u(16, params);
            return;
        }
        // Only the market-failure callback reacts; the compliance-dialog callback ignores its
        // argument.
        DownloadModelHelper.putButtonClickListener(params, new IDownloadButtonClickListener() {
            public void handleComplianceDialog(boolean i) {

            }

            public void handleMarketFailedComplianceDialog() {
                if (params == null) {
                    return;
                }
                // Falls back to mode 0, rebuilds the strategy, drops one key and runs the click
                // path again. Because isDirectDownload() is now false, i() gets a chance to intercept.
                if (xz.this.dr != null) {
                    // Setting mode 0 before reinstalling the strategy makes d() pick
                    // DefaultDownloadStrategy for the retried click.
                    xz.this.dr.setDownloadMode(0);
                    xz.this.getMonitor().setCondition(xz.this.d());
                    params.remove(decrypt_string
                            .decrypt(new int[] { 3914, 46, 37, 61, 36, 38, 37, 43, 46, 8, 63, 62, 62, 37, 36, 9, 38, 35, 41,
                                    33, 6, 35, 57, 62, 47, 36, 47, 56 }));
                    if (xz.this.i()) {
                        return;
                    }
                    // If i() does not intercept, the click restarts at u(), which runs st() and
                    // the guard again, now outside direct mode.
                    xz.this.u((MaterialInfo) null);
                }
            }
        });
        sendAfterCompliance(params);
    }

    private void sendAfterCompliance(final Map<String, Object> params) {
        // Code 17 is always sent from the main thread, whatever thread um() was called on.
        ThreadUtils2.runOnMainThread(new Runnable() {
            public void run() {
                xz.this.u(17, params);
            }
        });
    }

    private void u(int code, Map<String, Object> params) {
        OnItemClickListener oic;
        try {
            if (this.d == null) {
                return;
            }
            // Market downloads always use call 13 with the map from uy(), whatever code was passed
            // in, and attach no item listener.
            if (p()) {
                this.d.call(13, f.u().u(0, params).f(), Void.class);
                this.p = false;
                return;
            }
            // Below version code 4500 the map is sent as is under the given code, with no
            // item-click listener.
            if (SdkConfig.VERSION_CODE < 4500) {
                this.d.call(code, f.u().u(0, params).f(), Void.class);
                this.p = false;
                return;
            }
            // From version code 4500 on, a listener goes into the map. When it fires, it sets
            // download scene 1, removes one key and sends the same code again with the same map,
            // which it shares with the first send.
            oic = new OnItemClickListener() {
                @Override
                public void onItemClick(DownloadModel downloadModel, DownloadEventConfig config,
                        DownloadController controller) {
                    xz.this.oe.setDownloadScene(1);
                    params.remove(decrypt_string
                            .decrypt(new int[] { 29347, 202, 215, 198, 206, 224, 207, 202, 192, 200, 239, 202, 208, 215, 198,
                                    205, 198, 209 }));
                    xz.this.d.call(code, f.u().u(0, params).f(), Void.class);
                }
            };
        } catch (Throwable ignore) {
            return;
        }

        // Key under which the item-click listener is stored in the map before the first send.
        String decrypted = decrypt_string
                .decrypt(new int[] { 53324, 37, 56, 41, 33, 15, 32, 37, 47, 39, 0, 37, 63, 56, 41, 34, 41, 62 });
        try {
            params.put(decrypted, oic);
            this.d.call(code, f.u().u(0, params).f(), Void.class);
            // `p` is cleared only after a send that did not throw. An exception on any path
            // returns early and leaves `p` as it was.
            this.p = false;
        } catch (Throwable ignore) {
            return;
        }
    }

    private Map<String, Object> uy() {
        // The market map holds seven entries: two null values, a true flag, the model, event
        // config, controller and hashCode(). The other map holds the ad id, model id, the constant
        // 2, event config and controller, with no hashCode().
        if (p()) {
            ParamBuilder<String, Object> pb = new ParamBuilder<>();
            return pb
                    .add(decrypt_string.decrypt(new int[] { 31154, 199, 193, 215, 192, 243, 213, 215, 220, 198 }), null)
                    .add(decrypt_string.decrypt(new int[] { 17797, 236, 246, 193, 236, 246, 228, 231, 233, 224, 193, 236, 228, 233, 234, 226 }), true)
                    .add(decrypt_string.decrypt(new int[] { 32211, 183, 188, 164, 189, 191, 188, 178, 183, 158, 188, 183, 182, 191 }), this.ln)
                    .add(decrypt_string.decrypt(new int[] { 39335, 195, 200, 208, 201, 203, 200, 198, 195, 226, 209, 194, 201, 211, 228, 200, 201, 193, 206, 192 }), this.oe)
                    .add(decrypt_string.decrypt(new int[] { 20068, 0, 11, 19, 10, 8, 11, 5, 0, 39, 11, 10, 16, 22, 11, 8, 8, 1, 22 }), this.dr)
                    .add(decrypt_string.decrypt(new int[] { 36392, 76, 71, 95, 70, 68, 71, 73, 76, 123, 92, 73, 92, 93, 91, 107, 64, 73, 70, 79, 77, 100, 65, 91, 92, 77, 70, 77, 90 }), null)
                    .add(decrypt_string.decrypt(new int[] { 4497, 249, 240, 226, 249, 210, 254, 245, 244 }), hashCode());
        }
        ParamBuilder<String, Object> pb = new ParamBuilder<>();
        return pb
                .add(decrypt_string.decrypt(new int[] { 61895, 163, 168, 176, 169, 171, 168, 166, 163, 146, 181, 171 }), this.it)
                .add(decrypt_string.decrypt(new int[] { 21456, 185, 180 }), this.ln.getId())
                .add(decrypt_string.decrypt(new int[] { 61783, 54, 52, 35, 62, 56, 57, 8, 35, 46, 39, 50, 8, 53, 34, 35, 35, 56, 57 }), 2)
                .add(decrypt_string.decrypt(new int[] { 39335, 195, 200, 208, 201, 203, 200, 198, 195, 226, 209, 194, 201, 211, 228, 200, 201, 193, 206, 192 }), this.oe)
                .add(decrypt_string.decrypt(new int[] { 20068, 0, 11, 19, 10, 8, 11, 5, 0, 39, 11, 10, 16, 22, 11, 8, 8, 1, 22 }), this.dr);
    }

    @Override
    public void setReady(boolean paused) {
        // Both setReady() and st() do nothing below 5400. setReady(false) never clears `p`; only u(int, Map)
        // does.
        if (SdkConfig.VERSION_CODE < 5400) {
            return;
        }
        // Only true has an effect, so setReady(false) leaves both `p` and the controller as they
        // are.
        if (!paused) {
            return;
        }
        this.p = paused;
        // `p` is stored before this check, so outside direct mode it is set but the controller is
        // not touched.
        if (!isDirectDownload()) {
            return;
        }
        AdDownloadController controller = this.dr;
        if (controller == null) {
            return;
        }
        try {
            controller.setEnableOppoAutoDownload(true);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.i = enabled;
    }

    @Override
    public void addHandler(DownloadStatusListener listener) {
    }

    @Override
    public void addHandlerWithPersist(DownloadStatusListener listener, boolean flag) {
    }

    @Override
    public void registerEventLogHandler(int code, ITTDownloadAdapter.OnEventLogHandler handler) {
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    private void st() {
        if (SdkConfig.VERSION_CODE < 5400) {
            return;
        }
        if (!isDirectDownload()) {
            return;
        }
        // st() turns the controller's auto-download flag off only at version code 5400 or above,
        // in direct mode, with a built model and controller, and when setReady(true) has not set
        // `p` since the last send.
        if (this.ln == null) {
            return;
        }
        if (this.p) {
            return;
        }
        AdDownloadController controller = this.dr;
        if (controller == null) {
            return;
        }
        try {
            controller.setEnableOppoAutoDownload(false);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void bindAdInfo(AdModel adInfo, JSONObject b2) {
    }

    @Override
    public boolean consumeBackPress(boolean b) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean canHandle() {
        return false;
    }

    @Override
    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    @Override
    public void onDownloadStart() {
        // Sends call 8 with the download URL and a true flag. Without a bridge this does nothing.
        if (this.d != null) {
            ParamBuilder<String, Object> pb = new ParamBuilder<>();
            ParamBuilder<String, Object> params = pb
                    .add(decrypt_string.decrypt(new int[] { 1100, 40, 35, 59, 34, 32, 35, 45, 40, 25, 62, 32 }),
                            this.ln.getDownloadUrl())
                    .add(decrypt_string.decrypt(new int[] { 43499, 141, 132, 153, 136, 142 }), true);
            this.d.call(8, f.u().u(0, params).f(), Void.class);
        }
    }

    /**
     * The market side keeps the download's state and options itself (calls 13 to 19), so the
     * messages, playable and confirm options of the page are not used here, and the state reads as
     * idle (1), as for a download handler without a download engine.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void setPlayable(boolean playable) {
    }

    @Override
    public void setSkipConfirm(boolean skipConfirm) {
    }

    @Override
    public int getDownloadStatus() {
        return 1;
    }

    @Override
    public boolean isHandled(JSONObject json) {
        return false;
    }

    @Override
    public void setStatusCode(int mode) {
        // Takes effect on the next click through i(), or when the compliance fallback runs i()
        // again; it starts nothing by itself.
        xz_3 = mode;
    }
}
