package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 点击
 */
public class f0 extends com.vivo.ad.l.i implements S3View {
    private String c_3 = decrypt_string.decrypt(new int[]{11767, 196});
    private String d = decrypt_string.decrypt(new int[]{60543, 75});
    private String e = decrypt_string.decrypt(new int[]{2747, 142});

    public f0(Context context) {
        super(context);
    }

    /**
     * The record is built outside any try, so a throw skips the listener. A null k drops the
     * click.
     */
    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.a clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g_3, h_3, false, ((com.vivo.mobilead.model.b.c) null).b)
                .a(view);
        com.vivo.mobilead.unified.base.m.l listener = this.k;
        if (listener != null) {
            listener.a(view, clickInfo);
        }
    }
}
