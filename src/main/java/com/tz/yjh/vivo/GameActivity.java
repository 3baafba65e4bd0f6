package com.tz.yjh.vivo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.valtevio.rhsdk.YDSDK;

/**
 * The game's activity on the engine: starts YDSDK and hands it the activity's lifecycle. Back goes
 * to YDSDK alone, which leaves the way out to the channel.
 */
public class GameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YDSDK.getInstance().init(this);
        YDSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YDSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YDSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YDSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        YDSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YDSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        YDSDK.getInstance().onSaveInstanceState(outState);
    }
}
