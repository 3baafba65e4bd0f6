package com.qq.e.comm.plugin.reporting;

/** Whether an ad's slot parameters let it be shown. */
public final class AdValidator {
    private AdValidator() {
    }

    /** The slot count an ad carries: -1 without slot parameters, which never passes, as 0 does not. */
    public static boolean isValid(int slotCount) {
        return slotCount > 0;
    }
}
