package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.view.group.GroupComponent;

/**
 * A list: its children stacked from top to bottom, each child's own top a gap above it.
 */
class ListComponent extends GroupComponent {

    private ListComponent(AnimationContext context) {
        super(context);
    }

    static class Factory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext context) {
            return new ListComponent(context);
        }
    }
}
