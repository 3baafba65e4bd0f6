/*
 * An S8View built on AttributeBaseView that adds no behavior of its own. The one- and two-argument
 * constructors chain down to the three-argument form, which hands everything to the superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class c extends com.vivo.mobilead.util2.AttributeBaseView implements S8View {
    private String a = decrypt_string.decrypt(new int[]{10082, 83});
    private String c = decrypt_string.decrypt(new int[]{38821, 150});
    private String e = decrypt_string.decrypt(new int[]{49876, 225});

    public c(Context context) {
        this(context, null);
    }

    public c(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A TouchInfo is created here but not stored, so only the effects of its constructor
        // remain.
        new TouchInfo();
    }
}
