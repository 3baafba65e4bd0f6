/*
 * A TouchRelativeLayout exposed as an S3View with no added behavior. Its constructor only forwards
 * the Context, and its three string fields are filled as each instance is made.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class h0 extends com.vivo.mobilead.view.TouchRelativeLayout implements S3View {
    private String c = decrypt_string.decrypt(new int[]{35893, 6});
    private String d = decrypt_string.decrypt(new int[]{8789, 97});
    private String e = decrypt_string.decrypt(new int[]{10185, 252});

    public h0(Context context) {
        super(context);
    }
}
