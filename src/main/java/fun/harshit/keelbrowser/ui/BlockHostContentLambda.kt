package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons

/**
 * Content of the block-host group: block actions for the host and, when it differs, the
 * whole site, or an allow action when the host is already covered by a blocked entry.
 */
class BlockHostContentLambda(
    private val coveredBy: String?,
    private val onBlock: (String) -> Unit,
    private val host: String,
    private val site: String?,
    private val onAllow: () -> Unit,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Block actions appear only while no blocked entry covers this host. Otherwise the sole
        // action is allowing that covering entry.
        if (coveredBy == null) {
            SNav(
                "Block domain", Icons.block, tileColor(6),
                { onBlock(host) }, host,
            )
            // The site row is skipped when there is no site or it equals the host, so two rows
            // never block the same entry.
            if (site != null && site != host) {
                SNav(
                    "Block the whole site", Icons.block, tileColor(6),
                    { onBlock(site) }, "$site and everything under it",
                )
            }
        } else {
            SNav(
                "Allow", Icons.check, tileColor(1),
                onAllow, "Remove $coveredBy from your blocked sites",
            )
        }
    }
}
