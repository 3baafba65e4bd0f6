package com.vivo.ad.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The permissions a download ad's permission rows list. The rows' colours are hidden texts, which
 * the platform refuses as colours here, so the rows themselves are checked only where that does
 * not matter: without a context a row makes no view.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionViewTest {

    @Test
    public void eachReadablePermissionIsListedAndABadOneIsSkipped() throws Exception {
        JSONArray permissions = new JSONArray()
                .put(new JSONObject().put("title", "Camera").put("describe", "Takes photos"))
                .put("not a permission")
                .put(new JSONObject().put("title", "Storage"));
        JSONObject app = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{58779, 235, 254, 233, 246, 242, 232, 232, 242, 244, 245}), permissions);

        AdItem item = new AdItem(app, 0);

        assertEquals(2, item.getPermissions().size());
        assertEquals("Camera", item.getPermissions().get(0).getTitle());
        assertEquals("Takes photos", item.getPermissions().get(0).getDescribe());
        assertEquals("Storage", item.getPermissions().get(1).getTitle());
        assertEquals(0, new AdItem(new JSONObject(), 0).getPermissions().size());
        assertNull(new PermissionView(null).getView());
    }
}
