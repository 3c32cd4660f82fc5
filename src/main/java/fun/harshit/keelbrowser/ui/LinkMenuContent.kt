/*
 * Assembles the link menu for one LinkInfo. It shows Open and Link groups when there is a URL and
 * an Image group when there is an image, so a link with both shows all three. The active tab is
 * read once per composition and handed to every group.
 */
package `fun`.harshit.keelbrowser.ui

import app.ui.ActionCallbacks as d2
import android.content.Context
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.LinkInfo
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

class LinkMenuContent(
    private val link: LinkInfo,
    private val snack: d2,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        val activeTab = Tabs.active
        if (link.url != null) {
            SGroup("Open") {
                OpenGroupContent(activeTab, link, snack)()
            }
            SGroup("Link") {
                LinkGroupContent(context, link, activeTab)()
            }
        }
        if (link.image != null) {
            SGroup("Image") {
                ImageGroupContent(activeTab, link, context)()
            }
        }
    }

    companion object {
        // Opens the tab, closes the link menu and offers to switch to the new tab
        fun openInBackground(snack: d2, open: () -> Tab) {
            // The new tab is held in a local, so the Switch action selects exactly that tab even
            // if the active tab changes before it is tapped.
            val tab = open()
            Tabs.linkMenu = null
            snack.onRequest("Opened in background", "Switch") { selectTab(tab) }
        }

        fun selectTab(tab2: Tab) {
            Tabs.select(tab2)
        }
    }
}
