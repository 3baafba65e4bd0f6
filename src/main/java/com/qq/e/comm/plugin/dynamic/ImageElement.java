package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.graphic.image.ImageComponent;

/**
 * An image of a dynamic ad's layout, fetched through the layout's image loader.
 */
class ImageElement extends ImageComponent {

    private ImageElement(AnimationContext context) {
        super(context);
    }

    static class Factory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext context) {
            return new ImageElement(context);
        }
    }
}
