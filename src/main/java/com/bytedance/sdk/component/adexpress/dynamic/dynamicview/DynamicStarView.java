package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.RatingBar;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A widget that shows the ad's score as stars, out of five; a value that is not a number shows no
 * star.
 */
public class DynamicStarView extends DynamicBaseWidgetImp {

    public DynamicStarView(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
        RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.5f);
        ratingBar.setIsIndicator(true);
        float score = 0;
        try {
            score = Float.parseFloat(layoutNode.getStyleInfo().getName());
        } catch (RuntimeException e) {
            // no score given
        }
        ratingBar.setRating(Math.max(0, Math.min(5, score)));
        setContentView(ratingBar);
    }
}
