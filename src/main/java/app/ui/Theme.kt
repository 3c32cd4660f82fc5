/*
 * The design system's tokens, written once: the current theme's colours (light and dark, with the
 * field names the screens use for them), the type scale, spacing, sizes, shapes and motion.
 * Screens reach these under other names (tokens(), palette(), Space, Glyphs ...) through import
 * aliases.
 */
package app.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Colours of one theme. The screens name the same colour in several ways, so the extra names are
 * getters over the few stored ones.
 */
class ThemeTokens(
    val id: String,
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val raised: Color,
    val divider: Color,
    val text: Color,
    val muted: Color,
    val accent: Color,
    val onAccent: Color,
    val danger: Color,
    val warn: Color,
    val good: Color,
    val alert: Color,
    val tiles: List<Color>,
) {
    val dark get() = isDark
    val bg get() = background
    val card get() = surface
    val elevatedSurface get() = raised
    val surfaceMuted get() = raised
    val surfaceDark get() = raised
    val surfaceRaised get() = raised
    val surfaceHigh get() = raised
    val content get() = text
    val textPrimary get() = text
    val primaryText get() = text
    val onSurface get() = text
    val ink get() = text
    val tint get() = text
    val textSecondary get() = muted
    val secondaryContent get() = muted
    val secondaryText get() = muted
    val textMuted get() = muted
    val inactiveTint get() = muted
    val neutralAction get() = muted
    val outline get() = divider
    val line get() = divider
    val activeTint get() = accent
    val primaryContent get() = accent
    val err get() = danger
    val ok get() = good
    val tileDefault get() = tiles[0]
    val type get() = AppTypography
    val typography get() = AppTypography
    val shapes get() = AppShapes
    val overrides = ThemeOverrides()
    val settings = ThemeSettings()
    val corners get() = settings
    val style get() = settings
    val radii get() = settings
}

/**
 * ARGB colours set by the user over the theme; null keeps the theme's own.
 */
class ThemeOverrides(val onAccentArgb: Long? = null, val scrimArgb: Long? = null)

/**
 * Corner and feedback settings of the theme; "continuous" corners draw SmoothCornerShape.
 */
class ThemeSettings(
    val cornerStyle: String = "rounded",
    val hapticFeedback: Boolean = true,
    val card: Float = 16f,
    val large: Float = 24f,
) {
    val style get() = cornerStyle
    val corners get() = cornerStyle
    val smoothing get() = card
}

/**
 * The current theme. Writing isDark switches every reader between the light and dark tokens.
 */
object AppTheme {
    val light = ThemeTokens(
        "light", false, Color(0xFFF6F5FA), Color(0xFFFFFFFF), Color(0xFFEEECF5), Color(0xFFDDD9E8),
        Color(0xFF15111F), Color(0xFF6B6485), Color(0xFF5B4BC4), Color(0xFFFFFFFF), Color(0xFFDC2626),
        Color(0xFFD97706), Color(0xFF16A34A), Color(0xFF0284C7),
        listOf(Color(0xFFE4E0F5), Color(0xFFDCEBFA), Color(0xFFDDF3E4), Color(0xFFFBE7D3)),
    )
    val dark = ThemeTokens(
        "dark", true, Color(0xFF0C0A12), Color(0xFF15111F), Color(0xFF1B1628), Color(0xFF2C2542),
        Color(0xFFEDE9F8), Color(0xFF9A93B5), Color(0xFF8B7CF6), Color(0xFF0C0A12), Color(0xFFF87171),
        Color(0xFFF5A524), Color(0xFF4ADE80), Color(0xFF38BDF8),
        listOf(Color(0xFF2A2340), Color(0xFF1E2A3D), Color(0xFF1D3327), Color(0xFF3A2A1C)),
    )
    var isDark by mutableStateOf(false)
    val tokens get() = if (isDark) dark else light
    val current get() = tokens
    fun current() = tokens
    fun colors() = tokens
    fun palette() = tokens
}

