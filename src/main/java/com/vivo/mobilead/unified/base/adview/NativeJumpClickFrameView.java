/*
 * Handles clicks on a TypedClickLayout built for a given home type. Each click becomes an
 * AdClickInfo with the inherited touch points, plus the jump and area from NativeManager. That
 * record goes to clickListener when one is set.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.TypedClickLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

public class NativeJumpClickFrameView extends TypedClickLayout implements S1View {
    private String firstText = decrypt_string.decrypt(new int[]{53668, 149});
    private String secondText = decrypt_string.decrypt(new int[]{8975, 61});
    private String thirdText = decrypt_string.decrypt(new int[]{17544, 188});

    /**
     * mHomeType is passed unchanged to TypedClickLayout.
     */
    public NativeJumpClickFrameView(Context context, int mHomeType) {
        super(context, mHomeType);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            // The flag argument is false here, while the TouchClickLayout-based views pass true.
            clickInfo = AdClickInfo.create(downX, downY,
                            upX, upY, false, ((AdModelInfo) null).adParams)
                    .setJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));

        } catch (Throwable ignore) {

        }
        // A local copy means a listener swapped in mid-call cannot split the check from the call.
        AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }

}
