/*
 * Lists the built-in engines and then the custom ones, marking an engine as mine when its id
 * appears in `custom`. Tapping a row stores that id in Prefs.engine. The last row only sets
 * `addEngine` to true, so showing the add form is left to whoever reads that state.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.ListItem as BrowserDialog
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.Engine
import `fun`.harshit.keelbrowser.data.Engines
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.Url

/** Search: the engine catalogue and which one searches serve. */
@Composable
internal fun SettingsUiSearchPage1(
    addEngine: MutableState<Boolean>,
    custom: List<Engine>,
) {
    (Engines.ALL + custom).forEach { engine ->
        val mine = custom.any { it.id == engine.id }
        BrowserDialog(
            title = engine.name,
            subtitle = if (mine) Url.host(engine.search.replace("%s", "q")) ?: engine.search else null,
            trailing = { SettingsUiSearchPage1Engine1(mine, engine) },
            onClick = remember(engine) { { Prefs.engine = engine.id; Unit } },
        )
    }
    SNav(
        "Add a search engine", Icons.add, tileColor(2),
        onClick = remember { { addEngine.value = true; Unit } })
}
