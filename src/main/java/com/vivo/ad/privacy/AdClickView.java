/*
 * Turns a tap on this view into an AdClickInfo and passes it to the listener set by
 * setOnADWidgetClickListener. onClick takes the down and up coordinates from the inherited touch
 * field and adds jump and area data from NativeManager.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.widget.ClickRecordView;

public class AdClickView extends ClickRecordView implements View.OnClickListener, S8View {

    private String text1 = decrypt_string.decrypt(new int[]{953,136});
    private String text2 = decrypt_string.decrypt(new int[]{57503,172});
    private String text3 = decrypt_string.decrypt(new int[]{56144,101});

    public AdClickView(Context context) {
        this(context, null);
    }

    public AdClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = new AdClickInfo();
        // Any exception while building the detailed info is swallowed, and the plain AdClickInfo
        // made just above is passed on instead.
        try {
            clickInfo = AdClickInfo.create(touch.downX, touch.downY, touch.upX, touch.upY, false, ((AdModelInfo) null).reportInfo)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view)).setClickArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {
        }
        // If no listener is set, the tap is dropped.
        if (awClickListener != null) {
            awClickListener.onClick(view, clickInfo);
        }
    }

    private AWClickListener awClickListener;
    public void setOnADWidgetClickListener(AWClickListener listener) {
        awClickListener = listener;
    }
}
