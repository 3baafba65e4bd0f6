package com.vivo.mobilead.unified.base.view;

/**
 * A drawn native ad button: a text element with a background colour that follows its size.
 */
public interface ComplianceButtonInterface extends ComplianceViewInterface {
    int getBgColor();

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
