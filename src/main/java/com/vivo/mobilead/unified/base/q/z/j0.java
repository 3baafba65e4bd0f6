package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class j0 extends com.vivo.ad.l.l implements S1View {
    private String a_5 = decrypt_string.decrypt(new int[]{13725, 172});
    private String b_3 = decrypt_string.decrypt(new int[]{1576, 26});
    private String d = decrypt_string.decrypt(new int[]{52854, 66});

    /**
     * Y of the last ACTION_DOWN, 0 until the first press.
     */
    private float l = 0;
    private com.vivo.ad.g.b m;

    public j0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.a clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g, h_3, false, ((com.vivo.mobilead.model.b.c) null).b)
                .a(view);
        com.vivo.mobilead.unified.base.m.l listener = this.k;
        if (listener != null) {
            listener.a(view, clickInfo);
        }
    }

    public void setData(com.vivo.ad.g.b material) {
        this.m = material;
    }

    /**
     * On ACTION_UP, the release and press heights go to c.a with m. A true result consumes the
     * event and skips superclass click handling. m is passed even if setData was never called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                l = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                final float upY = ev.getY();
                if (com.vivo.mobilead.unified.base.q.g0.c.a(getContext(), m, upY, l)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
