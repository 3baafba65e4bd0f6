/*
 * A PlainClickLayout that registers itself as its own OnClickListener and, as an S8View, forwards
 * clicks to a listener given through setOnADWidgetClickListener. Each click becomes an AdClickInfo
 * built from the stored coordinates, with area and jump values from NativeManager. The listener
 * field and its setter are the only link to the caller.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class h extends com.vivo.ad.privacy.PlainClickLayout implements View.OnClickListener, S8View {
    private String a_5 = decrypt_string.decrypt(new int[]{29872, 129});
    private String c_3 = decrypt_string.decrypt(new int[]{1658, 73});
    private String e = decrypt_string.decrypt(new int[]{687, 154});

    /**
     * Set only by setOnADWidgetClickListener. It is null until then, and setting it to null stops
     * delivery.
     */
    private com.vivo.mobilead.unified.base.bridge.AWClickListener widgetClickListener;

    public h(Context context) {
        super(context);
        // Routes the platform click callback for this view to the onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        // An Exception while building leaves the empty record, which is still delivered.
        try {
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }
        // Reports to widgetClickListener, not to an inherited listener. Until it is set, records are built and then
        // discarded.
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.widgetClickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }

    @Override
    public void setOnADWidgetClickListener(com.vivo.mobilead.unified.base.bridge.AWClickListener clickListener) {
        // Replaces any earlier listener, so later clicks go to the new one.
        this.widgetClickListener = clickListener;
    }
}
