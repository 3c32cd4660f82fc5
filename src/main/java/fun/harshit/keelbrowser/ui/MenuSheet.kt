/*
 * Builds the page menu and the tools sheet for the tab on screen. Each sheet reads the tab and
 * library state once per composition through menuFlags, and those flags decide which tiles appear,
 * which are highlighted and which are dimmed. The tiles are handed to TileGroup, which lays them
 * out in rows and gives each one a colour index. TileView draws a tile, and on a tap runTile first
 * runs the sheet's dismiss and then the tile's action. Most actions only set a Ui flag that opens
 * another sheet, or call Tabs, BrowserData or ReadingList.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import app.ui.AppIcons as Icons
import app.ui.AppTheme
import app.ui.AppTypography
import app.ui.CountBadge
import app.ui.IconTile
import app.ui.Spacing
import app.ui.pressClickable
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.LinkClean
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.BlockHost
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.plugins.Plugins
import `fun`.harshit.keelbrowser.sync.PageText
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.vpn.VpnBridge
import `fun`.harshit.keelbrowser.web.Offline
import `fun`.harshit.keelbrowser.web.ReadingList

/** What the menus need to know about the tab on screen. */
fun menuFlags(tab: Tab): MenuFlags {
    // Any URL whose scheme begins with "http" in any letter case counts as a web page, so this
    // covers both http and https; every page-only tile and the dirtyLink and sitePlugins lookups
    // depend on it.
    val web = tab.url.startsWith("http", ignoreCase = true)
    // host can be null, and both the instagram test and BlockHost.suggest receive it as it is.
    val host = tab.host
    return MenuFlags(
        web = web,
        incognito = tab.incognito,
        bookmarked = BrowserData.isBookmarked(tab.url),
        inReadingList = ReadingList.contains(tab.url),
        desktop = tab.desktop,
        reader = tab.reader != null,
        hasClosed = Tabs.hasClosed,
        pendingReads = ReadingList.items.count { !it.read },
        instagram = host != null && (host == "instagram.com" || host.endsWith(".instagram.com")),
        pinned = tab.pinned,
        dirtyLink = web && LinkClean.isDirty(tab.url),
        sitePlugins = web && Plugins.forPage(tab.url).isNotEmpty(),
        vpn = VpnBridge.installed(),
        blockHost = BlockHost.suggest(host)?.takeIf { Blocklist.cover(it) == null },
    )
}

/** The page menu: this page, this tab, and the library. Each tile closes the menu first. */
@Composable
fun PageMenuSheet(tab: Tab, onDismiss: () -> Unit) {
    // The context is passed to Share, Copy link and Copy clean link.
    val ctx = LocalContext.current
    // The flags are recomputed on each composition, so a change such as a new bookmark shows the
    // next time the sheet composes.
    val f = menuFlags(tab)
    KSheet(tab.label, onDismiss) {
        // listOfNotNull drops the null "Copy clean link" tile when the link is clean, so every
        // later tile in this group moves one place and changes colour.
        TileGroup("This page", listOfNotNull(
            MenuTile(if (f.bookmarked) "Bookmarked" else "Bookmark", Icons.bookmark, { toggleBookmark(tab) }, f.bookmarked, f.web),
            MenuTile("Read later", Icons.readingList, { addToReadingList(tab) }, f.inReadingList, f.web && !f.inReadingList),
            MenuTile("Desktop site", Icons.desktop, { toggleDesktop(tab) }, f.desktop, f.web),
            MenuTile("Reader", Icons.list, { Ui.toggleReader(tab) }, f.reader, f.web),
            MenuTile("Save offline", Icons.savedPages, { saveOffline(tab) }, enabled = f.web && !f.incognito),
            MenuTile("Translate", Icons.globe, { Ui.translate(tab) }, enabled = f.web),
            MenuTile("Find in page", Icons.search, { openFind() }, enabled = f.web),
            MenuTile("Share", Icons.share, { Ui.share(ctx, tab.url, tab.title) }, enabled = f.web),
            MenuTile("Copy link", Icons.copyLink, { Ui.copy(ctx, tab.url) }, enabled = f.web),
            if (f.dirtyLink) MenuTile("Copy clean link", Icons.cleanLink, { Ui.copyClean(ctx, tab.url) }) else null,
            MenuTile("Tools", Icons.advanced, { Ui.toolsSheet = true }),
        ), onDismiss)
        // The start of 4 shifts this group's colours away from the first group's. The Library
        // group's start of 8 wraps to colour 1, because the index is taken mod 7 in TileView.
        TileGroup("Tab", listOf(
            MenuTile("New tab", Icons.add, { Tabs.newTab(null, tab.incognito) }),
            MenuTile("Private tab", Icons.incognito, { openPrivateTab() }),
            MenuTile("Duplicate", Icons.openInTab, { Tabs.duplicate(tab) }),
            MenuTile(if (f.pinned) "Unpin" else "Pin", Icons.lock, { togglePin(tab) }, f.pinned),
            MenuTile("Group", Icons.newGroup, { Ui.moveTab = tab }),
            MenuTile("Closed tabs", Icons.history, { Ui.closedSheet = true }, enabled = f.hasClosed),
        ), onDismiss, 4)
        TileGroup("Library", listOf(
            MenuTile("Bookmarks", Icons.bookmark, { Ui.openPanel(1) }),
            MenuTile("History", Icons.history, { Ui.openPanel(2) }),
            MenuTile("Downloads", Icons.download, { Ui.openPanel(3) }),
            MenuTile("Reading list", Icons.readingList, { Ui.openPanel(4) }, badge = f.pendingReads),
            MenuTile("Saved pages", Icons.savedPages, { Ui.saved = true }),
            MenuTile("Settings", Icons.settings, { Ui.settings = true }),
        ), onDismiss, 8)
    }
}

