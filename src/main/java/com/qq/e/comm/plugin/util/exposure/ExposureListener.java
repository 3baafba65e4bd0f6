package com.qq.e.comm.plugin.util.exposure;

import android.view.View;

/** A page whose view shows an ad; its exposure is tracked once the view exists. */
public interface ExposureListener {
    /** The page's view, null while it has none. */
    View getView();
}
