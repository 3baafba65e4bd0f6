/*
 * A PlainView exposed as an S8View. It only passes the Context to the superclass constructor and
 * holds three strings computed for each instance.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class g extends com.vivo.ad.privacy.PlainView implements S8View {
    private String a = decrypt_string.decrypt(new int[]{25516, 157});
    private String c = decrypt_string.decrypt(new int[]{39533, 94});
    private String e = decrypt_string.decrypt(new int[]{41996, 57});

    public g(Context context) {
        super(context);
    }
}
