package com.vivo.mobilead.unified.base.bridge;

import android.view.View;

import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.unified.base.countdown.dialog.model.ClickInfo;

/**
 * Clicks on the two buttons of an action bar, with the touch point and the click's extra data.
 */
public interface ActionClickListener {
    void onLeftClick(View view, ClickInfo clickInfo, AdModelInfo extra);

    void onRightClick(View view, ClickInfo clickInfo, AdModelInfo extra);
}
