/*
 * Kotlin form of SmoothCornerShape.java, which javac cannot build: Shape.createOutline takes a
 * Size (a value class), so its JVM name is mangled and a Java class cannot override it. The
 * geometry is the same; the corner spans that SmoothCornerShape.java kept in CornerParams are the
 * locals a..angle below.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Rectangle outline with smoothed corners. roundStart controls the two top corners and roundEnd
 * the two bottom ones; layoutDirection does not change this. Only bit 8 of flags is read, and it
 * sets roundEnd; radius is in dp.
 */
class SmoothCornerShape(flags: Int, val radius: Float) : Shape {
    val roundStart = true
    val smoothing = 0.6f
    val roundEnd = flags and 8 != 0

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val width = size.width
        val height = size.height
        val px = with(density) { radius.dp.toPx() }
        // The radius cannot exceed half the shorter side.
        val half = min(width, height) / 2
        if (px <= 0f || half <= 0f) {
            return Outline.Rectangle(Rect(0f, 0f, width, height))
        }
        val r = min(px, half).coerceAtLeast(0f)
        // Smoothing shrinks when the half side leaves no room past the radius.
        val ratio = min(smoothing.coerceIn(0f, 1f), half / r - 1f).coerceAtLeast(0f)
        // How far the corner reaches along each edge: (1 + smoothing) × radius, capped at the half side.
        val p = min((smoothing + 1f) * r, half)
        val angle = (1f - ratio) * 90f
        val arc = (sin(Math.toRadians(angle / 2.0)) * r * sqrt(2.0)).toFloat()
        val tangent = (tan(Math.toRadians((90.0 - angle) / 4)) * r).toFloat()
        val c = (cos(Math.toRadians(ratio * 45.0)) * tangent).toFloat()
        val d = (tan(Math.toRadians(ratio * 45.0)) * c).toFloat()
        val b = (p - arc - c - d) / 3f
        val a = b * 2f

        // One smoothed corner as three cubics; at maps corner-local points (u along the incoming
        // edge, v into the shape) to the shape.
        fun Path.corner(round: Boolean, at: (Float, Float) -> Offset) {
            if (!round) return
            fun cubic(p1: Offset, p2: Offset, p3: Offset) = cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y)
            val s = a + b + c
            cubic(at(a, 0f), at(a + b, 0f), at(s, d))
            val k = (tan(Math.toRadians(angle.toDouble()) / 4) * 4 / 3 * r).toFloat()
            val n1 = normal(p - r, r, s, d)
            val n2 = normal(p - r, r, s + arc, arc + d)
            cubic(at(s + n1.x * k, d + n1.y * k), at(s + arc - n2.x * k, arc + d - n2.y * k), at(s + arc, arc + d))
            cubic(at(p, arc + d + c), at(p, arc + d + b + c), at(p, p))
        }

        val top = if (roundStart) p else 0f
        val bottom = if (roundEnd) p else 0f
        val path = Path()
        // The path runs top, right, bottom, left, and each corner follows the edge leading into it.
        path.moveTo(top, 0f)
        path.lineTo(width - top, 0f)
        path.corner(roundStart) { u, v -> Offset(width - p + u, v) }
        path.lineTo(width, height - bottom)
        path.corner(roundEnd) { u, v -> Offset(width - v, height - p + u) }
        path.lineTo(bottom, height)
        path.corner(roundEnd) { u, v -> Offset(p - u, height - v) }
        path.lineTo(0f, top)
        path.corner(roundStart) { u, v -> Offset(v, p - u) }
        path.close()
        return Outline.Generic(path)
    }

    override fun equals(other: Any?) = other is SmoothCornerShape && other.radius == radius &&
        other.smoothing == smoothing && other.roundStart == roundStart && other.roundEnd == roundEnd

    override fun hashCode() = ((radius.hashCode() * 31 + smoothing.hashCode()) * 31 + roundStart.hashCode()) * 31 + roundEnd.hashCode()
}

/**
 * Unit normal of the vector from (x1, y1) to (x2, y2): the direction turned a quarter turn.
 */
private fun normal(x1: Float, y1: Float, x2: Float, y2: Float): Offset {
    val dx = x2 - x1
    val dy = y2 - y1
    val length = sqrt(dx * dx + dy * dy).coerceAtLeast(1e-6f)
    return Offset(-dy / length, dx / length)
}
