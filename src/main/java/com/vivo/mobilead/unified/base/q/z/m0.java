package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class m0 extends com.vivo.mobilead.unified.interstitial.n.a implements S7View {
    private String a_5 = decrypt_string.decrypt(new int[]{13720, 169});
    private String d = decrypt_string.decrypt(new int[]{52078, 90});
    private String e = decrypt_string.decrypt(new int[]{20208, 197});

    public m0(Context context) {
        super(context);
    }

    /**
     * Reports through o rather than k. A throw while building the record skips the listener.
     */
    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.a clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g_3, h_3, false, ((com.vivo.mobilead.model.b.c) null).b)
                .a(view);
        com.vivo.mobilead.unified.base.m.l listener = this.o;
        if (listener != null) {
            listener.a(view, clickInfo);
        }
    }
}
