package com.qq.e.dl.component;

import com.common.decrypt_string;
import com.qq.e.dl.expr.Evaluable;

/**
 * A component's padding: one dimension per side (left, top, right, bottom), each of which may be
 * a share of its parent's size, so the sides are resolved against the parent before they are
 * applied.
 */
public class Padding {
    // The side actions, in the order left, top, right, bottom (the codes the components send).
    private static final String[] SIDES = {
            decrypt_string.decrypt(new int[]{51771, 2}),
            decrypt_string.decrypt(new int[]{4081, 192, 193}),
            decrypt_string.decrypt(new int[]{7036, 77, 77}),
            decrypt_string.decrypt(new int[]{49772, 93, 94})};

    private final Evaluable[] sides = new Evaluable[4];
    private final int[] resolved = new int[4];

    /**
     * Stores a side; other names are left to the caller.
     */
    public boolean processAction(String action, Evaluable value) {
        for (int i = 0; i < SIDES.length; i++) {
            if (SIDES[i].equals(action)) {
                sides[i] = value;
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the sides against the parent's size.
     *
     * @return false when no side is set, so there is no padding to apply
     */
    public boolean isValid(int parentWidth, int parentHeight) {
        boolean set = false;
        for (int i = 0; i < sides.length; i++) {
            resolved[i] = sides[i] == null ? 0 : Math.max(0, sides[i].toIntResult().resolve(parentWidth, parentHeight));
            set |= sides[i] != null;
        }
        return set;
    }

    public int getLeft() {
        return resolved[0];
    }

    public int getTop() {
        return resolved[1];
    }

    public int getRight() {
        return resolved[2];
    }

    public int getBottom() {
        return resolved[3];
    }
}
