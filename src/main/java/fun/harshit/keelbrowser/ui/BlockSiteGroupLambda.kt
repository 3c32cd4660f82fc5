package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.BlockedEntry
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.tabs.Tab

/**
 * Content of the block-site group: an allow action for an already blocked entry or a block
 * action for the offered domain, followed by a link to the blocked sites list.
 */
class BlockSiteGroupLambda(
    private val cover: BlockedEntry?,
    private val onDismiss: () -> Unit,
    private val offer: String?,
    private val tab: Tab,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // An existing blocked entry takes precedence over the offered domain. When both are null,
        // only the blocked sites row is shown.
        if (cover != null) {
            SNav(
                "Allow ${cover.host}", Icons.check, tileColor(1),
                {
                    // In both actions the sheet is dismissed before the block engine is called.
                    onDismiss()
                    BlockEngine.userAllow(cover.host)
                },
                if (cover.paused) "Paused in your list" else "It is on your blocked sites",
            )
        } else if (offer != null) {
            SNav(
                "Block $offer", Icons.block, tileColor(6),
                {
                    onDismiss()
                    BlockEngine.userBlock(offer, tab)
                },
                "Block this domain and its subdomains",
            )
        }
        // The count is left out when the list is empty, so "0" is never shown.
        SNav(
            "Blocked sites", Icons.list, tileColor(0),
            { onDismiss(); Ui.blockedSites = true },
            value = Blocklist.items.size.takeIf { it > 0 }?.toString(),
        )
    }
}
