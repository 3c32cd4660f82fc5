package `fun`.harshit.keelbrowser.ui

/**
 * label defaults to caption, so set it only when it differs.
 */
class MenuTile(
    val caption: String,
    val icon: t0.g_2,
    val onClick: () -> Unit,
    val selected: Boolean = false,
    val enabled: Boolean = true,
    val danger: Boolean = false,
    val label: String = caption,
    val badge: Int = 0,
)
