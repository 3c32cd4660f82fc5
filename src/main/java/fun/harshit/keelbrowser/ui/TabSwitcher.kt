/*
 * Builds the tab switcher screen, which shows open tabs as a grid. TabSwitcher reads tab and
 * selection state from Tabs and Ui, then picks the title, the side action, the top actions and the
 * bottom bar from that state. It hands the grid itself to gatedSwitcherBody. SwitcherBody lays out
 * visible tabs as a pinned section, group sections and other tabs, or as one flat list while a
 * search query is set. Ui.selected drives the mode: null means normal browsing, and a set, even an
 * empty one, means selection mode with those tab ids ticked.
 */
package `fun`.harshit.keelbrowser.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import `fun`.harshit.keelbrowser.data.TabLogic
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import app.ui.ActionItem as KActionItem
import app.ui.ActionMenu as KActionMenu
import app.ui.AppIconButton as KIconButton
import app.ui.AppIcons as KIcon
import app.ui.EmptyState as KEmpty
import app.ui.SectionHeader as TabSectionHeader
import app.ui.Spacing as KSpacing
import app.ui.barSurface as kBar

/** Full-screen grid of open tabs, with a selection mode for acting on several tabs at once. */
@Composable
fun TabSwitcher(onClose: (() -> Unit)? = null, onPick: (() -> Unit)? = onClose) {
    val all = Tabs.visible
    // Clearing the selection when the switcher leaves composition means the next time it opens, it
    // starts in normal mode.
    DisposableEffect(Unit) { onDispose { Ui.selected = null } }
    val sel = Ui.selected
    // Only ids that still belong to a visible tab are counted, so ids of tabs closed elsewhere
    // drop out. For example, a selection of {1, 2, 9} with visible tabs 1 and 2 shows "2
    // selected".
    val selectionCount = if (sel == null) 0 else all.count { it.id in sel }
    val tabQuery = Ui.tabQuery
    // Keeps only groups that hold at least one visible tab.
    val groups = Tabs.groups.filter { group -> all.any { it.group == group.id } }

    KLargeTitle(
        when {
            // An empty selection set reaches the else branch, which prompts for ticks instead of
            // showing "0 selected".
            sel == null -> "Tabs"
            selectionCount > 0 -> "$selectionCount selected"
            else -> "Select tabs"
        },
        if (sel != null) { { Ui.selected = null } } else onClose ?: {},
        if (sel != null) "Cancel" else "Page",
        {
            if (sel == null) {
                SwitcherActions(onPick, all)
            } else {
                SelectionMenu(all)
            }
        },
        {
            if (sel != null) {
                SelectionToolbar(sel)
            } else {
                tabSwitcherSearch(all, groups, tabQuery, sel)
            }
        },
    ) { padding ->
        gatedSwitcherBody(all, { onPick?.invoke() }, padding)
    }
}

/**
 * Draws the tab grid, or an empty state when no tab is left to show after search filtering.
 */
