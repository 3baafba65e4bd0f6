/*
 * An IdInfo subclass that carries one string value and returns a constant in place of null.
 */
package com.vivo.unionsdk.config;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.IdInfo;

public class DeviceIdInfo extends IdInfo {
    private String value;

    public String getValue() {
        if (value == null) {
            return decrypt_string.decrypt(new int[]{10696});
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
