/*
 * Builds the image section of the link menu: open in a new tab, save, and copy address. Each row
 * calls a companion handler. Every handler ends by setting Tabs.linkMenu to null, so any choice
 * also dismisses the menu.
 */
package `fun`.harshit.keelbrowser.ui

import app.ui.AppIcons as J1_2
import android.content.Context
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.LinkInfo
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.WebFactory

class ImageGroupContent(
    private val tab: Tab?,
    private val link: LinkInfo,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        SNav(
            "Open image in new tab",
            J1_2.openInTab,
            tileColor(2),
            { openImageInTab(link, tab) }
        )
        SNav(
            "Save image",
            J1_2.download,
            tileColor(6),
            { downloadImage(link, tab) }
        )
        SNav(
            "Copy image address",
            J1_2.copyLink,
            tileColor(4),
            { copyImageAddress(context, link) }
        )
    }

    companion object {
        /**
         * With a source tab, the image opens through Tabs.openFromPage with that tab. With no
         * source tab, Tabs.newTab is used instead.
         */
        fun openImageInTab(link2: LinkInfo, tab2: Tab?) {
            if (tab2 != null) {
                Tabs.openFromPage(link2.image, tab2)
            } else {
                Tabs.newTab(link2.image)
            }
            Tabs.linkMenu = null
        }

        fun downloadImage(link2: LinkInfo, tab2: Tab?) {
            // With a null tab the download is skipped silently, but the menu is still cleared.
            if (tab2 != null) {
                WebFactory.downloadUrl(tab2, link2.image)
            }
            Tabs.linkMenu = null
        }

        fun copyImageAddress(context2: Context, link2: LinkInfo) {
            // Falls back to the link URL when the image is null. LinkMenuContent shows this group
            // only for a non-null image.
            Ui.copy(context2, link2.image ?: link2.url)
            Tabs.linkMenu = null
        }
    }
}