@Composable
internal fun SwitcherBody(list: List<Tab>, onPick: (() -> Unit)?, padding: PaddingValues) {
    val pick: () -> Unit = { onPick?.invoke() }
    val tabQuery = Ui.tabQuery
    val searching = tabQuery.isNotBlank()
    val visible =
        if (searching) list.filter { TabLogic.matches(tabQuery, it.label, it.url) } else list
    val groups = Tabs.groups.filter { group -> list.any { it.group == group.id } }
    // A group filter only applies while that group still has tabs.
    val filter = Ui.groupFilter?.takeIf { id -> groups.any { it.id == id } }
    val pinned = visible.filter { it.pinned }
    // Groups are deduplicated by id, so each group gets one header key in the grid.
    val shownGroups = groups.distinctBy { it.id }.filter { filter == null || it.id == filter }
    // A group made while the list shows is scrolled to the top, below the bar: the list would
    // otherwise keep its first tab in place and leave the new heading above it, under the bar.
    val grid = rememberLazyGridState()
    // This set is remembered across recompositions and seeded with the groups present at first
    // composition, so only groups that appear later count as new.
    val known = remember { groups.map { it.id }.toMutableSet() }
    LaunchedEffect(shownGroups.map { it.id }) {
        // known.add returns true only for unseen ids, so this filter records every new group and
        // keeps the last one. Repeated runs with the same ids find nothing and stop here.
        val made = shownGroups.filter { known.add(it.id) }.lastOrNull() ?: return@LaunchedEffect
        // While searching, the grid has no headers, so no header index exists to scroll to. The
        // new ids are still recorded, so they will not trigger a scroll later.
        if (searching) return@LaunchedEffect
        // The index counts grid items before the new group's header: the pinned header and its
        // cards, then each earlier group's header plus its cards if expanded. With 2 pinned tabs
        // and an expanded group of 3 before it, the index is 1 + 2 + 1 + 3 = 7.
        var index = if (filter == null && pinned.isNotEmpty()) 1 + pinned.distinctBy { it.id }.size else 0
        for (g in shownGroups.takeWhile { it != made }) index += 1 + if (g.collapsed) 0 else visible.count { it.group == g.id && !it.pinned }
        grid.scrollToItem(index)
    }

    // Returning early skips the grid. An empty result while searching means no tab matched, not
    // that no tabs exist.
    if (visible.isEmpty()) {
        Box(
            Modifier.fillMaxSize().padding(top = padding.calculateTopPadding()),
            contentAlignment = Alignment.Center,
        ) {
            if (searching) {
                KEmpty(
                    title = "No matching tabs",
                    subtitle = "Try another word from the title or address.",
                    icon = KIcon.SearchOutline,
                )
            } else {
                KEmpty(
                    title = "No tabs",
                    subtitle = "Open a new tab to start.",
                    icon = KIcon.PlusSquareOutline,
                    actionLabel = "New tab",
                    onAction = {
                        Tabs.newTab(null, Tabs.showIncognito)
                        onPick?.invoke()
                    },
                )
            }
        }
        return
    }

    LazyVerticalGrid(
        columns = GridCells.Adaptive(BrowserSizes.tabCardMin),
        modifier = Modifier.fillMaxSize(),
        state = grid,
        contentPadding =
            PaddingValues(
                start = KSpacing.gap,
                top = padding.calculateTopPadding() + KSpacing.edge,
                end = KSpacing.gap,
                bottom = KSpacing.gap,
            ),
        verticalArrangement = Arrangement.spacedBy(KSpacing.gap),
        horizontalArrangement = Arrangement.spacedBy(KSpacing.gap),
    ) {
        if (searching) {
            // Lazy grid keys must be unique, so each tab id is listed once.
            items(visible.distinctBy { it.id }, key = { "t${it.id}" }) { tab -> TabCard(tab, pick) }
        } else {
            // The pinned section is hidden while a group filter is active.
            if (filter == null && pinned.isNotEmpty()) {
                // maxLineSpan makes the header take a whole row whatever the column count.
                item("pinned", span = { GridItemSpan(maxLineSpan) }) { TabSectionHeader("Pinned") }
                items(pinned.distinctBy { it.id }, key = { "t${it.id}" }) { tab -> TabCard(tab, pick) }
            }

            for (group in shownGroups) {
                // Pinned tabs are left out of groups, so pinned, grouped and loose tabs form
                // disjoint sets. This keeps the "t<id>" keys unique across sections.
                val groupTabs = visible.filter { it.group == group.id && !it.pinned }
                item("g${group.id}", span = { GridItemSpan(maxLineSpan) }) {
                    // The header count includes tabs hidden by collapsing.
                    GroupHeader(group, groupTabs.size, pick)
                }
                if (!group.collapsed) {
                    items(groupTabs.distinctBy { it.id }, key = { "t${it.id}" }) { tab ->
                        TabCard(tab, pick)
                    }
                }
            }

            if (filter == null) {
                // Loose tabs are unpinned tabs with no group, or whose group id has no entry among
                // the listed groups.
                val loose =
                    visible.filter { tab ->
                        !tab.pinned && (tab.group == null || groups.none { it.id == tab.group })
                    }
                // The "Other tabs" heading appears only when another section exists to set these
                // tabs apart from.
                if ((groups.isNotEmpty() || pinned.isNotEmpty()) && loose.isNotEmpty()) {
                    item("loose", span = { GridItemSpan(maxLineSpan) }) { TabSectionHeader("Other tabs") }
                }
                items(loose.distinctBy { it.id }, key = { "t${it.id}" }) { tab -> TabCard(tab, pick) }
            }
        }
    }
}

