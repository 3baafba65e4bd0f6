package com.vivo.unionsdk.shortcuts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

/**
 * Target of the dynamic shortcuts: it brings the game up with the shortcut's rule in the extras
 * and closes itself.
 */
public class ShortcutsRouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                launch.putExtras(extras);
            }
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        } else {
            LOG.e("ShortcutsRouterActivity", "no launch activity for " + getPackageName());
        }
        finish();
    }
}
