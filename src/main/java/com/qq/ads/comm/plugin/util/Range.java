/*
 * Immutable closed interval over any Comparable type, checked when built so that lower never
 * exceeds upper. Equal bounds give a range of one value. contains tests both ends inclusively, and
 * equals, hashCode and toString work from the two bounds.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

public final class Range<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    public Range(T lower, T upper) {
        this.lower = requireNonNull(lower, decrypt_string.decrypt(new int[]{33478, 170, 169, 177, 163, 180, 230, 171, 179, 181, 178, 230, 168, 169, 178, 230, 164, 163, 230, 168, 179, 170, 170}));
        this.upper = requireNonNull(upper, decrypt_string.decrypt(new int[]{10986, 159, 154, 154, 143, 152, 202, 135, 159, 153, 158, 202, 132, 133, 158, 202, 136, 143, 202, 132, 159, 134, 134}));
        // of(5, 3) throws here, while of(3, 3) is allowed.
        if (lower.compareTo(upper) > 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{42793, 69, 70, 94, 76, 91, 9, 68, 92, 90, 93, 9, 75, 76, 9, 69, 76, 90, 90, 9, 93, 65, 72, 71, 9, 70, 91, 9, 76, 88, 92, 72, 69, 9, 93, 70, 9, 92, 89, 89, 76, 91}));
        }
    }

    public static <T extends Comparable<? super T>> Range<T> of(T lower, T upper) {
        return new Range<>(lower, upper);
    }

    /**
     * Returns the value itself so it can be used inline; the message is turned into text only when
     * throwing.
     */
    public static <T> T requireNonNull(T value, Object message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(String.valueOf(message));
    }

    public boolean contains(T value) {
        requireNonNull(value, decrypt_string.decrypt(new int[]{37716, 34, 53, 56, 33, 49, 116, 57, 33, 39, 32, 116, 58, 59, 32, 116, 54, 49, 116, 58, 33, 56, 56}));
        boolean atMostUpper = true;
        // Both ends are inclusive: a range from 1 to 5 contains 1 and 5 but not 6.
        boolean atLeastLower = value.compareTo(this.lower) >= 0;
        if (value.compareTo(this.upper) > 0) {
            atMostUpper = false;
        }
        return atLeastLower && atMostUpper;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Range)) {
            return false;
        }
        Range range = (Range) obj;
        // Bounds are compared with equals, not compareTo.
        return this.lower.equals(range.lower) && this.upper.equals(range.upper);
    }

    public int hashCode() {
        // For Integer bounds 1 and 2 this gives 1 * 31 + 2 = 33.
        return this.lower.hashCode() * 31 + this.upper.hashCode();
    }

    public String toString() {
        return String.format(decrypt_string.decrypt(new int[]{39183, 84, 42, 124, 35, 47, 42, 124, 82}), new Object[]{this.lower, this.upper});
    }
}
