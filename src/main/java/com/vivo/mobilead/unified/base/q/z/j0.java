/*
 * A PlainClickLayout acting as an S1View that both reports clicks and watches vertical drags.
 * onClick sends clickListener an AdClickInfo built from the stored coordinates and applied to the
 * view. onTouchEvent records the press height on ACTION_DOWN. On ACTION_UP it lets SlideUpDetector
 * decide from that height, the release height and the material given to setData whether to consume
 * the release.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class j0 extends com.vivo.ad.privacy.PlainClickLayout implements S1View {
    private String a_5 = decrypt_string.decrypt(new int[]{13725, 172});
    private String b_3 = decrypt_string.decrypt(new int[]{1576, 26});
    private String d = decrypt_string.decrypt(new int[]{52854, 66});

    /**
     * Press height of the latest ACTION_DOWN. It starts at 0, so a release with no earlier press
     * in this view is compared against 0.
     */
    private float downTouchY = 0;
    private com.vivo.ad.model.AdData adData;

    public j0(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built before the null check and outside any try, so a throw here leaves onClick even
        // when there is no listener.
        com.vivo.mobilead.model.AdClickInfo clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.info.AdModelInfo.adParams)
                .applyView(view);
        com.vivo.mobilead.unified.base.bridge.AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }

    public void setData(com.vivo.ad.model.AdData material) {
        this.adData = material;
    }

    /**
     * On ACTION_UP, the release and press heights go to interceptSlideUp with adData. A true result consumes the
     * event and skips superclass click handling. adData is passed even if setData was never called.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Actions other than press and release, such as moves, skip both cases and go straight to
        // the superclass.
        int eventAction = ev.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                final float upY = ev.getY();
                if (com.vivo.mobilead.unified.base.overlay.SlideUpDetector.interceptSlideUp(getContext(), adData, upY, downTouchY)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
