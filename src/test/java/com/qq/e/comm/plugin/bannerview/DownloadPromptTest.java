package com.qq.e.comm.plugin.bannerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner's app download: its prompt opens as a dialog over the page (the download card's, or a
 * full-screen one that needs the network's template) and confirms on its button; its detail opens
 * the ad activity for the ad's session, keeping the caller's callback under the ad's download URL;
 * an ad without its app's info opens neither; each slot's ads prompt at that slot's level.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPromptTest {
    // the ad's keys, as the parser reads them: the app's package and name
    static final String PACKAGE = decrypt_string.decrypt(new int[]{10538, 94, 82, 94});
    static final String APP_NAME = decrypt_string.decrypt(new int[]{45882, 78, 83, 78, 86, 95});

    private Application app;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final PromptTextView.PromptCallback detail = new PromptTextView.PromptCallback() {
        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onLaunched() {
            events.add("launched");
        }
    };

    private final ConfirmCallback prompt = new ConfirmCallback() {
        @Override
        public void onShow(boolean shown) {
            events.add("show:" + shown);
        }

        @Override
        public void onDismiss(boolean auto) {
            events.add("dismiss");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public boolean onConfirm() {
            events.add("confirm");
            return true;
        }
    };

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(app, new JSONObject());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdInfo ad(JSONObject json) {
        return new AdInfo("placement", "slot", "pos", "trace", AdType.NATIVE, json, LoadPolicy.DEFAULT);
    }

    @Test
    public void theDetailOpensTheAdActivityForTheAdsSession() throws Exception {
        AdInfo ad = ad(new JSONObject().put(PACKAGE, "com.example.game").put(APP_NAME, "Game"));
        DownloadPromptHelper.launchDetail(ad, detail);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityNameProvider.getAdActivityName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(ad.getSessionId(), started.getStringExtra(decrypt_string.decrypt(new int[]{24519, 168, 165, 173, 162, 164, 179, 142, 163})));
        assertEquals(List.of("launched"), events);
        assertSame(detail, PromptTextView.PromptCallback.LISTENERS.get(ad.getDownloadUrl()).get());

        // without the app's info nothing opens
        DownloadPromptHelper.launchDetail(ad(new JSONObject()), detail);
        DownloadPromptHelper.showPrompt(activity, ad(new JSONObject()), prompt, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(List.of("launched"), events);
    }

    @Test
    public void eachSlotPromptsAtItsOwnLevel() throws Exception {
        // the settings' per-slot section, and the prompt level's key in it
        String slots = decrypt_string.decrypt(new int[]{60366, 190, 189});
        String level = decrypt_string.decrypt(new int[]{59953, 80, 85, 82, 85, 69});
        PluginManager.getInstance().getPluginSettings().putValue(slots, new JSONObject()
                .put("slotA", new JSONObject().put(level, 2)).put("slotB", new JSONObject().put(level, 3)));
        assertEquals(2, ApkConfig.resolveAdLevel(new AdInfo("placement", "slotA", "pos", "trace", AdType.NATIVE, null, null)));
        assertEquals(3, ApkConfig.resolveAdLevel(new AdInfo("placement", "slotB", "pos", "trace", AdType.NATIVE, null, null)));
    }

    /** The dialog's card: the view that holds its button. */
    private static BaseDialogView card(View view) {
        if (view instanceof BaseDialogView) {
            return (BaseDialogView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BaseDialogView found = card(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDownloadCardsDialogConfirmsOnItsButtonAndTheFullScreenOneNeedsItsTemplate() throws Exception {
        AdInfo ad = ad(new JSONObject().put(PACKAGE, "com.example.game").put(APP_NAME, "Game"));
        // the default level prompts in full screen, which shows only with the network's template
        DownloadPromptHelper.showPrompt(activity, ad, prompt, 1);
        assertEquals(List.of("show:false"), events);
        events.clear();

        ActionDialog dialog = new ActionDialog(activity, ad, prompt, 1);
        dialog.show();
        assertTrue(dialog.isShowing());
        // a second prompt within a second is not shown
        ActionDialog again = new ActionDialog(activity, ad, prompt, 1);
        again.show();
        assertFalse(again.isShowing());
        assertEquals(List.of("show:true"), events);

        card(dialog.getWindow().getDecorView()).getButton().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("show:true", "confirm", "dismiss"), events);
    }
}
