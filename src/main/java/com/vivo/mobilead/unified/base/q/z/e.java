/*
 * A BaseAdLayout exposed as an S8View with no behavior of its own. The one- and two-argument
 * constructors fill in null attributes and a zero default style, then the three-argument form
 * hands all of it to the superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class e extends com.vivo.mobilead.util2.BaseAdLayout implements S8View {
    private String a = decrypt_string.decrypt(new int[]{27206, 119});
    private String c = decrypt_string.decrypt(new int[]{19749, 22});
    private String e = decrypt_string.decrypt(new int[]{24642, 119});

    public e(Context context) {
        this(context, null);
    }

    public e(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public e(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
