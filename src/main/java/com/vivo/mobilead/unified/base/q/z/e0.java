package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;

/**
 * 点击跳转
 */
public class e0 extends com.vivo.mobilead.unified.base.q.a implements S4View {
    private String a_5 = decrypt_string.decrypt(new int[]{52958, 239});
    private String b_3 = decrypt_string.decrypt(new int[]{41236, 38});
    private String c_3 = decrypt_string.decrypt(new int[]{17200, 3});

    public e0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (u != null) {
            // Runs only when u is set, and before the record is built.
            a(w);
            com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
            try {
                // On any Throwable the record falls back to an empty one, which u still receives.
                clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h_3, true, ((com.vivo.mobilead.model.b.c) null).b)
                        .a(-1.0)
                        .c(-1.0)
                        .c(1)
                        .b(NativeManager.a().getArea(view))
                        .e(NativeManager.a().handlerJump(view));
            } catch (Throwable e) {
            }
            u.a(view, clickInfo);
        }
    }
}
