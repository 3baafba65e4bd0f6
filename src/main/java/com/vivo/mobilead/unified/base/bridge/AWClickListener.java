package com.vivo.mobilead.unified.base.bridge;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Click on one of an ad's widgets, with where and how it was clicked.
 */
public interface AWClickListener {
    void onClick(View view, AdClickInfo clickInfo);
}
