package com.vivo.sdkplugin.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK's dialog pages in their host activity: the error page shows its dialog and swallows
 * back, while a pay page of unknown type closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogPagesTest {

    private static PluginActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class);
        intent.putExtra(PluginActivity.EXTRA_PAGE, page);
        return Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
    }

    @Test
    public void theErrorPageShowsItsDialogAndKeepsBackForItsButton() {
        PluginActivity activity = open(PluginActivity.PAGE_ERROR);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorDialog.ErrorMessageDialog);
        assertTrue(dialog.isShowing());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPayPageOfUnknownTypeClosesItself() {
        assertTrue(open(PluginActivity.PAGE_PAY).isFinishing());
        // A page the host does not know is not opened at all.
        assertTrue(open("no-such-page").isFinishing());
    }
}
