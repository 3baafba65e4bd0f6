package com.vivo.mobilead.unified.base.countdown.dialog.listener;

import android.view.View;

import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.unified.base.countdown.dialog.model.ClickInfo;

/**
 * A click inside an ad dialog; area tells which part was clicked.
 */
public interface DialogClickListener {
    void onClick(View view, int area, ClickInfo clickInfo, AdModelInfo extra);
}
