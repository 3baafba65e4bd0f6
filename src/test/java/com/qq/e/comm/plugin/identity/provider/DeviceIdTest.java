package com.qq.e.comm.plugin.identity.provider;

import static org.junit.Assert.assertNull;

import android.content.Context;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.identity.cache.AndroidIdReader;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device id that the network's requests carry: the Android id is not read while the user has not
 * agreed to the privacy strategy or to the Android id being read. (The id itself is read once per
 * process, by whichever test comes first, so only the gates are checked here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @After
    public void tearDown() {
        // the host's defaults
        GlobalSetting.setAgreePrivacyStrategy(true);
        GlobalSetting.setAgreeReadAndroidId(true);
    }

    @Test
    public void theAndroidIdIsReadOnlyAfterBothAgreements() {
        Context context = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(context, new JSONObject());

        GlobalSetting.setAgreePrivacyStrategy(false);
        assertNull(AndroidIdReader.getAndroidId());
        GlobalSetting.setAgreePrivacyStrategy(true);
        GlobalSetting.setAgreeReadAndroidId(false);
        assertNull(AndroidIdReader.getAndroidId());
    }
}
