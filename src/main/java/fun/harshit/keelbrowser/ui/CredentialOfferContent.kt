/*
 * Renders one credential offer as a single sheet row, with its host as the title and its user
 * beneath.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import app.ui.ListItem as sheetRow
import `fun`.harshit.keelbrowser.web.CredOffer

internal class CredentialOfferContent(val offer: CredOffer) {
    @Composable operator fun invoke() {
        sheetRow(offer.host, detail = offer.user, leading = tile(Icons.credential, tileColor(1)))
    }
}
