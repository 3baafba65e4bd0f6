package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

/**
 * Closed interval: both bounds are included, and lower may equal upper.
 */
public final class Range<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    /**
     * Throws NullPointerException for a null bound, and IllegalArgumentException when lower is
     * greater than upper.
     */
    public Range(T t, T t2) {
        this.lower = requireNonNull(t, decrypt_string.decrypt(new int[]{33478, 170, 169, 177, 163, 180, 230, 171, 179, 181, 178, 230, 168, 169, 178, 230, 164, 163, 230, 168, 179, 170, 170}));
        this.upper = requireNonNull(t2, decrypt_string.decrypt(new int[]{10986, 159, 154, 154, 143, 152, 202, 135, 159, 153, 158, 202, 132, 133, 158, 202, 136, 143, 202, 132, 159, 134, 134}));
        if (t.compareTo(t2) > 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{42793, 69, 70, 94, 76, 91, 9, 68, 92, 90, 93, 9, 75, 76, 9, 69, 76, 90, 90, 9, 93, 65, 72, 71, 9, 70, 91, 9, 76, 88, 92, 72, 69, 9, 93, 70, 9, 92, 89, 89, 76, 91}));
        }
    }

    public static <T extends Comparable<? super T>> Range<T> of(T t, T t2) {
        return new Range<>(t, t2);
    }

    public static <T> T requireNonNull(T t, Object obj) {
        if (t != null) {
            return t;
        }
        // String.valueOf turns a null message into the text "null" rather than failing.
        throw new NullPointerException(String.valueOf(obj));
    }

    /**
     * Throws on null. A value equal to either bound counts as inside, so of(1, 5) contains both 1
     * and 5.
     */
    public boolean contains(T t) {
        requireNonNull(t, decrypt_string.decrypt(new int[]{37716, 34, 53, 56, 33, 49, 116, 57, 33, 39, 32, 116, 58, 59, 32, 116, 54, 49, 116, 58, 33, 56, 56}));
        boolean z = true;
        boolean z2 = t.compareTo(this.lower) >= 0;
        if (t.compareTo(this.upper) > 0) {
            z = false;
        }
        return z2 && z;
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
        // Two ranges are equal only when both bounds are equal by equals, not by compareTo.
        return this.lower.equals(range.lower) && this.upper.equals(range.upper);
    }

    public int hashCode() {
        return this.lower.hashCode() * 31 + this.upper.hashCode();
    }

    public String toString() {
        return String.format(decrypt_string.decrypt(new int[]{39183, 84, 42, 124, 35, 47, 42, 124, 82}), new Object[]{this.lower, this.upper});
    }
}
