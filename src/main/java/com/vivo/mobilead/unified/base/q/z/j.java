/*
 * A BaseAdLayout exposed as an S8View whose only constructor forwards the Context. It adds no
 * behavior beyond three string fields set for each instance.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class j extends com.vivo.mobilead.util2.BaseAdLayout implements S8View {
    private String a = decrypt_string.decrypt(new int[]{39800, 73});
    private String c = decrypt_string.decrypt(new int[]{33085, 14});
    private String e = decrypt_string.decrypt(new int[]{53818, 15});

    public j(Context context) {
        super(context);
    }
}
