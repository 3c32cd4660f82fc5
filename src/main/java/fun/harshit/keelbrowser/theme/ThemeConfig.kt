package `fun`.harshit.keelbrowser.theme

/** Theme settings, as one snapshot. */
data class ThemeConfig(
    val mode: ThemeMode,
    val palette: PagePalette,
    val custom: PagePalette,
    val overrides: Map<String, ThemeMode> = emptyMap(),
    val allow: Set<String> = emptySet(),
    val deny: Set<String> = emptySet(),
)