/** The tools sheet: page tools and the per-site sheets. */
@Composable
fun ToolsTiles(tab: Tab, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val f = menuFlags(tab)
    KSheet("Tools", onDismiss) {
        // This sheet is opened by the "Tools" tile of PageMenuSheet, which sets Ui.toolsSheet.
        TileGroup("Page", listOf(
            MenuTile("Print", Icons.fileImport, { Ui.print(tab) }, enabled = f.web),
            MenuTile("Open in app", Icons.open, { openExternally(ctx, tab) }, enabled = f.web),
            MenuTile("Add to home", Icons.add, { Ui.addToHome(ctx, tab) }, enabled = f.web),
            MenuTile("Speed", Icons.play, { Ui.speedSheet = true }, enabled = f.web),
        ), onDismiss)
        // Three tiles here are optional: "Block site" appears only with a blockHost, "Keep page
        // text private" only on a non-incognito web page, and "Instagram" only on an Instagram
        // host.
        TileGroup("This site", listOfNotNull(
            MenuTile("Site info", Icons.info, { Ui.infoSheet = true }, enabled = f.web),
            MenuTile("Site theme", Icons.appearance, { Ui.themeSheet = true }, enabled = f.web),
            MenuTile("Site plugins", Icons.plugin, { Ui.pluginSite = true }, f.sitePlugins, f.web),
            if (f.blockHost != null) MenuTile("Block site", Icons.block, { BlockEngine.userBlock(f.blockHost, tab) }, danger = true, label = "Block ${f.blockHost}") else null,
            if (f.web && !f.incognito) MenuTile("No page text", Icons.lock, { excludePageText(tab) }, label = "Keep page text private") else null,
            if (f.instagram) MenuTile("Instagram", Icons.share, { Ui.igDialog = true }) else null,
        ), onDismiss, 4)
        TileGroup("Browser", listOfNotNull(
            MenuTile("Plugins", Icons.userscripts, { Ui.plugins = true }),
            if (f.vpn) MenuTile("Keel VPN", Icons.shield, { Ui.vpnSheet = true }) else null,
            MenuTile("Tabs", Icons.list, { Ui.openPanel(0) }),
            MenuTile("Settings", Icons.settings, { Ui.settings = true }),
        ), onDismiss, 8)
    }
}

/**
 * A titled grid of tiles, totalCols to a row; start offsets the tile colours. A tap runs onFavorite
 * (the caller's dismiss) before the tile's own action.
 */
