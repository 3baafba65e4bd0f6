/*
 * A BaseContainerView exposed as an S8View with no behavior of its own. The one- and two-argument
 * constructors supply null attributes and a zero default style, then the three-argument form
 * passes them to the superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class f extends com.vivo.mobilead.util2.BaseContainerView implements S8View {
    private String a = decrypt_string.decrypt(new int[]{52991, 206});
    private String c = decrypt_string.decrypt(new int[]{7692, 63});
    private String e = decrypt_string.decrypt(new int[]{41216, 53});

    public f(Context context) {
        this(context, null);
    }

    public f(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public f(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
