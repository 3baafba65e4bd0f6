package com.qq.e.comm.plugin.video.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.qq.e.comm.plugin.ad.model.VideoAd;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.video.VideoPlayer;
import com.qq.e.comm.plugin.video.VideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A video ad's view loads its template into its container; an ad for which no template is known
 * ends its load with error 103, told to the caller once.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    @Test
    public void anAdWithoutATemplateFailsItsLoadOnce() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAd ad = new VideoAd("app", "slot", "pos", "trace", AdType.NATIVE, LoadPolicy.DEFAULT,
                new JSONObject(), 640, 360, null);
        List<Object> results = new ArrayList<>();
        VideoAdView view = new VideoAdView(activity, ad, null, new VideoView.Callback() {
            @Override
            public void onResult(int errorCode) {
                results.add(errorCode);
            }

            @Override
            public void onResult(VideoPlayer player) {
                results.add(player);
            }
        }, new ReportParams());
        view.setActivity(activity);
        view.load(true);
        assertEquals(List.of(103), results);
        assertSame(view.getView(), view.getPresenter().getView());
        view.destroy();
    }
}
