/*
 * Turns a click on a ListenerClickView into an AdClickInfo carrying the inherited touch points,
 * fixed offsets, and NativeManager's jump and area for the view, then hands it to clickListener.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.ListenerClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ConditionalClickView extends ListenerClickView implements S9View {
    private String firstText = decrypt_string.decrypt(new int[]{14805, 231});
    private String secondText = decrypt_string.decrypt(new int[]{64110, 90});
    private String thirdText = decrypt_string.decrypt(new int[]{3227, 174});

    public ConditionalClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is dropped and no record is built.
        if (clickListener != null) {
            AdClickInfo clickInfo = new AdClickInfo();
            try {
                // Offsets are fixed at -1.0 and the flag is true. The catch takes any Throwable,
                // not just Exception, so an Error during the build also leaves the empty record.
                clickInfo = AdClickInfo.create(downX, downY, upX, upY,
                                true, ((AdModelInfo) null).adParams)
                        .setOffsetX(-1.0)
                        .setOffsetY(-1.0)
                        .setJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));

            } catch (Throwable ignore) {

            }
            clickListener.onClick(view, clickInfo);
        }
    }

}
