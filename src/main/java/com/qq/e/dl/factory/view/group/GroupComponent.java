package com.qq.e.dl.factory.view.group;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.view.container.ContainerComponent;

/**
 * A box that stacks its children from top to bottom; a child's own top is a gap above it.
 */
public class GroupComponent extends ContainerComponent {

    public GroupComponent(AnimationContext context) {
        super(context);
    }

    @Override
    protected int childTop(BaseComponent child, int previousBottom, int paddingTop) {
        return previousBottom + child.getActionCache().getTop();
    }

    public static class GroupBuilder implements Factory {
        @Override
        public BaseComponent create(AnimationContext adContext) {
            return new GroupComponent(adContext);
        }
    }
}
