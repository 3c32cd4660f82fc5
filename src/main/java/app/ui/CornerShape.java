/*
 * Builds every corner shape once, at construction, from per-corner radii: one circular corner per
 * radius, and a shape whose first two size arguments use bottomLeft and whose last two are zero.
 * It also builds a main corner from radius, or, when radius is null, from a relative size of 50 on
 * each of the four positions. All results sit in final fields, so other radii need a new instance.
 */
package app.ui;

public final class CornerShape {
    public final float size;
    public final float topLeft;
    public final float topRight;
    public final float bottomRight;
    public final float bottomLeft;
    public final corners.RoundedCorners topLeftCorner;
    public final corners.RoundedCorners topRightCorner;
    public final corners.RoundedCorners bottomRightCorner;
    public final corners.RoundedCorners bottomLeftCorner;
    public final corners.RoundedCorners fallbackCorner;
    public final corners.RoundedCorners corner;

    public CornerShape(float size, float topLeft, float topRight, float bottomRight, float bottomLeft, units.CornerRadiusValue radius) {
        this.size = size;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.topLeftCorner = corners.CornerFactory.circular(topLeft);
        this.topRightCorner = corners.CornerFactory.circular(topRight);
        this.bottomRightCorner = corners.CornerFactory.circular(bottomRight);
        this.bottomLeftCorner = corners.CornerFactory.circular(bottomLeft);
        this.fallbackCorner = new corners.RoundedCorners(new corners.FixedCornerSize(bottomLeft), new corners.FixedCornerSize(bottomLeft), new corners.FixedCornerSize(0f), new corners.FixedCornerSize(0f));

        if (radius != null) {
            this.corner = corners.CornerFactory.circular(radius.radius);
        } else {
            // Only a null radius reaches this branch, and the single RelativeCornerSize(50)
            // instance is shared by all four corner positions.
            corners.RelativeCornerSize halfPercent = new corners.RelativeCornerSize(50);
            this.corner = new corners.RoundedCorners(halfPercent, halfPercent, halfPercent, halfPercent);
        }
    }


}
