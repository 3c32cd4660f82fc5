/*
 * Pairs each kind of blocked nuisance with an id string and a display label, and looks a kind up
 * again by its id.
 */
package `fun`.harshit.keelbrowser.guard

/**
 * What kind of nuisance a block is.
 */
enum class BlockType(val id: String, val label: String) {
    Popup("popup", "Pop-up"),
    Redirect("redirect", "Redirect"),
    TabUnder("tabunder", "Tab-under"),
    App("app", "App launch"),
    Layer("layer", "Hidden layer"),
    Site("site", "Blocked site"),
    ;

    companion object {
        /**
         * An id that matches no entry falls back to Popup instead of failing.
         */
        fun of(id: String): BlockType = entries.firstOrNull { it.id == id } ?: Popup
    }
}
