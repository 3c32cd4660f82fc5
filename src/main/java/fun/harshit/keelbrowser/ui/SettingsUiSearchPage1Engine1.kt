/*
 * Fills the trailing slot of an engine row, centred vertically. A custom engine gets a Remove
 * button, and whichever engine matches Prefs.engine gets a check icon, so a row may show both, one
 * or neither.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.ui.AppTheme as App
import app.ui.AppIcons as Icons
import app.ui.AppIcon as SIcon
import app.ui.ActionButton as SSpace
import `fun`.harshit.keelbrowser.data.Engine
import `fun`.harshit.keelbrowser.data.Prefs

/** Search: the engine catalogue and which one searches serve. */
@Composable
internal fun SettingsUiSearchPage1Engine1(mine: Boolean, engine: Engine) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (mine)
            // The lambda is keyed on `engine`, so it always removes the id of the engine this row
            // currently shows.
            SSpace(
                "Remove",
                onClick = remember(engine) { { Prefs.removeEngine(engine.id); Unit } })
        if (Prefs.engine == engine.id)
            SIcon(Icons.check, "Selected", tint = App.colors().primaryContent)
    }
}
