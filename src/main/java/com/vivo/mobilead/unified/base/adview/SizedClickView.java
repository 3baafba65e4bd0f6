/*
 * Reports clicks on a MarkClickView as an AdClickInfo that also carries the clicked view's mark
 * size from ViewUtil. The record is built with setters, then filled by applyView and the mark
 * fields, and is passed to clickListener if one is set.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.privacy.MarkClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.v1.ViewUtil;

public class SizedClickView extends MarkClickView implements S9View {
    private String firstText = decrypt_string.decrypt(new int[]{57412, 118});
    private String secondText = decrypt_string.decrypt(new int[]{60777, 93});
    private String thirdText = decrypt_string.decrypt(new int[]{14221, 184});

    public SizedClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Built setter by setter rather than through create, with flag true and the inherited
        // touch points.
        AdClickInfo kadClickInfo = new AdClickInfo()
                .setDownX(downX)
                .setDownY(downY)
                .setUpX(upX)
                .setUpY(upY)
                .setFlag(true)
                .setAdParams(((AdModelInfo) null).adParams)
                .applyView(view);

        // The mark width and height are measured after applyView has run on the record.
        kadClickInfo.markWidth =  ViewUtil.getMarkWidth(view);

        kadClickInfo.markHeight =  ViewUtil.getMarkHeight(view);

        // The width is kept both as a value and as its decimal text, so a markWidth of 120 gives
        // markWidthText "120". The height is copied into markHeightValue as is.
        kadClickInfo.markWidthText= String.valueOf(kadClickInfo.markWidth);
        kadClickInfo.markHeightValue = kadClickInfo.markHeight;

        AWClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, kadClickInfo);
        }
    }

}
