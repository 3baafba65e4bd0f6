/*
 * Draws an ad image inside the dynamic layout tree. processAction stores the ad, a mode value and
 * an enabled flag from layout attributes. bindContent then loads the image through ImageLoadUtil
 * and, when the large variant is chosen, makes sure a type-1 gesture exists so the image responds
 * to taps. Instances are built only through the nested Factory because the constructor is private.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.ads.comm.plugin.util.ImageLoadUtil;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.gesture.GestureConfig;

import java.util.List;

public class ImageWidget extends ViewComponent<ImageWidget.ImageHolder> {

    private AdInfo adData;
    private int modeValue;
    private boolean enabled;

    private ImageWidget(AnimationContext context) {
        super(context);
    }

    @Override
    protected void bindContent() {
        super.bindContent();
        // adData stays null until the ad attribute has been processed, so binding before that
        // loads nothing.
        if (adData == null) {
            return;
        }
        // large is true only when the flag is off and the entry is cached: enabled=1 gives false
        // whatever the cache holds, while enabled=0 with a cached entry gives true.
        boolean large = !enabled && ImageLoadUtil.isEntryCached(adData);
        ImageLoadUtil.loadImageOfType(view, modeValue, enabled, large);

        if (!large) {
            return;
        }
        GestureConfig gesture = null;

        // Adds a default tap gesture when none of type 1 is configured
        List<GestureConfig> gestures = getLayers();
        for (GestureConfig gc : gestures) {
            if (gc.type == 1) {
                gesture = gc;
                break;
            }
        }

        if (gesture == null) {
            // The gesture is added to the list returned by getLayers() before initLayer(), so
            // click handling sees it. A later onBind finds this type-1 entry and does not add it
            // again.
            gestures.add(new GestureConfig(1, decrypt_string.decrypt(new int[]{30007, 86, 83, 123, 88, 80, 88, 116, 91, 94, 84, 92})));
            initLayer();
        }
    }

    @Override
    protected boolean processAction(String name, Evaluable value) {
        if (name.equals(decrypt_string.decrypt(new int[]{19363, 194, 199, 238, 204, 199, 198, 207}))) {
            adData = (AdInfo) value.evaluateRaw();
        } else if (name.equals(decrypt_string.decrypt(new int[]{8957, 148, 158, 146, 147, 169, 132, 141, 152}))) {
            modeValue = value.toInt();
        } else if (name.equals(decrypt_string.decrypt(new int[]{37388, 106, 123}))) {
            // Only 1 turns the flag on; 0, 2 or any other value leaves it off.
            enabled = value.toInt() == 1;
        } else {
            // Unrecognised attributes go to the base class and its result is returned as it is;
            // the three handled here return true.
            return super.processAction(name, value);
        }
        return true;
    }

    @Override
    protected ImageHolder createView(AnimationContext context) {
        return new ImageHolder(context.getContext());
    }

    static class ImageHolder extends ImageView implements ViewOwner {

        public ImageHolder(Context context) {
            super(context);
        }

        @Override
        public void setOwner(BaseComponent owner) {
        }
    }

    public static class Factory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext context) {
            return new ImageWidget(context);
        }
    }
}
