/*
 * Holds one fixed Feature, named by a decoded string with version 7L, plus a one-element array
 * sharing that instance.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zav {
    public static final Feature zaa;
    public static final Feature[] zab;

    static {
        zaa = new Feature(decrypt_string.decrypt(new int[]{48575, 210, 208, 219, 202, 211, 218, 214, 209, 204, 203, 222, 211, 211}), 7L);
        zab = new Feature[]{zaa};
    }
}
