/*
 * Holds the tab switcher's glue code, which writes shared state in Ui and Tabs. It covers the
 * search query setter and the Tabs/Private segment handler, plus a body that shows the lock notice
 * instead of the list while incognito is gated.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

internal fun updateTabQuery(value: String) { Ui.tabQuery = value }

internal fun switchIncognito(index: Int) {
    // Index 1 is the Private segment; any other index, including 0, means regular tabs.
    val incognito = index == 1
    Tabs.showIncognito = incognito
    val target = Tabs.tabs.firstOrNull { it.incognito == incognito }
    // Selects the first tab of the chosen kind; if none exists, it opens a new tab only for
    // Private, otherwise the selection is left unchanged.
    if (target != null) Tabs.select(target) else if (incognito) Tabs.newTab(null, true)
}

/** Shows the lock notice while incognito tabs are gated, else the switcher body. */
@Composable
internal fun gatedSwitcherBody(
    all: List<Tab>,
    onPick: () -> Unit,
    padding: PaddingValues,
) {
    if (Tabs.showIncognito && AppLock.incognitoGate) {
        LockedNotice(
            "Incognito tabs are locked",
            { AppLock.unlockIncognito() },
        )
    } else {
        SwitcherBody(all, onPick, padding)
    }
}

/** Clears the selected tab when disposed. */
internal class IncognitoDisposable : DisposableEffectResult {
    override fun dispose() { Ui.selected = null }
}
