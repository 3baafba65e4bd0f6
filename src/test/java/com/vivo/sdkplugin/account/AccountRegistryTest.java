package com.vivo.sdkplugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account registry keeps the account of this app's own package only; unregistering drops the
 * package's entry while the account stays reachable by its key. Phone numbers are shown masked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRegistryTest {

    @Test
    public void onlyThisAppsAccountIsRegisteredAndUnregisterKeepsTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager registry = AccountManager.getInstance();
        registry.init(app);
        AccountDetail own = new AccountDetail();
        own.setPhone("13800000001");
        AccountDetail other = new AccountDetail();
        other.setPhone("13800000002");
        registry.register(app.getPackageName(), own, null);
        registry.register("some.other.game", other, null);

        assertSame(own, registry.findAccount(app.getPackageName()));
        assertNull(registry.findAccount("some.other.game"));

        registry.unregister(app.getPackageName(), 0);
        assertNull(registry.findAccount(app.getPackageName()));
        assertSame(own, registry.getAccount("13800000001"));
    }

    @Test
    public void anAccountKeyedByItsOwnPhoneGivesItsOwnCountry() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager registry = AccountManager.getInstance();
        registry.init(app);
        AccountDetail own = new AccountDetail();
        own.setPhone("13800000003");
        own.setAccountKey("13800000003");
        own.setCountry("CN");
        registry.register(app.getPackageName(), own, null);

        assertEquals("CN", own.resolveCountry());
    }

    @Test
    public void aPhoneNumberKeepsOnlyItsEnds() {
        String masked = PhoneMasker.maskPhone("13812345678");
        assertEquals("138", masked.substring(0, 3));
        assertEquals("5678", masked.substring(masked.length() - 4));
        assertEquals(-1, masked.indexOf("1234"));
    }
}
