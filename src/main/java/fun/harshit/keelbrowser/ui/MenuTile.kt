/*
 * Immutable description of one tile: caption, icon and click action, with label defaulting to
 * caption and badge to 0.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.ui.graphics.vector.ImageVector

class MenuTile(
    val caption: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
    val selected: Boolean = false,
    val enabled: Boolean = true,
    val danger: Boolean = false,
    val label: String = caption,
    val badge: Int = 0,
)
