package com.tencent.gatherer.a.a.a;

/**
 * Stand-in for the device-id gatherer SDK's options (another company's SDK, not in the tree and not
 * served): the two switches its builder sets.
 */
public class b {
    final boolean first;
    final boolean second;

    b(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    /** The options' builder. */
    public static class b_2 {
        private boolean first;
        private boolean second;

        public b_2 a(boolean value) {
            this.first = value;
            return this;
        }

        public b_2 b(boolean value) {
            this.second = value;
            return this;
        }

        public b a() {
            return new b(first, second);
        }
    }
}