@Composable
private fun RowScope.SwitcherActions(onPick: (() -> Unit)?, list: List<Tab>) {
    val ctx = LocalContext.current
    // Duplicates are counted only within the mode, private or normal, currently shown.
    val dupes = Tabs.duplicateCount(Tabs.showIncognito)

    // This button puts the new tab into the filtered group, if any. The menu's "New tab" below
    // does not pass a group.
    KIconButton(
        onClick = {
            Tabs.newTab(null, Tabs.showIncognito, group = Ui.groupFilter)
            onPick?.invoke()
        },
        contentDescription = "New tab",
        label = "New",
        icon = KIcon.PlusSquareOutline,
    )
    KActionMenu(
        items =
            buildList {
                add(
                    KActionItem("New tab", KIcon.PlusSquareOutline, {
                        Tabs.newTab(null, Tabs.showIncognito)
                        onPick?.invoke()
                    })
                )
                // This item opens a tab in the opposite mode. From the private view, it is
                // therefore labelled as a plain new tab.
                add(
                    KActionItem(
                        if (Tabs.showIncognito) "New tab" else "New private tab",
                        KIcon.incognito,
                        {
                            Tabs.newTab(null, !Tabs.showIncognito)
                            onPick?.invoke()
                        },
                    )
                )
                if (!Tabs.showIncognito) {
                    add(
                        KActionItem("New tab group", KIcon.GroupOutline, {
                            // Starts selection mode with nothing ticked and shows a prompt to pick
                            // the group's tabs.
                            Ui.selected = emptySet()
                            Tabs.notice = "Tick the tabs for the group"
                        })
                    )
                }
                // Selection mode is offered only when there are at least two tabs.
                if (list.size > 1) {
                    add(
                        KActionItem(
                            "Select tabs",
                            KIcon.CheckCircleOutline,
                            { Ui.selected = emptySet() },
                        )
                    )
                }
                if (list.isNotEmpty()) {
                    add(KActionItem("Share tabs", KIcon.ShareOutline, { shareTabs(ctx, list) }))
                }
                if (!Tabs.showIncognito && Tabs.hasClosed) {
                    add(
                        KActionItem(
                            "Recently closed tabs",
                            KIcon.ClockOutline,
                            { Ui.closedSheet = true },
                        )
                    )
                }
                if (dupes > 0) {
                    add(
                        KActionItem(
                            "Close $dupes duplicate${if (dupes == 1) "" else "s"}",
                            KIcon.XCircleOutline,
                            {
                                // The notice reports the count returned by closeDuplicates, not
                                // the count shown in the menu label.
                                Tabs.notice =
                                    "Closed ${Tabs.closeDuplicates(Tabs.showIncognito)} duplicate tabs"
                            },
                        )
                    )
                }
                // Nothing to close when the only tab is a blank one.
                if (list.size > 1 || list.any { !it.isBlank }) {
                    add(
                        KActionItem(
                            "Close all tabs",
                            KIcon.delete,
                            { Tabs.closeAll(Tabs.showIncognito) },
                            destructive = true,
                        )
                    )
                }
                add(KActionItem("Settings", KIcon.settings, { Ui.settings = true }))
            },
        contentDescription = "Tab switcher menu",
    )
}

@Composable
private fun RowScope.SelectionMenu(list: List<Tab>) {
    KActionMenu(
        items =
            listOf(
                KActionItem(
                    "Select all",
                    KIcon.CheckCircleOutline,
                    { Ui.selected = list.map { it.id }.toSet() },
                ),
                KActionItem("Select none", KIcon.CircleOutline, { Ui.selected = emptySet() }),
            ),
        contentDescription = "Selection options",
    )
}

@Composable
fun SelectionToolbar(selected: Set<Int>) {
    val ctx = LocalContext.current
    // Selected ids are resolved to visible tabs. If none resolve, every button is disabled.
    val picked = Tabs.visible.filter { it.id in selected }
    val none = picked.isEmpty()

    Row(
        Modifier.fillMaxWidth()
            .kBar()
            .navigationBarsPadding()
            .padding(horizontal = KSpacing.edge, vertical = KSpacing.tight),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KIconButton(
            onClick = { Ui.newGroupIds = selected },
            contentDescription = "Group selected tabs",
            label = "Group",
            enabled = !none && !Tabs.showIncognito,
            icon = KIcon.GroupOutline,
        )
        KIconButton(
            onClick = { Ui.moveIds = selected },
            contentDescription = "Move to a group",
            label = "Move",
            enabled = !none && !Tabs.showIncognito,
            icon = KIcon.FolderOutline,
        )
        KIconButton(
            onClick = { shareTabs(ctx, picked) },
            contentDescription = "Share selected tabs",
            label = "Share",
            enabled = !none,
            icon = KIcon.ShareOutline,
        )
        // Unpinned picked tabs are closed, then the switcher goes back to normal mode.
        KIconButton(
            onClick = {
                // Pinned tabs survive a bulk close.
                picked.filter { !it.pinned }.forEach { Tabs.close(it) }
                Ui.selected = null
            },
            contentDescription = "Close selected tabs",
            label = "Close",
            enabled = !none,
            icon = KIcon.delete,
        )
    }
}

/**
 * Blank tabs are skipped. Each remaining tab becomes its label and url on two lines, with a blank
 * line between tabs, so tabs A and B give "A\nurlA\n\nB\nurlB".
 */
private fun shareTabs(ctx: Context, list: List<Tab>) {
    val text =
        list
            .filter { !it.isBlank }
            .joinToString("\n\n") { "${it.label}\n${it.url}" }
    // When every tab is blank, the text is empty, and a notice is shown instead of a share sheet.
    if (text.isBlank()) {
        Tabs.notice = "Nothing to share yet."
        return
    }
    val send =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity.
        // runCatching drops any exception, such as having no activity that can handle the share.
        ctx.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
