package com.vivo.mobilead.smallcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.bridge.ExposureListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeSmallCardViewTest {

    @Test
    public void theCardRendersTellsExposureAndPassesClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        NativeSmallCardView view = new NativeSmallCardView(activity);
        view.setSmallCardRenderCallback(new SmallCardRenderCallback() {
            @Override
            public void onRenderResult(boolean display) {
                events.add("render:" + display);
            }
        });
        view.setExposureListener(new ExposureListener() {
            @Override
            public void onExposure() {
                events.add("exposure");
            }
        });
        view.setOnADWidgetItemClickListener(new AWClickListener() {
            @Override
            public void onClick(View v, AdClickInfo info) {
                events.add("click");
            }
        });
        view.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("close");
            }
        });

        view.render(null, new AdParams.Builder("pos").build());
        assertEquals("render:false", events.get(0));

        AdData ad = new AdData(new JSONObject());
        view.render(ad, new AdParams.Builder("pos").build());
        // An ad with neither title nor cached image is not displayed.
        assertEquals("render:false", events.get(1));

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(200, 100));
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        assertEquals(1, events.stream().filter("exposure"::equals).count());

        ViewGroup row = (ViewGroup) view.getChildAt(0);
        row.performClick();
        view.getChildAt(1).performClick();
        assertTrue(events.contains("click"));
        assertTrue(events.contains("close"));
        assertFalse(events.contains("render:true"));
    }
}
