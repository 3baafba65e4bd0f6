/*
 * A BaseAdLayout exposed as an S7View with no behavior of its own. The shorter constructors fill
 * in null attributes and a zero default style, and the three-argument form passes them all to the
 * superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class k extends com.vivo.mobilead.util2.BaseAdLayout implements S7View {
    private String a = decrypt_string.decrypt(new int[]{40347, 170});
    private String d = decrypt_string.decrypt(new int[]{57386, 30});
    private String e = decrypt_string.decrypt(new int[]{9796, 113});

    public k(Context context) {
        this(context, null);
    }

    public k(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public k(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
