package `fun`.harshit.keelbrowser.tabs

/** How a link choice should group the resulting tab. */
enum class OpenGroup { Auto, Same, New, None }