@Composable
fun TileGroup(label: String, tiles: List<MenuTile>, onFavorite: () -> Unit, start: Int = 0, totalCols: Int = 4) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = Spacing.screenEdge()),
        verticalArrangement = Arrangement.spacedBy(Spacing.small),
    ) {
        // A blank label shows the tiles with no heading.
        if (label.isNotBlank()) Text(label, color = AppTheme.tokens.muted, style = AppTypography.footnote)
        // chunked splits the tiles into full rows and one shorter last row. For example, 11 tiles
        // with 4 columns give rows of 4, 4 and 3.
        tiles.chunked(totalCols).forEachIndexed { r, row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Spacing.small)) {
                // Colour index = start + row * totalCols + column. For example, in the Tab group
                // (start 4), the tile at row 1, column 1 gets 4 + 4 + 1 = 9.
                row.forEachIndexed { i, t -> TileView(t, start + r * totalCols + i, onFavorite, Modifier.weight(1f)) }
                // Spacers fill the empty cells of a short last row, so its tiles keep the same
                // width as tiles in full rows.
                repeat(totalCols - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun TileView(t: MenuTile, index: Int, onDismiss: () -> Unit, modifier: Modifier) {
    // A danger tile takes the danger colour even when it is also selected, and a selected tile
    // takes the accent colour. Any other tile cycles through seven tile colours.
    val color = when {
        t.danger -> AppTheme.tokens.danger
        t.selected -> AppTheme.tokens.accent
        else -> tileColor(index % 7)
    }
    // A disabled tile is drawn at 40% opacity, and t.enabled is also passed to pressClickable.
    Column(
        modifier.alpha(if (t.enabled) 1f else 0.4f)
            .pressClickable({ runTile(onDismiss, t) }, t.enabled, label = t.label)
            .padding(vertical = Spacing.xSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Spacing.xSmall),
    ) {
        Box {
            IconTile(t.icon, t.label, color)
            // The badge appears only for a positive count, so a reading list with no unread items
            // shows none.
            if (t.badge > 0) CountBadge(Modifier.align(Alignment.TopEnd), t.badge.toString(), AppTheme.tokens.accent)
        }
        // Long captions wrap to at most two lines.
        Text(t.caption, color = AppTheme.tokens.text, style = AppTypography.footnote, textAlign = TextAlign.Center, maxLines = 2)
    }
}

/**
 * Every sheet's dismiss runs before the tile's action, so a tile that sets a Ui flag to open
 * another sheet does so after this one has been dismissed.
 */
private fun runTile(onDismiss: () -> Unit, tile: MenuTile) {
    onDismiss()
    tile.onClick()
}

private fun toggleBookmark(tab: Tab) { BrowserData.toggleBookmark(tab.url, tab.title) }

private fun addToReadingList(tab: Tab) = ReadingList.add(tab.url, tab.title, tab)

private fun toggleDesktop(tab: Tab) = Tabs.setDesktop(tab, !tab.desktop)

private fun saveOffline(tab: Tab) = Offline.save(tab)

/**
 * The action depends on the current pinned state, matching the Pin/Unpin caption chosen in
 * PageMenuSheet.
 */
private fun togglePin(tab: Tab) = if (tab.pinned) Tabs.unpin(tab) else Tabs.pin(tab)

private fun openPrivateTab() { Tabs.newTab(null, true) }

private fun openFind() { Ui.findOpen = true }

// Hands the page to another app that can show it; nothing happens when none can.
private fun openExternally(ctx: Context, tab: Tab) {
    runCatching {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(tab.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The chooser asks the user to pick an app each time instead of going straight to a
        // default handler. Both intents carry FLAG_ACTIVITY_NEW_TASK.
        ctx.startActivity(Intent.createChooser(view, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

// Adds the page's host to the list of sites whose page text is never sent.
private fun excludePageText(tab: Tab) {
    // A tab with no host leaves the exclusion list unchanged.
    val host = tab.host ?: return
    // The list is read with PageText.parseList, the same parser BrowserSync uses when deciding
    // whether to capture page text. It is written back one host per line. For example, "a.com"
    // plus "b.com" gives "a.com\nb.com", and adding "a.com" again still leaves one entry.
    Prefs.pageTextExclude = (PageText.parseList(Prefs.pageTextExclude) + host).distinct().joinToString("\n")
}
