/*
 * Immutable rectangle defined by its four edges, with derived center, width and height, and value
 * equality so that equal boxes compare and hash alike.
 */
package app.ui;

import android.graphics.PointF;

public final class BoxBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public BoxBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final PointF getCenter() {
        // Takes the midpoint on each axis: left 10, right 30, top 0, bottom 20 gives center (20,
        // 10).
        return new PointF((this.left + this.right) / (float)2, (this.top + this.bottom) / (float)2);
    }

    public final float getHeight() {
        // No edge ordering is checked, so a bottom above the top gives a negative height.
        return this.bottom - this.top;
    }

    public final float getWidth() {
        return this.right - this.left;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } if (!(obj instanceof BoxBounds)) {
            return false;
        }
        BoxBounds other = (BoxBounds)obj;
        // Float.compare, unlike ==, treats NaN as equal to NaN and keeps 0.0 apart from -0.0,
        // which matches Float.hashCode.
        return Float.compare(this.left, other.left) != 0 ? false :
            Float.compare(this.top, other.top) != 0 ? false :
            Float.compare(this.right, other.right) != 0 ? false :
            Float.compare(this.bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.bottom) + ((Float.hashCode(this.left) * 31 + Float.hashCode(this.top)) * 31 + Float.hashCode(this.right)) * 31;
    }

    @Override
    public final String toString() {
        return "DsBox(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
