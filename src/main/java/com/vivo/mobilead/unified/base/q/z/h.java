package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class h extends com.vivo.mobilead.unified.interstitial.n.a implements View.OnClickListener, S8View {
    private String a_5 = decrypt_string.decrypt(new int[]{29872, 129});
    private String c_3 = decrypt_string.decrypt(new int[]{1658, 73});
    private String e = decrypt_string.decrypt(new int[]{687, 154});

    private com.vivo.mobilead.unified.base.m.l p;

    public h(Context context) {
        super(context);
        // Registers itself as its own click listener, so clicks reach onClick without outside
        // wiring.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
        try {
            clickInfo = com.vivo.mobilead.model.a.a(i_3, j_3, g_3, h_3, false, ((com.vivo.mobilead.model.b.c) null).b)
                    .b(NativeManager.a().getArea(view))
                    .e(NativeManager.a().handlerJump(view));
        } catch (Exception e) {
        }
        // Reports to p, not to an inherited listener. Until p is set, records are built and then
        // discarded.
        com.vivo.mobilead.unified.base.m.l listener = this.p;
        if (listener != null) {
            listener.a(view, clickInfo);
        }
    }

    /**
     * Passing null turns reporting off.
     */
    @Override
    public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.m.l clickListener) {
        this.p = clickListener;
    }
}
