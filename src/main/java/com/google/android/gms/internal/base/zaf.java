/*
 * Holds one fixed Feature, built from a decoded name with version 1L, plus a one-element array
 * that holds that same instance.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zaf {
    public static final Feature zaa;
    public static final Feature[] zab;

    static {
        zaa = new Feature(decrypt_string.decrypt(new int[]{51621, 230, 233, 236, 224, 235, 241, 250, 241, 224, 233, 224, 232, 224, 241, 247, 252}), 1L);
        zab = new Feature[]{zaa};
    }
}
