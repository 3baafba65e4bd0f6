package com.qq.e.dl.factory;

import com.qq.e.dl.component.Padding;
import com.qq.e.dl.expr.Evaluable;

/**
 * The last step of a component's action chain: the padding sides it keeps for its view.
 */
public class PaddingHandler extends Padding {

    /**
     * @return false when the name is not a padding side
     */
    public boolean process(String action, Evaluable value) {
        return processAction(action, value);
    }
}
