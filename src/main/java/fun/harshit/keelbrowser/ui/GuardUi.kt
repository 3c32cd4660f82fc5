/*
 * Draws the compose UI for the pop-up and redirect guard and for the blocked-sites list. It covers
 * a site's shield panel groups, the Settings group, the blocked log, the notice chip, and the
 * sheets raised for app opens, blocked sites and tapped hosts. Shared state lives in the Guard,
 * BlockEngine, GuardLog and Blocklist objects. GuardSheets shows a sheet whenever Guard.extAsk,
 * Guard.logSheet, BlockEngine.ask or BlockEngine.hostSheet is set, and each sheet's dismiss clears
 * that field or answers the ask. GuardLog and Blocklist are loaded before their items are read,
 * and row contents come from helper lambdas given the state they need.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import app.ui.SmoothCornerShape as ContinuousShape
import app.ui.AppIcons as Glyphs
import app.ui.ActionButton as KButton
import app.ui.ButtonVariant
import app.ui.ListItem as KItem
import app.ui.ThemeShapes.card as cardShape
import app.ui.ThemeShapes.pill as chipShape
import app.ui.Env.typography as kType
import app.ui.Sizes.minTouchTarget as minTouch
import app.ui.AppTheme.current as palette
import app.ui.Spacing.screenEdge as screenMargin
import app.ui.Spacing.item as space1
import app.ui.Spacing.compact as space2
import app.ui.Spacing.screenEdge as space4
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.SiteSettings
import `fun`.harshit.keelbrowser.guard.BlockEngine
import `fun`.harshit.keelbrowser.guard.BlockHost
import `fun`.harshit.keelbrowser.guard.BlockType
import `fun`.harshit.keelbrowser.guard.BlockedEntry
import `fun`.harshit.keelbrowser.guard.Blocklist
import `fun`.harshit.keelbrowser.guard.GSite
import `fun`.harshit.keelbrowser.guard.Guard
import `fun`.harshit.keelbrowser.guard.GuardLog
import `fun`.harshit.keelbrowser.guard.GuardMode
import `fun`.harshit.keelbrowser.guard.LogEntry
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import kotlinx.coroutines.delay
import java.text.DateFormat

// The pop-ups and redirects group inside a site's shield panel.
@Composable
fun GuardSiteGroup(tab: Tab, full: Boolean) {
    val host = tab.host
    val settings: SiteSettings = BrowserData.site(host)
    val mode = GuardMode.ofSite(settings.popups)
    // The allow once state of this page, read again when the tab or its address changes.
    val onceOpen = remember(tab.id, tab.url) { mutableStateOf(tab.guard.allowOnceActive(System.currentTimeMillis(), host)) }
    // The global Prefs.blockRedirects switch wins over the site mode: when it is off the footer
    // says so whatever the mode is, and otherwise Allow and Aggressive get their own text while
    // any other mode shows the page's blocked count.
    SGroup("Pop-ups and redirects", if (!Prefs.blockRedirects) "Switched off for every site in Settings, Privacy."
        else when (mode) {
            GuardMode.Allow -> "Trusted: this site may open windows and send you elsewhere."
            GuardMode.Aggressive -> "Locked down: no new windows unless same-site, no cross-site jumps on their own, any invisible layer over media is removed."
            else -> "Blocked unless you tapped for it. ${tab.popupsBlocked} stopped on this page."
        }) {
        // The helper builds a composable lambda that is invoked at once; it gets the MutableState
        // itself rather than its value, so the rows read and can write the same allow once state.
        GuardSiteGroupLambda(mode, host, tab, full, onceOpen)()
    }
}

// The log is a sheet so the history can be read without growing the Settings screen.
@Composable
fun GuardLogSheet(onDismiss: () -> Unit) {
    // Load runs on each recomposition of the sheet, before GuardLog.items is read below.
    GuardLog.load()
    KSheet("Blocked pop-ups and redirects", onDismiss) {
        // Tapping a host sets BlockEngine.hostSheet, which GuardSheets turns into the host sheet
        // on its next pass.
        GuardLogGroups(GuardLog.items, { GuardLog.clear() }, { BlockEngine.hostSheet = it })
    }
}

// The sheets the guard and the blocklist raise: an external app open, the log,
// a blocked site and a tapped host.
@Composable
fun GuardSheets() {
    // Reading the field once into a local keeps the title and content on the same ask and lets the
    // null check smart cast.
    val extAsk = Guard.extAsk
    if (extAsk != null) {
        KSheet("Open ${extAsk.label}?", { Guard.extAsk = null }) {
            GuardSheetsLambda(extAsk)()
        }
    }
    if (Guard.logSheet) GuardLogSheet { Guard.logSheet = false }
    val ask = BlockEngine.ask
    if (ask != null) {
        // Dismissing this sheet is answered as "keep", so closing it acts like Keep blocked
        // instead of just hiding it.
        KSheet("You blocked ${ask.entry}", { BlockEngine.answer(ask, "keep") }) {
            // The sheet's receiver scope is handed on to this helper and the host helper, unlike
            // the app open helper, which takes none.
            GuardSheetsAskLambda(ask)(this)
        }
    }
    val hostSheet = BlockEngine.hostSheet
    if (hostSheet != null) {
        KSheet(hostSheet, { BlockEngine.hostSheet = null }) {
            GuardSheetsHostLambda(hostSheet)(this)
        }
    }
}

// The notice chip for the tab on screen; it dismisses itself after 6.5 seconds.
@Composable
fun GuardChipHost(modifier: Modifier = Modifier) {
    // No notice means no chip, and a notice for a tab that is not on screen is held back rather
    // than shown there.
    val n = Guard.notice ?: return
    if (n.tab.id != Tabs.activeId) return
    // Keyed on seq, the 6.5 second timer restarts for each new notice; if the chip leaves
    // composition the effect is cancelled, so the count starts over when it shows again.
    LaunchedEffect(n.seq) { delay(6500L); Guard.dismissNotice(n) }
    // Every action dismisses the notice before running, and Manage falls back to opening the
    // shields sheet when the notice brings no manage action.
    GuardChipView(
        n.text,
        n.allowOnce?.let { act -> { Guard.dismissNotice(n); act() } },
        n.undo?.let { act -> { Guard.dismissNotice(n); act() } },
        { Guard.dismissNotice(n); (n.manage ?: { Ui.shieldsSheet = true }).invoke() },
        modifier)
}

// The chip: wraps to two rows at large text so actions never spill sideways.
@Composable
fun GuardChipView(text: String, onAllowOnce: (() -> Unit)?, onUndo: (() -> Unit)?, onManage: () -> Unit, modifier: Modifier = Modifier) {
    // Stacking starts above a font scale of 1.15, so 1.3 stacks while exactly 1.15 stays on one
    // row.
    val stack = LocalConfiguration.current.fontScale > 1.15f
    // Undo takes precedence over Allow once, so at most one primary button appears beside Manage.
    val actions: @Composable () -> Unit = {
        if (onUndo != null) KButton("Undo", onUndo, variant = ButtonVariant.Primary)
        else if (onAllowOnce != null) KButton("Allow once", onAllowOnce, variant = ButtonVariant.Primary)
        KButton("Manage", onManage)
    }
    val base = modifier.fillMaxWidth().padding(horizontal = screenMargin()).heightIn(min = minTouch)
    if (stack) {
        val dark = palette().dark
        // Raised surface level.
        val level = 1.coerceIn(0, 2)
        val bg = when (level) {
            0 -> palette().card
            1 -> if (dark) palette().raised else palette().card
            else -> if (dark) lerp(palette().raised, palette().text, 0.065f) else palette().surface
        }
        // The stacked layout uses a card shape, smooth when the theme's corner style is
        // "continuous", while the single-row layout below uses the pill shape.
        val shape = if (palette().corners.style == "continuous") ContinuousShape(14, palette().radii.large) else cardShape()
        Column(base.background(bg, shape).padding(space4(), space2())) {
            Text(text, color = palette().text, style = kType().body)
            Row(Modifier.fillMaxWidth()) { actions() }
        }
    } else {
        val dark = palette().dark
        // Raised surface level.
        val level = 1.coerceIn(0, 2)
        val bg = when (level) {
            0 -> palette().card
            1 -> if (dark) palette().raised else palette().card
            else -> if (dark) lerp(palette().raised, palette().text, 0.065f) else palette().surface
        }
        Row(base.background(bg, chipShape()).padding(space4(), space1()), Arrangement.spacedBy(space2()), Alignment.CenterVertically) {
            // The weight gives the text only the width the buttons leave, and it ellipsizes after
            // two lines so the buttons keep their size.
            Text(text, Modifier.weight(1f), color = palette().text, overflow = TextOverflow.Ellipsis, maxLines = 2, style = kType().body)
            actions()
        }
    }
}

// The blocked items list, newest first, with an optional clear button.
@Composable
fun GuardLogGroups(list: List<LogEntry>, onClear: (() -> Unit)?, onHost: ((String) -> Unit)? = null) {
    // Remembered so the short date and time formatter is built once for this composable, not on
    // every recomposition.
    val format = remember { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT) }
    if (list.isEmpty()) {
        SGroup(footer = "Nothing has been blocked yet. Only the type, the target host name and the time are kept, on this phone. Private tabs are not listed.") {}
    } else {
        // The count is the list size, so 40 entries read "the last 40.", and the tap hint appears
        // only when a host handler is given.
        SGroup(footer = "Host names only, never page addresses or content. Newest first, the last " + list.size + "."
            + (if (onHost != null) " Tap a host to block or allow its domain." else "")) {
            // The host callback is adapted to take a LogEntry and pass its host; without a handler
            // it stays null.
            GuardLogGroupsLambda(list, onHost?.let { h -> { e: LogEntry -> h(e.host) } }, format)()
        }
    }
    // The clear group appears only for a non-empty list and when a clear action is supplied.
    if (!list.isEmpty() && onClear != null) {
        SGroup {
            SNav("Clear the list", Glyphs.trash, tileColor(6), onClear)
        }
    }
}

// The pop-ups and redirects group in Settings, Privacy.
@Composable
fun GuardSettingsGroup() {
    val log = GuardLog
    // Both stores are loaded before the item count is read and before the helper draws its rows.
    log.load()
    Blocklist.load()
    SGroup("Pop-ups and redirects",
        "Stops pages that open ad windows, swap your page for an ad (tab-under), jump to another site or open apps without a tap. Sign-in and payment steps keep working. Choose Allow or Aggressive for one site in its shield panel.") {
        GuardSettingsGroupLambda(log.items.size)()
    }
}

// The blocked sites group in a site's shield panel.
@Composable
fun BlockSiteGroup(tab: Tab, onDone: () -> Unit) {
    val blocklist = Blocklist
    blocklist.load()
    val host = tab.host
    val suggestion = BlockHost.suggest(host)
    // The entry is null both when the tab has no host and when no blocked entry covers it.
    val entry: BlockedEntry? = if (host != null) blocklist.cover(host) else null
    SGroup("Blocked sites",
        "Pages, pop-ups and frames from a blocked domain are stopped, in every tab. Kept only on this phone.") {
        BlockSiteGroupLambda(entry, onDone, suggestion, tab)()
    }
}

@Composable
fun BlockAskContent(entry: String, host: String, onOnce: () -> Unit, onKeep: () -> Unit, onUnblock: () -> Unit) {
    SGroup(footer = "Open once keeps it open in this tab for 10 minutes, then it is blocked again.") {
        // The address line appears only when the host differs from the entry, for example host
        // ads.example.com under entry example.com.
        KItem(entry, subtitle = if (host != entry) "You blocked this site. This address is $host." else "You blocked this site.",
            leading = tile(Glyphs.globe, tileColor(6)), maxLines = 2)
    }
    SGroup {
        KItem("Open once", subtitle = "Only in this tab, for 10 minutes", leading = tile(Glyphs.once, tileColor(1)), onClick = onOnce)
        KItem("Keep blocked", leading = tile(Glyphs.block, tileColor(4)), onClick = onKeep)
        // Unblock is the destructive choice since it removes the entry for every tab.
        KItem("Unblock", subtitle = "Remove $entry from your blocked sites", leading = tile(Glyphs.unblock, tileColor(6)),
            onClick = onUnblock, destructive = true)
    }
}

// Choices for a tapped host: block its domain or only this host.
@Composable
fun BlockHostContent(host: String, coveredBy: String?, onBlock: (String) -> Unit, onAllow: () -> Unit) {
    // The site is derived from the host and passed with it to the helper, which builds the block
    // and allow choices.
    val site = GSite.site(host)
    // When a blocked entry already covers the host, only Allow is offered.
    SGroup(footer = if (coveredBy != null) "Covered by $coveredBy in your blocked sites." else "A domain also blocks its subdomains.") {
        BlockHostContentLambda(coveredBy, onBlock, host, site, onAllow)()
    }
}

@Composable
fun ExternalAskContent(label: String, site: String, onOnce: () -> Unit, onAlways: () -> Unit, onNever: () -> Unit) {
    SGroup(footer = "Asked once for each app and site. Change it later in Settings, Privacy.") {
        // A blank site name falls back to "This site".
        KItem(if (site.isBlank()) "This site" else site, subtitle = "wants to open $label", leading = tile(Glyphs.app, tileColor(0)))
    }
    SGroup {
        KItem("Allow once", leading = tile(Glyphs.once, tileColor(1)), onClick = onOnce)
        KItem("Always allow for this site", leading = tile(Glyphs.check, tileColor(2)), onClick = onAlways)
        KItem("Never", leading = tile(Glyphs.block, tileColor(6)), onClick = onNever, destructive = true)
    }
}

/**
 * The when has no else branch, so adding a BlockType will not compile until it is given a glyph
 * here; Layer shares the block glyph.
 */
fun blockTypeIcon(t: BlockType): ImageVector = when (t) {
    BlockType.Popup -> Glyphs.popup
    BlockType.Redirect -> Glyphs.redirect
    BlockType.TabUnder -> Glyphs.tabUnder
    BlockType.App -> Glyphs.app
    BlockType.Layer -> Glyphs.block
    BlockType.Site -> Glyphs.globe
}