/**
 * 0 is the surface, 1 the raised surface; higher levels are capped at 2.
 */
fun surfaceTier(level: Int) = level.coerceIn(0, 2)

/**
 * The type scale. Style names the screens use for the same role are getters over the stored ones.
 */
object AppTypography {
    private fun style(size: Int, line: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontSize = size.sp, lineHeight = line.sp, fontWeight = weight)

    val headline = style(28, 34, FontWeight.Bold)
    val title = style(20, 25, FontWeight.SemiBold)
    val body = style(16, 21)
    val label = style(14, 19, FontWeight.Medium)
    val caption = style(13, 18)
    val footnote = style(12, 16)
    val buttonLabel = style(15, 20, FontWeight.SemiBold)
    val stat = style(22, 28, FontWeight.SemiBold).copy(fontFamily = FontFamily.Monospace)
    val heading get() = title
    val titleStyle get() = title
    val bodyStyle get() = body
    val labelStyle get() = label
    val buttonLeading get() = label
    val chipLeading get() = caption
    val count get() = caption
}

val appTypography get() = AppTypography

/**
 * Spacing scale in dp. The short names (xs ... xl) and the inset/gap names are the same steps.
 */
object Spacing {
    val xxSmall = 2.dp
    val xSmall = 4.dp
    val small = 8.dp
    val medium = 12.dp
    val large = 16.dp
    val xLarge = 24.dp
    val xs get() = xSmall
    val sm get() = small
    val md get() = medium
    val lg get() = large
    val xl get() = xLarge
    val insetA get() = xSmall
    val insetB get() = small
    val insetC get() = medium
    val insetD get() = large
    val gap get() = small
    val rowGap get() = small
    val fieldGap get() = medium
    val defaultSpacing get() = xxSmall
    val edge get() = large
    val tight get() = xSmall
    fun screenEdge() = large
    fun content() = xLarge
    fun compact() = small
    fun item() = xSmall
    fun section() = medium
}

/**
 * Control sizes in dp.
 */
object Sizes {
    val minTouchTarget = 48.dp
    val icon = 24.dp
    val iconSm = 20.dp
    val iconLg = 32.dp
    val swatch = 16.dp
    val favicon = 24.dp
    val dot = 8.dp
    val bar = 44.dp
    val tile = 56.dp
    val Large get() = iconLg
    val size get() = swatch
}

/**
 * Minimum heights of one- and two-line list rows.
 */
object ListItemHeights {
    val oneLine = 48.dp
    val twoLine = 64.dp
}

/**
 * Stroke widths: hairline dividers and regular outlines.
 */
object Lines {
    val hairline = HairlineThickness
    val regular = 1.dp
}

/**
 * Shapes of controls, rows, tiles and pills.
 */
object AppShapes {
    val control = RoundedCornerShape(12.dp)
    val row = RoundedCornerShape(10.dp)
    val tile = RoundedCornerShape(16.dp)
    val card = RoundedCornerShape(20.dp)
    val pill = CircleShape
    val field get() = control
    val chip get() = pill
    val dot get() = pill
}

/**
 * Button colour variants; Danger is Destructive.
 */
enum class ButtonVariant { Primary, Tonal, Ghost, Destructive;

    companion object {
        val Danger = Destructive
    }
}

/**
 * Motion: the shared easing and tweens; under disabled animations every spec snaps.
 */
object AppMotion {
    val easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

    fun <T> tween(ms: Int): FiniteAnimationSpec<T> =
        if (AnimationSettings.isAnimationDisabled()) snap() else tween(ms, 0, easing)

    fun reduced() = AnimationSettings.isAnimationDisabled()
}

fun <T> standardTween() = AppMotion.tween<T>(250)

fun <T> fadeTween() = AppMotion.tween<T>(150)

fun <T> exitTween() = AppMotion.tween<T>(200)

@Composable
fun currentFontScale() = LocalDensity.current.fontScale

fun isRtlLocale() = android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
