/*
 * The design system's tokens, written once: the current theme's colours (the first commit's dark
 * "default" palette, with the field names the screens use for them), the type scale, spacing, sizes,
 * shapes and motion. Screens reach these under other names (tokens(), palette(), Space, Glyphs ...)
 * through import aliases.
 */
@file:UseSerializers(HexColor::class)

package app.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import java.util.Locale

/**
 * Colours of one theme. The screens name the same colour in several ways, so the extra names are
 * getters over the few stored ones.
 */
@Serializable
class ThemeTokens(
    val id: String = "default",
    val isDark: Boolean = true,
    val background: Color = Color(0xFF0C0A12),
    val surface: Color = Color(0xFF15111F),
    val raised: Color = Color(0xFF1B1628),
    val divider: Color = Color(0xFF2C2542),
    val text: Color = Color(0xFFEDE9F8),
    val muted: Color = Color(0xFF9A93B5),
    val accent: Color = Color(0xFF8B7CF6),
    val onAccent: Color = Color(0xFF0C0A12),
    val danger: Color = Color(0xFFF87171),
    val warn: Color = Color(0xFFF5A524),
    val good: Color = Color(0xFF4ADE80),
    val alert: Color = Color(0xFF38BDF8),
    val tiles: List<Color> = listOf(Color(0xFF2A2340), Color(0xFF1E2A3D), Color(0xFF1D3327), Color(0xFF3A2A1C)),
    /** Eight colours: the tab groups' (GroupColors.names), in order. */
    val palette: List<Color> = listOf(
        0xFF8B7CF6, 0xFF2DD4BF, 0xFFFB7185, 0xFF38BDF8, 0xFFA3E635, 0xFFFB923C, 0xFFE879F9, 0xFFFACC15,
    ).map { Color(it) },
    /** The backdrop under everything, top to bottom. */
    val backdrop: List<Color> = listOf(Color(0xFF05040A), Color(0xFF0B0913), Color(0xFF130D24)),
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
    @Transient val overrides = ThemeOverrides()
    @Transient val settings = ThemeSettings()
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
    val large: Float = 28f,
) {
    val style get() = cornerStyle
    val corners get() = cornerStyle
    val smoothing get() = card
}

/**
 * The current theme: the "default" palette until another is loaded (ThemeSyncManager).
 */
object AppTheme {
    val default = ThemeTokens()
    var tokens by mutableStateOf(default)
    val current get() = tokens
    fun current() = tokens
    fun colors() = tokens
    fun palette() = tokens
}

/**
 * The theme state as ThemeSyncManager names it.
 */
object AppState {
    /** Makes a palette given as JSON (ThemeTokens' fields, colours "#rrggbb" or "#aarrggbb") current;
     *  fields it lacks keep the default's, and null gives the default. */
    @JvmStatic
    fun loadJson(json: String?) {
        AppTheme.tokens = if (json == null) AppTheme.default else Json { ignoreUnknownKeys = true }.decodeFromString(json)
    }
}

/**
 * A colour in a theme's JSON.
 */
object HexColor : KSerializer<Color> {
    override val descriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Color) = encoder.encodeString("#%08x".format(value.toArgb()))
    override fun deserialize(decoder: Decoder): Color {
        val hex = decoder.decodeString().removePrefix("#")
        return Color(hex.toLong(16) or if (hex.length == 6) 0xFF000000 else 0)
    }
}

/**
 * 0 is the surface, 1 the raised surface; higher levels are capped at 2.
 */
fun surfaceTier(level: Int) = level.coerceIn(0, 2)

/**
 * The type scale. Style names the screens use for the same role are getters over the stored ones.
 */
object AppTypography {
    // Size, line height, letter-spacing and weight of the TypeScale style named after each.
    private fun style(size: Float, line: Float, spacing: Float, weight: Int) =
        TextStyle(fontSize = size.sp, lineHeight = line.sp, letterSpacing = spacing.sp, fontWeight = FontWeight(weight))

    val headline = style(28f, 34f, -0.58f, 700) // title1
    val title = style(20f, 25f, -0.33f, 600) // title3
    val body = style(16f, 21f, -0.18f, 400) // callout
    val label = style(15f, 20f, -0.14f, 400) // subhead
    val caption = style(13f, 18f, -0.04f, 400) // footnote
    val footnote = style(12f, 16f, 0f, 400) // caption1
    val buttonLabel = style(17f, 22f, -0.22f, 600) // headline
    val stat = style(22f, 28f, -0.4f, 700).copy(fontFamily = FontFamily.Monospace) // title2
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
    val row = RoundedCornerShape(8.dp)
    val tile = RoundedCornerShape(16.dp)
    val card = RoundedCornerShape(16.dp)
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
 * Motion: the shared easing, tweens and springs; under disabled animations every spec snaps.
 */
object AppMotion {
    val easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)

    fun <T> tween(ms: Int): FiniteAnimationSpec<T> =
        if (AnimationSettings.isAnimationDisabled()) snap() else tween(ms, 0, easing)

    fun <T> release() = tween<T>(200)

    fun <T> press() = tween<T>(120)

    fun <T> stiffSpring(): FiniteAnimationSpec<T> = if (reduced()) snap() else spring(1f, 1500f)

    fun <T> bouncySpring(): FiniteAnimationSpec<T> = if (reduced()) snap() else spring(0.85f, 440f)

    fun reduced() = AnimationSettings.isAnimationDisabled()
}

fun <T> standardTween() = AppMotion.release<T>()

fun <T> fadeTween() = AppMotion.press<T>()

fun <T> exitTween() = AppMotion.release<T>()

@Composable
fun currentFontScale() = LocalDensity.current.fontScale

fun isRtlLocale() = android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
