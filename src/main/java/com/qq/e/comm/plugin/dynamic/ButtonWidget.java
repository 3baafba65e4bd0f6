package com.qq.e.comm.plugin.dynamic;

import android.view.Gravity;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.view.text.TextComponent;

/**
 * A button: a centred text that takes taps, which its gestures turn into actions.
 */
class ButtonWidget extends TextComponent {

    private ButtonWidget(AnimationContext context) {
        super(context);
    }

    @Override
    protected TextHolder createView(AnimationContext context) {
        TextHolder holder = super.createView(context);
        holder.setGravity(Gravity.CENTER);
        holder.setClickable(true);
        return holder;
    }

    static class Factory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext context) {
            return new ButtonWidget(context);
        }
    }
}
