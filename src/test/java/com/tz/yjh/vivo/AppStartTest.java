package com.tz.yjh.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.valtevio.rhsdk.SplashActivity;
import com.valtevio.rhsdk.YDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theApplicationHandsItsStartToYDSDK() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(GameApplication.class, app.getClass());
        assertSame(app, YDSDK.getInstance().getApplication());
    }

    @Test
    public void theLauncherIsTheSplashWhichLooksItsLayoutUpByAHiddenName() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The hidden layout name is no resource of the app, so the platform refuses it.
        assertThrows(Resources.NotFoundException.class,
                () -> Robolectric.buildActivity(SplashActivity.class, launch).setup());
    }
}
