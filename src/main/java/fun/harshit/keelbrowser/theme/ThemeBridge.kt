package `fun`.harshit.keelbrowser.theme

import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import androidx.compose.ui.graphics.toArgb
import app.ui.AppTheme as PaletteSource

/** Reads the live app-wide theme state (Prefs + BrowserData) for injection. */
object ThemeBridge {

    /**
     * Built fresh from Prefs and BrowserData on every call, so pushed updates reflect current
     * edits. Sites with no theme set add no override.
     */
    fun config(): ThemeConfig = ThemeConfig(
        mode = Prefs.mode,
        palette = palette(),
        custom = custom(),
        overrides = BrowserData.sites.mapNotNull { (site, s) ->
            s.theme?.let { site to ThemeMode.of(it) }
        }.toMap(),
        allow = BrowserData.themeAllow.toSet(),
        deny = BrowserData.themeDeny.toSet(),
    )

    /**
     * Kotlin-side counterpart of the script's hostMode(), fed the same config.
     */
    fun modeFor(host: String?): ThemeMode = PageTheme.effectiveMode(config(), host)

    /** The current palette as ARGB, straight off the app color state. */
    fun palette(): PagePalette = PaletteSource.current().let { s ->
        PagePalette(
            dark = s.dark,
            ink = s.background.toArgb(),
            card = s.card.toArgb(),
            text = s.text.toArgb(),
            textLo = s.muted.toArgb(),
            accent = s.accent.toArgb(),
            line = s.line.toArgb(),
        )
    }

    /** Palette from the custom anchors; card, low text and line are
     *  linear channel mixes between ink and text. */
    fun custom(): PagePalette {
        // An unset or unparsable pref falls back to a fixed default; accent falls back to the link
        // color.
        val ink = PageTheme.parseHex(Prefs.customInk) ?: 0xFF101418.toInt()
        val text = PageTheme.parseHex(Prefs.customText) ?: 0xFFE6E9ED.toInt()
        val link = PageTheme.parseHex(Prefs.customLink) ?: 0xFF7CC4FF.toInt()
        val accent = PageTheme.parseHex(Prefs.customAccent) ?: link
        // dark selects the map strategy over accent when ink luminance is below 0.4.
        return PagePalette(
            dark = PageTheme.luminance(ink) < 0.4,
            ink = ink,
            card = mix(ink, text, 0.08f),
            text = text,
            textLo = mix(ink, text, 0.65f),
            accent = accent,
            line = mix(ink, text, 0.20f),
        )
    }

    /** Opaque linear mix of [a] towards [b] by [t], per channel. */
    fun mix(a: Int, b: Int, t: Float): Int {
        fun ch(shift: Int): Int {
            val from = a shr shift and 0xFF; val to = b shr shift and 0xFF
            // Truncates rather than rounds. The clamp keeps a t outside 0..1 within channel range.
            return (to * t + (1 - t) * from).toInt().coerceIn(0, 255)
        }
        // Example: mix(black, white, 0.2f) gives 51 per channel, which is 0xFF333333.
        return (ch(16) shl 16) or (0xFF shl 24) or (ch(8) shl 8) or ch(0)
    }
}
