/*
 * Holds one tool row's label, optional icon and tap action.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.ui.graphics.vector.ImageVector as g_2

private class ToolRowSpec(
    val label: String,
    val icon: g_2?,
    val action: () -> Unit,
)
