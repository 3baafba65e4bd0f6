/*
 * A BaseWebView exposed as an S5View. Its single constructor forwards the Context and the inFeedAd
 * flag unchanged to the superclass, and the class adds only three per-instance string fields.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class i0 extends com.vivo.mobilead.util2.BaseWebView implements S5View {
    private String b = decrypt_string.decrypt(new int[]{58518, 164});
    private String d = decrypt_string.decrypt(new int[]{55174, 178});
    private String e = decrypt_string.decrypt(new int[]{46951, 82});

    public i0(Context context, boolean inFeedAd) {
        super(context, inFeedAd);
    }
}
