/*
 * Config task of type 1. Its three overrides supply the type, the key and the value for this
 * BaseConfigTask subclass.
 */
package com.qq.e.comm.plugin.f;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

class ConfigTypeOne extends BaseConfigTask {

    ConfigTypeOne() {
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected String getValue() {
        // Reads a plugin setting; the second decrypted string is the default returned when the
        // setting is missing.
        return PluginManager.getInstance().getPluginSettings().getString(decrypt_string.decrypt(new int[]{14938, 59, 51, 41, 45, 54, 47}), decrypt_string.decrypt(new int[]{61014}));
    }

    @Override
    protected String getKey() {
        // The key is not stored in a field; it is decrypted again from the fixed int array on
        // every call, so each call returns an equal string.
        return decrypt_string.decrypt(new int[]{31419, 236, 131, 242, 249, 250, 215, 215, 225, 216, 204, 228, 194, 136, 221, 234, 242, 218, 227, 234, 137, 249, 201, 242, 233, 142, 208, 202, 222, 235, 136, 130, 236, 209, 241, 228, 225, 246, 250, 211, 211, 137, 255, 213, 201, 193, 223, 138, 210, 150, 214, 221, 240, 243, 227, 212, 210, 150, 204, 130, 240, 225, 136, 240, 237, 237, 211, 223, 193, 213, 142, 137, 201, 249, 221, 131, 212, 216, 217, 201, 242, 234, 227, 207, 222, 195, 206, 209, 203, 202, 248, 143, 222, 212, 238, 206, 200, 237, 235, 225, 212, 254, 226, 247, 193, 249, 222, 252, 209, 235, 201, 204, 255, 216, 212, 250, 131, 220, 247, 143, 207, 246, 247, 223, 233, 239, 220, 255, 228, 249, 142, 142, 195, 215, 139, 202, 139, 243, 142, 226, 138, 242, 200, 228, 254, 204, 195, 246, 131, 215, 236, 250, 209, 215, 238, 209, 209, 223, 236, 216, 143, 249, 215, 139, 220, 220, 200, 228, 150, 232, 140, 232, 216, 131, 236, 225, 213});
    }
}
