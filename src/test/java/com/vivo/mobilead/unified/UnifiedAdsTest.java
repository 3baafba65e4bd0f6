package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.ContentInfo;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unified ads against a stand-in ad server on 127.0.0.1: a load that the server fails, and
 * loads whose material the server serves, then each ad's show, click and close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnifiedAdsTest {
    private HttpServer server;
    private String base;
    private volatile String adListBody = "{}";
    private Activity activity;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                paths.add(path);
                byte[] body;
                int status = 200;
                if (path.equals("/ad.png")) {
                    body = png();
                } else if (path.equals("/missing.png")) {
                    body = new byte[0];
                    status = 404;
                } else if (path.startsWith("/adx/ads")) {
                    body = adListBody.getBytes("UTF-8");
                } else {
                    body = "{}".getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The SDK is set up as the program's start does it, with the stand-in as its server.
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(),
                new VAdConfig.Builder().setMediaId("media-1").setServerUrl(base).build(), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private AdParams params() {
        return new AdParams.Builder("pos-1").build();
    }

    /**
     * An ad whose one interaction image the stand-in server serves at the given path. The key is
     * the one ContentInfo reads its image list under.
     */
    private AdData ad(String imagePath) throws Exception {
        String imageUrlsKey = decrypt_string.decrypt(new int[]{46576, 150, 153, 156, 149, 165, 130, 156, 131});
        AdData ad = new AdData();
        ad.setInteractInfo(new ContentInfo(new JSONObject().put(imageUrlsKey, new JSONArray().put(base + imagePath))));
        return ad;
    }

    /** Runs the main looper until the condition holds; background loads need real time too. */
    private void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; events so far: " + events);
    }

    private Callable<Boolean> has(final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    private void attach(View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findClickable(View view, boolean wantCloseMark) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), wantCloseMark);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        boolean isMark = view instanceof android.widget.TextView;
        return view.hasOnClickListeners() && isMark == wantCloseMark ? view : null;
    }

    private class Recorder implements UnifiedVivoBannerAdListener, UnifiedVivoNativeExpressAdListener,
            UnifiedVivoInterstitialAdListener, UnifiedVivoRewardVideoAdListener, UnifiedVivoFloatIconAdListener,
            UnifiedVivoSplashAdListener, ProVivoNativeAdListener, MediaListener {
        View adView;
        VivoAdError error;
        AdData adData;

        public void onAdReady(View adView) { this.adView = adView; events.add("ready"); }
        public void onAdReady() { events.add("ready"); }
        public void onAdReady(AdData adData) { this.adData = adData; events.add("ready"); }
        public void onAdFailed(VivoAdError error) { this.error = error; events.add("failed"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onRewardVerify() { events.add("reward"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdTimeOver() { events.add("timeover"); }
        public void onVideoCached() { events.add("cached"); }
        public void onVideoStart() { events.add("videostart"); }
        public void onVideoPause() { }
        public void onVideoPlay() { }
        public void onVideoCompletion() { events.add("videoend"); }
        public void onVideoError(VivoAdError error) { }
    }

    @Test
    public void bannerLoadsShowsIsClickedAndCloses() throws Exception {
        Recorder listener = new Recorder();
        UnifiedVivoBannerAdPlugin banner = new UnifiedVivoBannerAdPlugin(activity, params(), listener);
        banner.onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));
        assertNotNull(listener.adView);

        attach(listener.adView);
        assertEquals("[ready, show]", events.toString());
        findClickable(listener.adView, false).performClick();
        findClickable(listener.adView, true).performClick();
        assertEquals("[ready, show, click, close]", events.toString());
        assertNull(listener.adView.getParent());
    }

    @Test
    public void aFailedAdRequestReachesTheListenerAsAnError() throws Exception {
        adListBody = "not json";
        Recorder listener = new Recorder();
        new UnifiedVivoBannerAdPlugin(activity, params(), listener).loadAd();
        await(has("failed"));
        assertNotNull(listener.error);
        assertFalse(events.contains("ready"));
    }

    @Test
    public void anAdWhoseImageCannotBeFetchedFailsToLoad() throws Exception {
        Recorder listener = new Recorder();
        new UnifiedVivoNativeExpressAdPlugin(activity, params(), listener)
                .onSuccess(Collections.singletonList(ad("/missing.png")), 10000);
        await(has("failed"));
        assertEquals(40214, listener.error.getCode());
    }

    @Test
    public void nativeExpressViewClosesItself() throws Exception {
        Recorder listener = new Recorder();
        new UnifiedVivoNativeExpressAdPlugin(activity, params(), listener)
                .onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));
        attach(listener.adView);
        findClickable(listener.adView, true).performClick();
        assertEquals("[ready, show, close]", events.toString());
        assertNull(listener.adView.getParent());
    }

    @Test
    public void interstitialShowsOnceInADialog() throws Exception {
        Recorder listener = new Recorder();
        UnifiedVivoInterstitialAdPlugin interstitial = new UnifiedVivoInterstitialAdPlugin(activity, params(), listener);
        interstitial.setMediaListener(listener);
        interstitial.onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));

        interstitial.showVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.findViewById(android.R.id.content);
        findClickable(content, false).performClick();
        findClickable(content, true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, videostart, click, videoend, close]", events.toString());

        // The same ad is not shown twice.
        interstitial.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardIsEarnedOnlyWhenTheCountdownEnds() throws Exception {
        Recorder listener = new Recorder();
        UnifiedVivoRewardVideoAdPlugin reward = new UnifiedVivoRewardVideoAdPlugin(activity, params(), listener);
        reward.setMediaListener(listener);
        reward.onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));

        reward.showAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[cached, ready, show, videostart]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(events.contains("reward"));
        findClickable(dialog.findViewById(android.R.id.content), true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cached, ready, show, videostart, videoend, reward, close]", events.toString());
    }

    @Test
    public void rewardLeftEarlyClosesWithoutReward() throws Exception {
        Recorder listener = new Recorder();
        UnifiedVivoRewardVideoAdPlugin reward = new UnifiedVivoRewardVideoAdPlugin(activity, params(), listener);
        reward.onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));
        reward.showAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("[ready, show, close]", events.toString());
    }

    @Test
    public void splashEndsOnceBySkipOrTimeout() throws Exception {
        Recorder listener = new Recorder();
        new UnifiedVivoSplashAdPlugin(activity, listener, params())
                .onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));
        attach(listener.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        findClickable(listener.adView, true).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[ready, show, skip]", events.toString());

        events.clear();
        Recorder second = new Recorder();
        new UnifiedVivoSplashAdPlugin(activity, second, params())
                .onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));
        attach(second.adView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        findClickable(second.adView, true).performClick();
        assertEquals("[ready, show, timeover]", events.toString());
    }

    @Test
    public void floatIconFloatsAtTheGivenPointUntilClosed() throws Exception {
        Recorder listener = new Recorder();
        UnifiedVivoFloatIconAdPlugin icon = new UnifiedVivoFloatIconAdPlugin(activity, params(), listener);
        icon.onSuccess(Collections.singletonList(ad("/ad.png")), 10000);
        await(has("ready"));

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        icon.showAd(activity, 30, 40);
        shadowOf(Looper.getMainLooper()).idle();
        View iconView = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(before + 1, decor.getChildCount());
        assertEquals(30, ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).leftMargin);
        assertEquals(40, ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).topMargin);

        findClickable(iconView, false).performClick();
        findClickable(iconView, true).performClick();
        assertEquals(before, decor.getChildCount());
        assertEquals("[ready, show, click, close]", events.toString());
    }

    @Test
    public void nativeAdHandsItsDataToTheHost() throws Exception {
        Recorder listener = new Recorder();
        AdData ad = ad("/ad.png");
        new ProVivoNativeAdPlugin(activity, params(), listener).onSuccess(Collections.singletonList(ad), 10000);
        await(has("ready"));
        assertSame(ad, listener.adData);
    }

    @Test
    public void aCachedTemplateStillLetsTheOtherMaterialsLoad() throws Exception {
        // The template's file is already unpacked in the file cache.
        String template = base + "/template.zip";
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath()
                + decrypt_string.decrypt(new int[]{59791, 160, 224, 255, 234, 225, 208, 238, 235, 252, 235, 228, 208, 245, 228, 208, 238, 236, 251, 230, 224, 225}),
                DiskCacheManager.getInstance().hashKey(template)).mkdirs());
        // One material whose main layout fits its outer layout, so it is one to fetch ahead.
        JSONObject layout = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{31304, 63, 33, 44, 60, 32}), 1)
                .put(decrypt_string.decrypt(new int[]{29236, 92, 81, 93, 83, 92, 64}), 1);
        JSONObject material = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{62302, 43, 44, 50}), base + "/material.png")
                .put(decrypt_string.decrypt(new int[]{4865, 99, 116, 117, 117, 110, 111, 64, 115, 100, 96}), layout)
                .put(decrypt_string.decrypt(new int[]{55703, 228, 242, 251, 241, 211, 242, 241, 254, 249, 242, 214, 229, 242, 246}), layout);
        JSONObject slot = new JSONObject().put(decrypt_string.decrypt(new int[]{565, 83, 89, 90, 84, 65, 121, 84, 76,
                80, 71, 118, 90, 91, 83, 92, 82, 124, 91, 83, 90, 70}), new JSONArray().put(material));
        AdData ad = new AdData(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{30794, 35, 36, 62, 47, 56, 43, 41, 62, 3, 36, 44, 37}), new JSONObject()
                        .put(decrypt_string.decrypt(new int[]{17952, 73, 78, 84, 69, 82, 65, 67, 84, 117, 82, 76}), template))
                .put(decrypt_string.decrypt(new int[]{54091, 45, 39, 36, 42, 63, 7, 42, 50, 46, 57, 2, 37, 45, 36, 56}),
                        new JSONArray().put(slot)));
        ad.getTemplateInfo().enabled = true;

        new UnifiedVivoNativeExpressAdPlugin(activity, params(), new Recorder())
                .onSuccess(Collections.singletonList(ad), 10000);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paths.contains("/material.png");
            }
        });
    }
}
