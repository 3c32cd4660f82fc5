/*
 * Two 24 dp stroke icons are built from path strings on first access and cached by lazy; both draw
 * the shield outline, and the struck version adds a second path.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

// Shield glyphs: a plain shield outline and the same outline struck through.
@Suppress("MagicNumber")
object ShieldIcons {
    // Shield outline shared by both icons, in a 24×24 viewport.
    private const val BODY =
        "M12 3l7 3v5.2c0 4.4-2.9 8-7 9.8-4.1-1.8-7-5.4-7-9.8V6z"

    /**
     * Built on first read, then the same vector is reused.
     */
    val Shield: ImageVector by lazy { build("KeelShield", BODY) }
    val ShieldOff: ImageVector by lazy {
        build("KeelShieldOff", BODY, "M5 19L19 5") // diagonal slash
    }

    /**
     * Each path string becomes its own black stroked path, 2 units wide with round caps and joins,
     * in a 24 by 24 viewport.
     */
    private fun build(name: String, vararg paths: String): ImageVector {
        val b = ImageVector.Builder(name = name, defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f)
        paths.forEach { d ->
            b.addPath(
                pathData = addPathNodes(d),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round
            )
        }
        return b.build()
    }
}
