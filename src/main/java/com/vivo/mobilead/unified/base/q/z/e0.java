/*
 * A DownloadListener2 serving as an S4View whose click builds an AdClickInfo and reports it to the
 * inherited clickListener. Unlike the plain click views, it passes true to create, forces both
 * offsets to -1.0, sets click type 1, and adds area and jump values that NativeManager looks up
 * for the view.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;

/**
 * 点击跳转
 */
public class e0 extends com.vivo.mobilead.unified.base.countdown.DownloadListener2 implements S4View {
    private String a_5 = decrypt_string.decrypt(new int[]{52958, 239});
    private String b_3 = decrypt_string.decrypt(new int[]{41236, 38});
    private String c_3 = decrypt_string.decrypt(new int[]{17200, 3});

    public e0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // Runs only when clickListener is set, and before the record is built.
            handleBitmaps(bitmaps);
            com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
            try {
                // On any Throwable the record falls back to an empty one, which clickListener still receives.
                clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                        .setOffsetX(-1.0)
                        .setOffsetY(-1.0)
                        .setClickType(1)
                        .setArea(NativeManager.getInstance().getArea(view))
                        .setJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable e) {
            }
            // Reached whether or not building the record threw. Only a throw from handleBitmaps
            // keeps the listener from being called.
            clickListener.onClick(view, clickInfo);
        }
    }
}
