/*
 * Turns a click on this TouchClickLayout-based view into an AdClickInfo and passes it to the
 * listener held in the inherited clickListener. The touch points downX, downY, upX and upY come
 * from the superclass. NativeManager's singleton supplies the jump and area values for the clicked
 * view.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.TouchClickLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

public class AttributeNativeClickView extends TouchClickLayout implements S9View {
    private String firstText = decrypt_string.decrypt(new int[]{56720, 162});
    private String secondText = decrypt_string.decrypt(new int[]{57187, 87});
    private String thirdText = decrypt_string.decrypt(new int[]{43437, 152});

    public AttributeNativeClickView(Context context) {
        this(context, null);
    }

    public AttributeNativeClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeNativeClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty record, so the listener still gets one when building the full record
        // throws an Exception.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            // The flag argument is true here, as in the other TouchClickLayout-based view.
            clickInfo = AdClickInfo.create(downX, downY, upX, upY,
                            true, ((AdModelInfo) null).adParams)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));

        } catch (Exception ignore) {

        }
        // Reads the field once into a local, so the null check and the call see the same listener.
        AWClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
