/*
 * Draws a horizontal row of star images for a rating, picking an empty, half or full bitmap for
 * each star. The constructors run init, which loads the three bitmaps, takes the star size from
 * the empty bitmap, sets five stars with a rating of five and builds the first row. setRating
 * clamps the value and rebuilds the row through addStars. setStarSize and setFirstNoMargin only
 * change fields that onMeasure and addStars read later.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

public class StarRatingView extends LinearLayout {

    private boolean firstNoMargin = false;

    private int starCount;

    private float rating;

    private Bitmap emptyStar;

    private Bitmap fullStar;

    private Bitmap halfStar;

    private int starWidth;

    private int starHeight;

    private int starMargin;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {

        setOrientation(LinearLayout.HORIZONTAL);

        emptyStar = BitmapUtils.getBitmap(context, decrypt_string.decrypt(new int[]{30321,7,24,7,30,46,28,30,21,4,29,20,46,19,24,11,46,4,24,46,3,16,5,24,31,22,46,31,30,28,16,29,95,1,31,22}));

        fullStar = BitmapUtils.getBitmap(context, decrypt_string.decrypt(new int[]{61884,202,213,202,211,227,209,211,216,201,208,217,227,222,213,198,227,201,213,227,206,221,200,213,210,219,227,204,206,217,207,207,146,204,210,219}));

        halfStar = BitmapUtils.getBitmap(context, decrypt_string.decrypt(new int[]{1934,248,231,248,225,209,227,225,234,251,226,235,209,236,231,244,209,251,231,209,252,239,250,231,224,233,209,230,239,226,232,160,254,224,233}));

        // The star size starts as the empty bitmap's pixel size until setStarSize overrides it,
        // and all three bitmaps are drawn in boxes of this size.
        starWidth = emptyStar.getWidth();
        starHeight = emptyStar.getHeight();

        starCount = 5;
        rating = 5;

        starMargin = DensityUtils.dip2px(context, 3f);


        // This runs last because addStars reads the count, rating, size and margin set just above,
        // so the first row shows five full stars.
        addStars(getContext());
    }


    /**
     * width and height are in dp and are ignored unless both are positive. Stars already added
     * keep their old params until setRating rebuilds the row, but onMeasure uses the new size at
     * once.
     */
    public void setStarSize(int width, int height) {
        if(width > 0 && height > 0) {
            starWidth = DensityUtils.dip2px(getContext(), width);
            starHeight = DensityUtils.dip2px(getContext(), height);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure specs are ignored: for example, 30 px stars with a 9 px margin give 5*30 +
        // 4*9 + 10 = 196 px wide and 30 px high.
        setMeasuredDimension(starWidth * starCount + (starCount - 1) * starMargin + 10, starHeight);
    }

    /**
     * Only addStars reads this, so it takes effect on the next setRating.
     */
    public void setFirstNoMargin(boolean firstNoMargin) {
        this.firstNoMargin = firstNoMargin;
    }

    /**
     * Sets the rating, kept between 4 and the star count, and rebuilds the stars.
     */
    public void setRating(float rating) {

        if (rating > starCount) {
            this.rating = starCount;
        } else if (rating < 4) {
            this.rating = 4f;
        } else {
            this.rating = rating;
        }

        // Clearing first stops each call from adding a second row.
        removeAllViews();
        addStars(getContext());
    }

    private void addStars(Context context) {

        for (int i = 0; i < starCount; i++) {

            ImageView iv_star = new ImageView(context);
            LayoutParams params = new LayoutParams(
                    starWidth, starHeight);
            if(!firstNoMargin || i > 0) {
                params.leftMargin = starMargin;
            }
            // Stars wholly below the rating are full. With a rating of 4.5, stars 0 to 3 are full
            // and star 4 falls through with bounds 4.3 and 4.7, so it is half. A rating of 4.2
            // gives an empty last star, and 4.8 gives a full one.
            if (rating > (i+1)) {
                iv_star.setImageBitmap(fullStar);
            } else {

                // below 0.3 of this star: empty, up to 0.7: half, above: full
                float position = i;
                float lowerBound = 0.3F + position;
                if (rating < lowerBound) {
                    iv_star.setImageBitmap(emptyStar);
                } else if (rating >= lowerBound && rating <= position + 0.7F) {
                    iv_star.setImageBitmap(halfStar);
                } else {
                    iv_star.setImageBitmap(fullStar);
                }
            }

            addView(iv_star, params);
        }

    }
}
