package com.vivo.mobilead.unified.base.q.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Puts the blurred copy of a card's tag image behind the card, with the card's rounded corners,
 * and frees the scaled copy the blur was made from. A failed blur leaves the unblurred image.
 */
class CardBlurCallback implements BlurUtils.BlurCallback {
    static final float CORNER_DP = 16f;
    private final AdCardView card;
    private final Context context;
    private final Bitmap scaled;

    CardBlurCallback(AdCardView card, Context context, Bitmap scaled) {
        this.card = card;
        this.context = context;
        this.scaled = scaled;
    }

    @Override
    public void onSuccess(final Bitmap result) {
        card.post(new Runnable() {
            @Override
            public void run() {
                Bitmap rounded = card.roundCorners(result, DensityUtils.dip2px(context, CORNER_DP));
                card.setBackground(new BitmapDrawable(context.getResources(), rounded));
                if (scaled != result && !scaled.isRecycled()) {
                    scaled.recycle();
                }
            }
        });
    }

    @Override
    public void onFailed() {
    }
}
