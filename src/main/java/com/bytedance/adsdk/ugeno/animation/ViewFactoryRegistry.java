package com.bytedance.adsdk.ugeno.animation;

import android.view.View;

import com.bytedance.adsdk.ugeno.u.recycler.RecyclerLayout;
import com.bytedance.adsdk.ugeno.widget.drawabletext.DrawableTextView;
import com.bytedance.adsdk.ugeno.widget.frame.AbstractFrameWidget;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.widget.image.BaseImageWidget;
import com.bytedance.adsdk.ugeno.widget.roundimage.TintedRoundImage;
import com.bytedance.adsdk.ugeno.widget.text.BaseTextWidget;
import com.bytedance.adsdk.ugeno.yoga.view.YogaImageView;
import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The component factories by layout tag. The engine's own widgets are registered under their
 * class names, and the recycler also under the names the tree builder compares; the host may
 * register more.
 */
public class ViewFactoryRegistry {
    private static final Map<String, ViewFactory> FACTORIES = new ConcurrentHashMap<>();

    static {
        register(BaseTextWidget.class.getSimpleName(), BaseTextWidget::new);
        register(DrawableTextView.class.getSimpleName(), DrawableTextView::new);
        register(BaseImageWidget.class.getSimpleName(), BaseImageWidget::new);
        register(TintedRoundImage.class.getSimpleName(), TintedRoundImage::new);
        register(YogaImageView.class.getSimpleName(), YogaImageView::new);
        register(RecyclerLayout.class.getSimpleName(), RecyclerLayout::new);
        // The recycler also under the names by which ViewTreeBuilder gives it the templates.
        register(decrypt_string.decrypt(new int[]{50702, 92, 107, 109, 119, 109, 98, 107, 124, 66, 111, 119, 97, 123, 122}), RecyclerLayout::new);
        register(decrypt_string.decrypt(new int[]{59650, 80, 103, 97, 123, 97, 110, 103, 112, 78, 99, 123, 109, 119, 118}), RecyclerLayout::new);
        register(AbstractFrameWidget.class.getSimpleName(), context -> new AbstractFrameWidget(context) {
            @Override
            public View createView() {
                UGFrameLayout layout = new UGFrameLayout(this.context);
                layout.setCallback(this);
                return layout;
            }
        });
    }

    public static void register(String tag, ViewFactory factory) {
        if (tag != null && factory != null) {
            FACTORIES.put(tag, factory);
        }
    }

    public static ViewFactory getFactory(String tag) {
        return tag == null ? null : FACTORIES.get(tag);
    }
}
