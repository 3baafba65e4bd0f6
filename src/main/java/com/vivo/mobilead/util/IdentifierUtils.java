package com.vivo.mobilead.util;

import com.vivo.mobilead.oaid.OaidHelper;

/**
 * The device identifier an ad request sends: the OAID, the same for every request type.
 */
public class IdentifierUtils {

    private static final IdentifierUtils INSTANCE = new IdentifierUtils();

    public static IdentifierUtils getInstance() {
        return INSTANCE;
    }

    public String getIdentifier(int requestType) {
        String oaid = OaidHelper.getInstance().getOaid();
        return oaid == null ? "" : oaid;
    }
}
