/*
 * A DownloadListener2 subclass that implements S9View and reports clicks as an AdClickInfo built
 * from the inherited touch coordinates. It first passes the inherited bitmaps to handleBitmaps.
 * Unlike the TouchClickLayout-based views, it checks the listener before doing any work and sets
 * both offsets.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.countdown.DownloadListener2;

public class CheckedClickView extends DownloadListener2 implements S9View {
    private String firstText = decrypt_string.decrypt(new int[]{63341, 95});
    private String secondText = decrypt_string.decrypt(new int[]{60220, 8});
    private String thirdText = decrypt_string.decrypt(new int[]{22387, 70});

    public CheckedClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Nothing runs unless clickListener is set. handleBitmaps runs before the record is built,
        // so it still runs when the build throws. Offsets are -1.0, and any Throwable leaves the
        // empty record.
        if (clickListener != null) {
            handleBitmaps(bitmaps);
            AdClickInfo clickInfo = new AdClickInfo();
            try {
                clickInfo= AdClickInfo.create(downX, downY,
                                upX, upY, true, ((AdModelInfo) null).adParams)
                        .setOffsetX(-1.0)
                        .setOffsetY(-1.0)
                        .setJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));

            } catch (Throwable ignore) {

            }
            // The listener gets either the full record or the empty one from before the try block,
            // since the catch only swallows the error.
            clickListener.onClick(view, clickInfo);
        }
    }

}
