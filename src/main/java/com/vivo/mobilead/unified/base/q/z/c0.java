/*
 * A BaseNativeView that implements S9View. It only forwards the Context to the superclass
 * constructor and adds three string fields, set when each instance is built.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class c0 extends com.vivo.mobilead.view.BaseNativeView implements S9View {
    private String b = decrypt_string.decrypt(new int[]{65366, 100});
    private String d = decrypt_string.decrypt(new int[]{18790, 82});
    private String e = decrypt_string.decrypt(new int[]{27744, 85});

    public c0(Context context) {
        super(context);
    }
}
