package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

/**
 * 点击
 */
public class k0 extends com.vivo.ad.l.l implements S7View {
    private String d = decrypt_string.decrypt(new int[]{22848, 116});
    private String e = decrypt_string.decrypt(new int[]{15766, 163});
    private String a_5 = decrypt_string.decrypt(new int[]{27312, 129});

    public k0(Context context) {
        super(context);
    }

    /**
     * The record is built outside any try, so a throw skips the listener. A null k just drops the
     * click.
     */
    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.a clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g, h_3, false, ((com.vivo.mobilead.model.b.c) null).b)
                .a(view);
        com.vivo.mobilead.unified.base.m.l listener = this.k;
        if (listener != null) {
            listener.a(view, clickInfo);
        }
    }
}
