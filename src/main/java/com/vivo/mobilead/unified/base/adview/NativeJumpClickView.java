/*
 * An S2View on TouchClickLayout that builds an AdClickInfo from the inherited touch points and
 * NativeManager's jump and area values, then gives it to clickListener if one is set.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.TouchClickLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

public class NativeJumpClickView extends TouchClickLayout implements S2View {
    private String firstText = decrypt_string.decrypt(new int[]{62141, 140});
    private String secondText = decrypt_string.decrypt(new int[]{42316, 120});
    private String thirdText = decrypt_string.decrypt(new int[]{19139, 246});

    public NativeJumpClickView(Context context) {
        // Passes null attributes and default style 0 straight to the superclass's three-argument
        // constructor, since this class has only the one-argument form.
        super(context, null, 0);
    }

    @Override
    public void onClick(View view) {
        // Kept when the build throws an Exception, so the listener still receives a record.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(downX, downY, upX, upY,
                            true, ((AdModelInfo) null).adParams)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));

        } catch (Exception ignore) {
        }

        AWClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }

}
