/*
 * Draws one row per category, tints the row equal to the selected one and sends taps to the
 * caller's callback.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.ui.AppTheme as AppColors
import app.ui.ListItem as SItem

/** The category tiles; the selected one gets an accent-tinted background. */
object CategoryTile {
    @Composable
    fun Render(group: List<SettingsCat>, selected: SettingsCat?, onPick: (SettingsCat) -> Unit) {
        group.forEach { cat ->
            val sel = cat == selected
            // Remembered per callback and category so each row keeps a stable click lambda across
            // recompositions; this shadows the parameter of the same name.
            val onPick = remember(onPick, cat) { { onPick(cat) } }
            SItem(
                cat.title,
                if (sel) Modifier.background(AppColors.current().accent.copy(alpha = 0.14f), RectangleShape) else Modifier,
                cat.blurb,
                tile(cat.icon, tileColor(cat.slot)),
                showChevron = true,
                onClick = onPick,
            )
        }
    }
}
