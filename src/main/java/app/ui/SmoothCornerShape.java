/*
 * Builds an outline for a given size whose corners blend an arc into the straight edges. f caps
 * the radius at half the shorter side and derives a CornerParams of spans and an arc angle using
 * smoothing 0.6. It then starts the path with moveTo on the top edge and steps through the top,
 * right, bottom and left edges. After each edge it calls drawCorner with a transform object that
 * maps corner-local points into that corner. roundStart governs the two top corners and roundEnd
 * the two bottom ones; equals and hashCode use the same four fields.
 */
package app.ui;

import android.graphics.Path;

public final class SmoothCornerShape implements n0.r0_2 {
    public final float radius;
    public final boolean roundStart;
    public final float smoothing;
    public final boolean roundEnd;

    /**
     * The flag value 8 in i sets roundEnd. roundStart is always true and smoothing is fixed at
     * 0.6.
     */
    public SmoothCornerShape(int i, float f) {
        boolean z = (i & 8) != 0;
        this.radius = f;
        this.smoothing = 0.6f;
        this.roundStart = true;
        this.roundEnd = z;
    }

    // Appends one smoothed corner as three cubic segments; the transform maps corner-local points into the shape.
    public static final void drawCorner(CornerParams cornerParams, n0.k_2 pathBuilder, float f, r2.e_2 twoArgFunction, boolean z) {
        // A disabled corner adds nothing, so the path keeps the sharp vertex that the preceding
        // edge reached.
        if (!z) {
            return;
        }
        float f2 = cornerParams.startSpan;
        long j = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f2), Float.valueOf(0.0f))).a;
        float f3 = cornerParams.firstSpan;
        float f4 = f2 + f3;
        long j2 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f4), Float.valueOf(0.0f))).a;
        float secondSpan = cornerParams.secondSpan;
        float f5 = f4 + secondSpan;
        float usedSpace = cornerParams.usedSpace;
        long j3 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f5), Float.valueOf(usedSpace))).a;
        // Both control points of the first cubic lie on y = 0 in corner-local space, so the curve
        // leaves the edge along it before bending to (f5, usedSpace).
        pathBuilder.c(m0.e_2.d(j), m0.e_2.e(j), m0.e_2.d(j2), m0.e_2.e(j2), m0.e_2.d(j3), m0.e_2.e(j3));
        float radius = cornerParams.radius;
        float f8 = f - radius;
        float cornerSpan = cornerParams.cornerSpan;
        float f9 = f5 + cornerSpan;
        float f10 = cornerSpan + usedSpace;
        // Control-point distance for approximating the circular arc with a cubic.
        float tan = ((float) Math.tan(((float) Math.toRadians(cornerParams.angle)) / 4.0f)) * 1.3333334f * radius;
        // The arc centre sits at (f - radius, radius). The control points are offset by tan along
        // the normals of the vectors from that centre to each arc endpoint.
        long unitVector = unitVector(f8, radius, f5, usedSpace);
        long unitVector2 = unitVector(f8, radius, f9, f10);
        long j4 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf((m0.e_2.d(unitVector) * tan) + f5), Float.valueOf((m0.e_2.e(unitVector) * tan) + usedSpace))).a;
        long j5 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f9 - (m0.e_2.d(unitVector2) * tan)), Float.valueOf(f10 - (m0.e_2.e(unitVector2) * tan)))).a;
        long j6 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f9), Float.valueOf(f10))).a;
        pathBuilder.c(m0.e_2.d(j4), m0.e_2.e(j4), m0.e_2.d(j5), m0.e_2.e(j5), m0.e_2.d(j6), m0.e_2.e(j6));
        float f11 = f9 + usedSpace;
        // Both control points of the third cubic share x = f11, and the cubic ends at (f, f) in
        // corner-local space, where the next edge starts.
        long j7 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f11), Float.valueOf(f10 + secondSpan))).a;
        long j8 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f11), Float.valueOf(f10 + f3 + secondSpan))).a;
        long j9 = ((m0.e_2) twoArgFunction.invoke(Float.valueOf(f), Float.valueOf(f))).a;
        pathBuilder.c(m0.e_2.d(j7), m0.e_2.e(j7), m0.e_2.d(j8), m0.e_2.e(j8), m0.e_2.d(j9), m0.e_2.e(j9));
    }

    // Unit normal of the vector from (f, f2) to (f3, f4), packed as an offset.
    public static final long unitVector(float f, float f2, float f3, float f4) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        // Example: from (0, 0) to (3, 4) the length is 5, giving (-0.8, 0.6).
        float length = androidx.fragment.app.l_2.n((float) Math.sqrt((f6 * f6) + (f5 * f5)), 1.0E-6f);
        return b.G_2.f((-f6) / length, f5 / length);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SmoothCornerShape) {
            SmoothCornerShape smoothCornerShape = (SmoothCornerShape) obj;
            float f = smoothCornerShape.radius;
            if (Z0.g_2.a(this.radius, f) && this.smoothing == smoothCornerShape.smoothing && this.roundStart == smoothCornerShape.roundStart && this.roundEnd == smoothCornerShape.roundEnd) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final n0.b0_2 f(long j, Z0.r_2 layoutDirection, Z0.c_2 density) {
        float width = m0.k_2.d(j);
        float height = m0.k_2.b(j);
        float px = density.D(this.radius);
        float f = 2;
        float min = Math.min(width, height) / f;
        // A non-positive converted radius, or a side of zero, returns a plain rectangle covering
        // the size.
        if (px <= 0.0f || min <= 0.0f) {
            return new n0.Z_2(new m0.g_2(0.0f, 0.0f, width, height));
        }
        // The radius is capped at half the shorter side; for example, 40 x 100 with radius 30
        // gives min 20 and cornerRadius 20.
        float cornerRadius = androidx.fragment.app.l_2.n(Math.min(px, min), 0.0f);
        CornerParams calculate;
        if (cornerRadius <= 0.0f) {
            calculate = new CornerParams(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 90.0f);
        } else {
            float smoothing = androidx.fragment.app.l_2.s(this.smoothing, 0.0f, 1.0f);
            // With min 20 and r 20, min/r - 1 = 0, giving ratio 0, extent 20 and arcAngle 90. With
            // min 50 and r 20, the result is ratio 0.6, extent 32 and arcAngle 36.
            float ratio = androidx.fragment.app.l_2.n(Math.min(smoothing, min / cornerRadius - 1.0f), 0.0f);
            float extent = Math.min((smoothing + 1.0f) * cornerRadius, min);
            float arcAngle = (1.0f - ratio) * 90.0f;
            double sin = Math.sin(Math.toRadians(arcAngle / 2.0f));
            double radiusValue = cornerRadius;
            float arcSection = (float) (sin * radiusValue * Math.sqrt(2.0));
            float tangent = (float) (Math.tan(Math.toRadians((90.0f - arcAngle) / 2.0f / 2.0f)) * radiusValue);
            double smoothingAngle = ratio * 45.0f;
            float curveWidth = (float) (Math.cos(Math.toRadians(smoothingAngle)) * tangent);
            float curveHeight = (float) (Math.tan(Math.toRadians(smoothingAngle)) * curveWidth);
            // span is a third of what remains of extent after the arc section and both curve
            // pieces. For r 20 and ratio 0.6, that is (32 - 8.74 - 4.28 - 2.18) / 3 ≈ 5.6.
            float span = (extent - arcSection - curveWidth - curveHeight) / 3.0f;
            calculate = new CornerParams(span * 2.0f, span, curveWidth, curveHeight, extent, arcSection, cornerRadius, arcAngle);
        }
        n0.k_2 createPath = n0.l0_2.h();
        // Each edge stops size short of a rounded corner. For an unrounded corner the offset is 0,
        // so the edge runs all the way to the rectangle's vertex.
        float f2 = calculate.size;
        float f3 = this.roundStart ? f2 : 0.0f;
        float f4 = this.roundStart ? f2 : 0.0f;
        float f5 = this.roundEnd ? f2 : 0.0f;
        float f6 = this.roundEnd ? f2 : 0.0f;
        Path path = createPath.a;
        path.moveTo(f3, 0.0f);
        createPath.e(width - f4, 0.0f);
        // Each corner must come right after the edge that reaches its start, in the order top-end,
        // bottom-end, bottom-start, top-start.
        drawCorner(calculate, createPath, f2, new CornerTransform(width, f2, 0), this.roundStart);
        createPath.e(width, height - f5);
        drawCorner(calculate, createPath, f2, new BottomEndCornerTransform(width, height, f2), this.roundEnd);
        createPath.e(f6, height);
        drawCorner(calculate, createPath, f2, new CornerTransform(f2, height, 1), this.roundEnd);
        createPath.e(0.0f, f3);
        drawCorner(calculate, createPath, f2, new TopStartCornerTransform(f2), this.roundStart);
        // Closing joins the end of the top-start corner back to the moveTo point.
        path.close();
        return new n0.Y_2(createPath);
    }

    @Override
    public final int hashCode() {
        // Mixes the same four fields that equals compares, so equal shapes hash equally.
        int result = u.a_2.b(u.a_2.a(Float.hashCode(this.radius) * 31, 31, this.smoothing), 31, this.roundStart);
        return Boolean.hashCode(this.roundEnd) + result;
    }
}
