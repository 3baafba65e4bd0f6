package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.graphic.shape.ShapeComponent;

/**
 * A mask: a shape laid over other nodes that also keeps their touches from the views beneath it.
 */
class MaskComponent extends ShapeComponent {

    private MaskComponent(AnimationContext context) {
        super(context);
    }

    @Override
    protected ShapeView createView(AnimationContext context) {
        ShapeView view = super.createView(context);
        view.setClickable(true);
        return view;
    }

    static class Factory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext context) {
            return new MaskComponent(context);
        }
    }
}
