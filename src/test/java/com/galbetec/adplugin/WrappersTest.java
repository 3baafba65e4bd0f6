package com.galbetec.adplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galbetec.PluginSupport;
import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.style.BaseStyleAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each wrapper the game calls, on the built-in SDK: a load that the stand-in ad server answers
 * with no ad reaches the game's listener as a failure; an ad that arrives is handed to the game,
 * and showing it is reported. The server's ads are in a format that rests on hidden keys, so the
 * arriving ad is handed to the wrapper's SDK object as its request and material loader would.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {
    private HttpServer server;
    private Activity activity;
    private final Recorder recorder = new Recorder();
    private final AdParams params = new AdParams.Builder("position").build();
    private final List<String> reports = new CopyOnWriteArrayList<>();

    /** The game's side: one listener for every wrapper. */
    private static class Recorder implements UnifiedVivoBannerAdListener, UnifiedVivoFloatIconAdListener,
            UnifiedVivoInterstitialAdListener, ProVivoNativeAdListener, UnifiedVivoNativeExpressAdListener,
            UnifiedVivoRewardVideoAdListener, ProVivoSplashAdListener {
        final List<String> heard = new ArrayList<>();
        View adView;

        @Override
        public void onAdReady(View adView) {
            this.adView = adView;
            heard.add("ready");
        }

        @Override
        public void onAdReady() {
            heard.add("ready");
        }

        @Override
        public void onAdReady(AdData adData) {
            heard.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            heard.add("failed");
        }

        @Override
        public void onAdShow() {
            heard.add("show");
        }

        @Override
        public void onAdClick() {
            heard.add("click");
        }

        @Override
        public void onAdClose() {
            heard.add("close");
        }

        @Override
        public void onRewardVerify() {
            heard.add("reward");
        }

        @Override
        public void onAdSkip() {
            heard.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            heard.add("time over");
        }
    }

    @Before
    public void setUp() throws Exception {
        PluginSupport.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VAdConfig config = new VAdConfig.Builder().setMediaId("media")
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()).build();
        AdSdkManager.getInstance().init3(activity.getApplication(), config, "app", true, new VInitCallback() {
            @Override
            public void suceess() {
            }

            @Override
            public void failed(VivoAdError error) {
            }
        });
        idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !recorder.heard.contains(event); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(recorder.heard + " lacks " + event, recorder.heard.contains(event));
    }

    private void adArrives(Object wrapper, String field) throws Exception {
        Field f = wrapper.getClass().getDeclaredField(field);
        f.setAccessible(true);
        UnifiedAdBase sdkAd = (UnifiedAdBase) f.get(wrapper);
        AdData ad = new AdData(new JSONObject());
        Field loaded = BaseStyleAd.class.getDeclaredField("adItemData");
        loaded.setAccessible(true);
        loaded.set(sdkAd, ad);
        sdkAd.onMaterialSuccess(ad);
        await("ready");
    }

    private void showView() throws InterruptedException {
        activity.setContentView(recorder.adView);
        await("show");
    }

    @Test
    public void banner() throws Exception {
        BannerAdWrapper wrapper = new BannerAdWrapper(activity, params, recorder);
        wrapper.loadAd();
        await("failed");
        // The failed request's report carries the error's code and message, not the object.
        String failed = null;
        for (int i = 0; i < 100 && failed == null; i++) {
            for (String query : reports) {
                if (query.contains("event=ad_request_failed")) {
                    failed = query;
                }
            }
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(failed), failed.matches(".*(^|&)v0=-?\\d+(&|$).*") && failed.contains("errorMsg="));
        adArrives(wrapper, "bannerPlugin");
        showView();
    }

    @Test
    public void floatIcon() throws Exception {
        FloatIconAdWrapper wrapper = new FloatIconAdWrapper(activity, params, recorder);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "floatIconPlugin");
        wrapper.showAd(activity);
        await("show");
    }

    @Test
    public void interstitial() throws Exception {
        InterstitialAdWrapper wrapper = new InterstitialAdWrapper(activity, params, recorder);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "plugin");
        wrapper.showAd();
        await("show");
    }

    @Test
    public void nativeAd() throws Exception {
        NativeAdWrapper wrapper = new NativeAdWrapper(activity, params, recorder);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "nativePlugin");
    }

    @Test
    public void nativeExpress() throws Exception {
        NativeExpressAdWrapper wrapper = new NativeExpressAdWrapper(activity, params, recorder);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "plugin");
        showView();
    }

    @Test
    public void rewardVideo() throws Exception {
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(activity, params, recorder);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "plugin");
        wrapper.showAd(activity);
        await("show");
    }

    @Test
    public void splash() throws Exception {
        SplashAdWrapper wrapper = new SplashAdWrapper();
        wrapper.createPlugin(activity, recorder, params);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "splashPlugin");
        showView();
    }

    @Test
    public void splash2() throws Exception {
        SplashAdWrapper2 wrapper = new SplashAdWrapper2(activity, recorder, params);
        wrapper.loadAd();
        await("failed");
        adArrives(wrapper, "plugin");
        showView();
    }
}
