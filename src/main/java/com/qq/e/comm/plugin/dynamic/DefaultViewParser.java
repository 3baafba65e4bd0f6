package com.qq.e.comm.plugin.dynamic;

import android.view.View;

import com.qq.e.dl.ViewParser;

/**
 * The dynamic ads' answer to a node's visibility event: a value that is one of the view
 * visibilities is applied to the node's view, any other is not one this parser knows.
 */
class DefaultViewParser implements ViewParser {

    @Override
    public void notifyVisibility(View view, int visibility) {
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            view.setVisibility(visibility);
        }
    }
}
