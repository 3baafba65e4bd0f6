package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

/**
 * 点击跳转
 */
public class n extends com.vivo.mobilead.unified.base.q.a implements S2View {
    private String a_5 = decrypt_string.decrypt(new int[]{53483, 218});
    private String d = decrypt_string.decrypt(new int[]{21346, 86});
    private String e = decrypt_string.decrypt(new int[]{47054, 251});

    /**
     * Shorter constructors chain down with null attributes and style 0, so XML inflation works.
     */
    public n(Context context) {
        this(context, null);
    }

    public n(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public n(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Acts only when u is set. a(w) runs before the record is built.
        if (u != null) {
            a(w);
            com.vivo.mobilead.model.a clickInfo = new com.vivo.mobilead.model.a();
            try {
                // On any Throwable the record falls back to an empty one, which u still receives.
                clickInfo = com.vivo.mobilead.model.a.a(i, j, g, h_3, true, ((com.vivo.mobilead.model.b.c) null).b)
                        .c(1)
                        .c(-1.0)
                        .c(-1.0)
                        .b(NativeManager.a().getArea(view))
                        .e(NativeManager.a().handlerJump(view));
            } catch (Throwable e) {
            }
            u.a(view, clickInfo);
        }
    }
}
