/*
 * A MarkClickView acting as an S3View that reports clicks with an AdClickInfo. The record is made
 * from the stored press and release coordinates, with false passed to create, and is then
 * completed from the clicked view by applyView.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;

/**
 * 点击
 */
public class f0 extends com.vivo.ad.privacy.MarkClickView implements S3View {
    private String c_3 = decrypt_string.decrypt(new int[]{11767, 196});
    private String d = decrypt_string.decrypt(new int[]{60543, 75});
    private String e = decrypt_string.decrypt(new int[]{2747, 142});

    public f0(Context context) {
        super(context);
    }

    /**
     * The record is built outside any try, so a throw skips the listener. A null clickListener drops the
     * click.
     */
    @Override
    public void onClick(View view) {
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                .applyView(view);
        // Unlike d0, the record is built before the null check, so it is made even when no
        // listener will receive it.
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }
}
