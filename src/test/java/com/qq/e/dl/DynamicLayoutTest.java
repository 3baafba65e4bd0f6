package com.qq.e.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.dynamic.DynamicPresenter;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.dl.config.ConfigStore;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewFactory;
import com.qq.e.dl.factory.root.DynamicView;
import com.qq.e.dl.gesture.GestureConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A layout, from its JSON to a tree of views: each node's type picks its component, fixed
 * attributes are applied once, expressions are filled from the data and again on new data, boxes
 * are measured in their parent, and a gesture on a node hands its action to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLayoutTest {
    // the layout's keys and node types, as the parser and the factory read them
    static final String NAME = decrypt_string.decrypt(new int[]{64760, 201});
    static final String CHILDREN = decrypt_string.decrypt(new int[]{11239, 213});
    static final String GESTURES = decrypt_string.decrypt(new int[]{41121, 147, 144});
    static final String GESTURE_TYPE = decrypt_string.decrypt(new int[]{38827, 153, 153});
    static final String GESTURE_NAME = decrypt_string.decrypt(new int[]{22496, 210, 211});
    static final String CONTAINER = decrypt_string.decrypt(new int[]{13167, 93});
    static final String TEXT = decrypt_string.decrypt(new int[]{31666, 131});
    static final String SHAPE = decrypt_string.decrypt(new int[]{15584, 211});
    static final String ANIMATIONS = decrypt_string.decrypt(new int[]{61109, 135, 130});
    static final String ANIMATION_TYPE = decrypt_string.decrypt(new int[]{13549, 223, 212});
    static final String ANIMATION_VALUES = decrypt_string.decrypt(new int[]{3281, 226, 225});
    static final String ANIMATION_DURATION = decrypt_string.decrypt(new int[]{29614, 157, 159});
    static final String ANIMATION_GROUP = decrypt_string.decrypt(new int[]{57106, 32, 42});
    static final String GESTURE_FIELDS = decrypt_string.decrypt(new int[]{32319, 13, 10});
    static final String GESTURE_ARGUMENTS = decrypt_string.decrypt(new int[]{46795, 169, 184, 175});
    static final String SLIDE_DISTANCES = decrypt_string.decrypt(new int[]{18544, 20, 3});
    static final String SLIDE_ANGLES = decrypt_string.decrypt(new int[]{52407, 214, 196});
    /** One of the markers that make a value an expression. */
    static final String MARKER = decrypt_string.decrypt(new int[]{50804, 79, 15});

    /**
     * Makes the window service reachable under the name that the screen metrics ask for.
     */
    public static Context windowedContext() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContextImpl shadow = Shadow.extract(app.getBaseContext());
        shadow.setSystemService(decrypt_string.decrypt(new int[]{23725, 218, 196, 195, 201, 194, 218}),
                app.getSystemService(Context.WINDOW_SERVICE));
        return app;
    }

    /** The engine reads the plugin's settings, as it does once the SDK has started. */
    @Before
    public void startPlugin() {
        PluginManager.getInstance().initialize(windowedContext(), new JSONObject());
    }

    @Test
    public void aLayoutBecomesViewsBoundToItsData() throws Exception {
        JSONObject title = new JSONObject().put(NAME, TEXT).put("text", "${title" + MARKER + "}")
                .put("w", 100).put("h", 20).put("y", 10);
        JSONObject button = new JSONObject().put(NAME, SHAPE).put("w", "50%").put("h", 40).put("y", 30)
                .put(GESTURES, new JSONArray().put(new JSONObject().put(GESTURE_TYPE, 1).put(GESTURE_NAME, "open")));
        JSONObject root = new JSONObject().put(NAME, CONTAINER)
                .put(CHILDREN, new JSONArray().put(title).put(button).put(new JSONObject().put(NAME, "unknown")));
        JSONObject data = new JSONObject().put("title" + MARKER, "Hello");

        AnimationContext context = new AnimationContext(windowedContext());
        DynamicView layout = new ViewFactory().createContainer(context, new ConfigStore().loadEntry("card", root.toString()));
        assertNotNull(layout);
        layout.setData(data);
        ViewGroup rootView = (ViewGroup) layout.getRootView();
        // a node of an unknown type is left out
        assertEquals(2, rootView.getChildCount());
        TextView text = (TextView) rootView.getChildAt(0);
        View shape = rootView.getChildAt(1);
        assertEquals("Hello", text.getText().toString());

        rootView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, 200, 100);
        assertEquals(100, text.getWidth());
        assertEquals(10, text.getTop());
        assertEquals(100, shape.getWidth());
        assertEquals(30, shape.getTop());

        layout.setData(new JSONObject().put("title" + MARKER, "Bye"));
        assertEquals("Bye", text.getText().toString());

        final List<String> actions = new ArrayList<>();
        layout.setCallback(new BaseComponent.Parent() {
            @Override
            public boolean interceptAction(BaseComponent component, GestureConfig config) {
                actions.add(config.name);
                assertSame(shape, component.getView());
                return true;
            }
        });
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 6, 5, 0));
        assertEquals(1, actions.size());
        assertEquals("open", actions.get(0));
        // the text has no gesture
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(actions.size() == 1);
    }

    private static DynamicView render(JSONObject child) throws Exception {
        JSONObject root = new JSONObject().put(NAME, CONTAINER).put(CHILDREN, new JSONArray().put(child));
        DynamicView layout = new ViewFactory().createContainer(new AnimationContext(windowedContext()),
                new ConfigStore().loadEntry("card", root.toString()));
        View view = layout.getRootView();
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        return layout;
    }

    private static void swipe(View view, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 150 + dx, 150 + dy, 0));
    }

    @Test
    public void aContainerInAScrollingParentWrapsItsChildren() throws Exception {
        View view = render(new JSONObject().put(NAME, SHAPE).put("w", 50).put("h", 20).put("y", 10)).getRootView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        assertEquals(50, view.getMeasuredWidth());
        assertEquals(30, view.getMeasuredHeight());
    }

    @Test
    public void aLayoutThatDoesNotParseIsReportedByItsCause() throws Exception {
        ConfigStore store = new ConfigStore();
        assertNull(store.loadEntry("broken", "{\"not json at all"));
        assertEquals(100, store.getLastError());
        assertNull(store.loadEntry("nameless", new JSONObject().put(CHILDREN, new JSONArray()).put("w", 100).toString()));
        assertEquals(102, store.getLastError());
        assertNull(store.getEntry("nameless"));
        assertNotNull(store.loadEntry("card", new JSONObject().put(NAME, CONTAINER).put("w", 100).toString()));
        assertNotNull(store.getEntry("card"));
    }

    @Test
    public void listEntriesThatAreNotObjectsAreLeftOut() throws Exception {
        JSONObject shape = new JSONObject().put(NAME, SHAPE).put("w", 10).put("h", 10)
                .put(ANIMATIONS, new JSONArray().put(1)).put(GESTURES, new JSONArray().put(2));
        JSONObject root = new JSONObject().put(NAME, CONTAINER).put(CHILDREN, new JSONArray().put(3).put(shape));
        DynamicView layout = new ViewFactory().createContainer(new AnimationContext(windowedContext()),
                new ConfigStore().loadEntry("card", root.toString()));
        assertEquals(1, ((ViewGroup) layout.getRootView()).getChildCount());
    }

    @Test
    public void aSlideCountsOnlyFarEnoughAndInItsDirection() throws Exception {
        JSONObject slideUp = new JSONObject().put(GESTURE_TYPE, 4).put(GESTURE_NAME, "slide")
                .put(GESTURE_FIELDS, new JSONObject().put(GESTURE_ARGUMENTS, new JSONObject()
                        .put(SLIDE_DISTANCES, new JSONArray().put(50))
                        .put(SLIDE_ANGLES, new JSONArray().put(225).put(315))));
        DynamicView layout = render(new JSONObject().put(NAME, SHAPE).put("w", 300).put("h", 300)
                .put(GESTURES, new JSONArray().put(slideUp)));
        final List<String> actions = new ArrayList<>();
        layout.setCallback(new BaseComponent.Parent() {
            @Override
            public boolean interceptAction(BaseComponent component, GestureConfig config) {
                actions.add(config.name);
                return true;
            }
        });
        View shape = ((ViewGroup) layout.getRootView()).getChildAt(0);

        swipe(shape, 0, -20);
        swipe(shape, 100, 0);
        assertTrue(actions.isEmpty());
        swipe(shape, 10, -100);
        assertEquals(1, actions.size());
    }

    @Test
    public void anAnimationGroupRunsItsNodesAnimations() throws Exception {
        JSONObject fadeOut = new JSONObject().put(ANIMATION_TYPE, 1).put(ANIMATION_DURATION, 100)
                .put(ANIMATION_VALUES, new JSONArray().put(1).put(0.25)).put(ANIMATION_GROUP, "hint");
        DynamicView layout = render(new JSONObject().put(NAME, SHAPE).put("w", 10).put("h", 10)
                .put(ANIMATIONS, new JSONArray().put(fadeOut)));
        View shape = ((ViewGroup) layout.getRootView()).getChildAt(0);

        assertNull(layout.getAnimator("show"));
        assertEquals(1f, shape.getAlpha(), 0);
        layout.getAnimator("hint").start();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0.25f, shape.getAlpha(), 0.001f);
    }

    @Test
    public void thePresenterFindsTheNodesWhoseGestureCarriesAReportedName() throws Exception {
        // one of the gesture names whose nodes the click report gives the positions of
        String reported = decrypt_string.decrypt(new int[]{64629, 20, 17, 54, 25, 26, 6, 16});
        DynamicView layout = render(new JSONObject().put(NAME, SHAPE).put("w", 10).put("h", 10)
                .put(GESTURES, new JSONArray().put(new JSONObject().put(GESTURE_TYPE, 1).put(GESTURE_NAME, reported))));
        AdInfo ad = new AdInfo("app", "slot", "pos", "trace", AdType.NATIVE, new JSONObject(), LoadPolicy.DEFAULT);
        DynamicPresenter presenter = new DynamicPresenter(layout, ad, null);
        View shape = ((ViewGroup) layout.getRootView()).getChildAt(0);
        assertNotNull(presenter.getFlaggedNodes());
        assertSame(shape, ((BaseComponent) presenter.getFlaggedNodes().iterator().next()).getView());
        assertEquals(1, presenter.getFlaggedNodes().size());
    }
}
