/*
 * Builds the link section of the link menu: copy, an optional clean copy, share, download, and an
 * optional block of the link's host. Each row calls a companion handler that acts on link.url and
 * clears Tabs.linkMenu, so every choice also closes the menu. The clean-copy row appears only when
 * LinkClean.isDirty flags the URL. The block row appears only when BlockHost suggests a domain
 * that no blocklist covers yet.
 */
package `fun`.harshit.keelbrowser.ui

import app.ui.AppIcons as J1_2
import android.content.Context
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.data.LinkClean
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.BlockHost
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.tabs.LinkInfo
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.WebFactory

class LinkGroupContent(
    private val context: Context,
    private val link: LinkInfo,
    private val tab: Tab?
) {
    @Composable
    operator fun invoke() {
        SNav(
            "Copy link",
            J1_2.copyLink,
            tileColor(4),
            { copyLink(context, link) }
        )
        if (LinkClean.isDirty(link.url)) {
            SNav(
                "Copy clean link",
                J1_2.cleanLink,
                tileColor(1),
                { copyCleanLink(context, link) },
                "Without tracking parameters"
            )
        }
        SNav(
            "Share",
            J1_2.share,
            tileColor(0),
            { shareLink(context, link) }
        )
        SNav(
            "Download link",
            J1_2.download,
            tileColor(6),
            { downloadLink(link, tab) }
        )
        // Offer to block the link's host unless a blocklist already covers it
        BlockHost.suggest(Url.host(link.url))?.takeIf { Blocklist.cover(it) == null }?.let { dom ->
            SNav(
                "Block $dom",
                J1_2.block,
                tileColor(6),
                { blockDomain(tab, dom) },
                "Stop pages, pop-ups and frames from it"
            )
        }
    }

    companion object {
        fun copyLink(context2: Context, link2: LinkInfo) {
            Ui.copy(context2, link2.url)
            Tabs.linkMenu = null
        }

        /**
         * Shares link.url exactly as stored, not a cleaned form.
         */
        fun shareLink(context2: Context, link2: LinkInfo) {
            Ui.share(context2, link2.url)
            Tabs.linkMenu = null
        }

        /**
         * Uses Ui.copyClean rather than Ui.copy. The row that calls this is composed only for URLs
         * that LinkClean.isDirty reports.
         */
        fun copyCleanLink(context2: Context, link2: LinkInfo) {
            Ui.copyClean(context2, link2.url)
            Tabs.linkMenu = null
        }

        /**
         * Downloading needs a tab. With a null tab nothing downloads, but the menu still closes.
         */
        fun downloadLink(link2: LinkInfo, tab2: Tab?) {
            if (tab2 != null) {
                WebFactory.downloadUrl(tab2, link2.url)
            }
            Tabs.linkMenu = null
        }

        fun blockDomain(tab2: Tab?, dom: String) {
            // The menu is cleared before blocking, so it stays closed even if userBlock throws.
            Tabs.linkMenu = null
            BlockEngine.userBlock(dom, tab2)
        }
    }
}
