/*
 * A DownloadListener2 acting as an S2View whose click prepares bitmaps and reports an AdClickInfo
 * to the inherited clickListener. The record passes true to create, sets click type 1 and both
 * offsets to -1.0, and adds area and jump values that NativeManager looks up for the clicked view.
 * The constructors chain from one to three arguments, filling in null attributes and a zero style.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

/**
 * 点击跳转
 */
public class n extends com.vivo.mobilead.unified.base.countdown.DownloadListener2 implements S2View {
    private String a_5 = decrypt_string.decrypt(new int[]{53483, 218});
    private String d = decrypt_string.decrypt(new int[]{21346, 86});
    private String e = decrypt_string.decrypt(new int[]{47054, 251});

    public n(Context context) {
        this(context, null);
    }

    public n(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public n(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Acts only when clickListener is set. handleBitmaps runs before the record is built.
        if (clickListener != null) {
            handleBitmaps(bitmaps);
            // This empty record is kept if the builder chain below throws.
            com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
            try {
                // On any Throwable the record falls back to an empty one, which clickListener still receives.
                clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                        .setClickType(1)
                        .setOffsetX(-1.0)
                        .setOffsetY(-1.0)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
            }
            // Runs whether or not the try succeeded. Only a throw from handleBitmaps stops this
            // call.
            clickListener.onClick(view, clickInfo);
        }
    }
}
