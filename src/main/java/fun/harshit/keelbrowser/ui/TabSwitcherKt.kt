/*
 * Builds the switcher's header column: a Tabs/Private segmented control, a conditional search
 * field and a row of group filter chips. Taps write straight to shared state (Tabs.showIncognito,
 * Ui.tabQuery, Ui.groupFilter) rather than calling back. The caller is then expected to recompose
 * with fresh all, q and groupsHere values.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup
import `fun`.harshit.keelbrowser.tabs.Tabs
import app.ui.ScrollableRowContent
import app.ui.SearchField
import app.ui.SegmentedControl
import app.ui.SelectableChip
import app.ui.Spacing as Dimens

/**
 * The Tabs / Private split (only outside selection mode), the optional
 * search field and the group filter chips.
 */
@Composable
internal fun tabSwitcherSearch(
    all: List<Tab>,
    groupsHere: List<TabGroup>,
    q: String,
    sel: Set<Int>?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Dimens.section()),
    ) {
        if (sel == null) {
            // Counts every non-incognito tab in Tabs.tabs, independent of the all list passed in.
            val showIncognitoCount = "Tabs ${Tabs.tabs.count { tab -> !tab.incognito }}"
            val privateCount = "Private ${Tabs.incognitoCount}"
            SegmentedControl(
                listOf(showIncognitoCount, privateCount),
                if (Tabs.showIncognito) 1 else 0,
                { index -> switchIncognito(index) },
            )
        }
        // The field appears at six or more tabs and stays while q is non-blank, so it does not
        // vanish mid-search if all drops below six.
        if (all.size >= 6 || q.isNotBlank()) {
            SearchField(
                q,
                { value -> updateTabQuery(value) },
                Modifier.fillMaxWidth(),
                "Search tabs",
            )
        }
        // Chips are hidden during a search, but Ui.groupFilter is not cleared.
        if (groupsHere.isNotEmpty() && q.isBlank()) {
            // A filter for a group that is no longer here counts as no filter
            val selected = if (Ui.groupFilter in groupsHere.map(TabGroup::id)) Ui.groupFilter else null
            ScrollableRowContent(Modifier.fillMaxWidth()) {
                groupFilterBody(all, selected, groupsHere)
            }
        }
    }
}

@Composable
private fun groupFilterBody(all: List<Tab>, selected: Int?, groupsHere: List<TabGroup>) {
    // All is highlighted whenever selected is null, which includes a stale filter mapped to null
    // above.
    SelectableChip(
        "All ${all.size}",
        selected == null,
        { Ui.groupFilter = null },
    )
    for (group in groupsHere) {
        // For groups 3, 3 and 5 across all, the chip for group 3 shows 2; the counts follow the
        // all list as passed.
        val count = all.count { tab -> tab.group == group.id }
        SelectableChip(
            "${group.name} $count",
            selected != null && selected == group.id,
            {
                // Tapping the active group's chip clears the filter
                Ui.groupFilter = if (selected == group.id) null else group.id
            },
            swatch = groupColor(group),
        )
    }
}
