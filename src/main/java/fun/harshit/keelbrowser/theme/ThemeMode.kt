package `fun`.harshit.keelbrowser.theme

/** Page-theming approach. */
enum class ThemeMode(val id: String, val label: String) {
    /**
     * of() matches these ids; a renamed id reads back as Follow.
     */
    Off("off", "Off"),
    Follow("follow", "Keel theme"),
    Dark("dark", "Always dark"),
    Custom("custom", "Custom");

    companion object {
        /** Unknown values fall back to Follow. */
        fun of(id: String?): ThemeMode = entries.firstOrNull { it.id == id } ?: Follow
    }
}
