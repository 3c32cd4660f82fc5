/*
 * Wraps a long whose 64 bits are treated as unsigned when ordering. Equality and hashing use the
 * raw bits, and toString passes radix 10 to NumberText.unsignedToString.
 */
package lang;

import util.NumberText;

public final class ULong implements Comparable {
    public static final ULongCompanion Companion = new ULongCompanion();

    public final long value;

    public ULong(long value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        // The cast means comparing with anything other than a ULong throws ClassCastException.
        long otherValue = ((ULong) obj).value;
        long thisValue = this.value;
        if (thisValue == otherValue) {
            return 0;
        }
        // Flipping the sign bit makes signed comparison order the values as unsigned.
        if ((thisValue ^ Long.MIN_VALUE) < (otherValue ^ Long.MIN_VALUE)) {
            // For example, -1 is all ones, the largest unsigned value, so comparing 1 with -1
            // returns -1 here.
            return -1;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ULong) || this.value != ((ULong) obj).value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.valueOf(this.value).hashCode();
    }

    @Override
    public final String toString() {
        return NumberText.unsignedToString(10, this.value);
    }
}
