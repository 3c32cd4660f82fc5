/*
 * Composes the browser's root screen as one Box whose children stack in declaration order, so each
 * later child draws over the earlier ones. The base layer is a Row with an optional side panel and
 * the page column for the tab. Above it come the incognito notice, the narrow-screen panel,
 * full-screen overlays driven by Ui flags, the credential chips, the guard chip host and the lock
 * screen. Each overlay closes by clearing the same flag that shows it.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.web.CredFlow
import `fun`.harshit.keelbrowser.web.SessionSync
import app.ui.popIn
import app.ui.SelectableChip
import app.ui.Lines as k_2
import app.ui.Spacing as o_2
import app.ui.AppTheme as w2_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Holds the tab to render, which may be null, and whether the layout is wide; invoke must run
 * inside composition.
 */
class BrowserRootContentLambda(
    private val tab: Tab?,
    private val wide: Boolean,
) {
    @Composable
    operator fun invoke() {
    Box(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize()) {
            // Side-by-side panel only in wide layouts: with weights 0.40 and 1 the panel gets
            // 0.40/1.40, about 29% of the row, and the page about 71%. With no tab, the panel is
            // the only weighted child and takes the whole row.
            if (wide && Ui.panelOpen) {
                Panel(
                    Modifier
                        .weight(0.40f)
                        .fillMaxHeight(),
                    onClose = { Ui.panelOpen = false },
                    sideBySide = true
                )
                // Vertical divider between the side panel and the page
                Box(
                    Modifier
                        .width(k_2.hairline)
                        .fillMaxHeight()
                        .background(w2_2.current().divider)
                )
            }

            // With a null tab no page column is composed, so the row shows only the panel or
            // nothing.
            if (tab != null) {
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                ) {
                    // The offline strip sits above the page, which takes all remaining height
                    // through weight(1f).
                    OfflineStrip()
                    BrowserColumn(
                        tab = tab,
                        wide = wide,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )
                }
            }
        }

        // Drawn over the page but beneath the panel and screen overlays that follow it.
        if (tab?.incognito == true && AppLock.incognitoGate) {
            LockedNotice("Incognito tabs are locked", onUnlock = { AppLock.unlockIncognito() })
        }

        // Narrow layouts show the panel as a full-screen layer with an opaque background instead
        // of beside the page.
        if (Ui.panelOpen && !wide) {
            Box(
                Modifier
                    .fillMaxSize()
                    .popIn()
                    .background(w2_2.current().background)
            ) {
                Panel(
                    Modifier.fillMaxSize(),
                    onClose = { Ui.panelOpen = false },
                    sideBySide = false
                )
            }
        }

        // Each screen overlay paints the theme background so the page does not show through; if
        // several flags are set, the later one in this list sits on top.
        if (Ui.settings) {
            Box(Modifier.fillMaxSize().background(w2_2.current().background)) {
                SettingsScreen { Ui.settings = false }
            }
        }

        if (Ui.plugins) {
            Box(Modifier.fillMaxSize().background(w2_2.current().background)) {
                PluginsScreen { Ui.plugins = false }
            }
        }

        if (Ui.saved) {
            Box(Modifier.fillMaxSize().background(w2_2.current().background)) {
                SavedScreen { Ui.saved = false }
            }
        }

        if (Ui.audit) {
            Box(Modifier.fillMaxSize().background(w2_2.current().background)) {
                PermissionAuditScreen { Ui.audit = false }
            }
        }

        if (Ui.blockedSites) {
            Box(Modifier.fillMaxSize().background(w2_2.current().background)) {
                BlockedSitesScreen { Ui.blockedSites = false }
            }
        }

        // Both chip actions do nothing when tab is null.
        if (CredFlow.chipFor(tab)) {
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = BrowserSizes.chipLift)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(o_2.item())) {
                    SelectableChip("Fill from Keel Vault", false, { tab?.let { CredFlow.fill(it) } })
                    SelectableChip("Restore session", false, { tab?.let { SessionSync.restore(it) } })
                }
            }
        }

        GuardChipHost(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = BrowserSizes.guardLift)
        )

        // Composed last so the lock screen covers every other layer.
        if (AppLock.locked) {
            LockScreen()
        }
    }
    }
}
