package `fun`.harshit.keelbrowser.theme

/** ARGB derivative of the live app palette, serialized into the injected script. */
data class PagePalette(
    val dark: Boolean,
    val ink: Int,
    val card: Int,
    val text: Int,
    val textLo: Int,
    val accent: Int,
    val line: Int,
)
