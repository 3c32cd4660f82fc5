/*
 * Shows the filter settings: two toggles stored in Prefs, the list's version and rule counts read
 * from the index, the last check and message from Filters, and a refresh that runs in the caller's
 * scope.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppIcons
import app.ui.ListItem as SItem
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.filters.FilterIndex
import `fun`.harshit.keelbrowser.filters.Filters
import `fun`.harshit.keelbrowser.tabs.Tabs
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Ad and cookie-banner filtering: the toggles, the list's status, and a refresh. */
object FiltersGroupContent {
    @Composable
    fun Render(ix: FilterIndex, fmt: DateFormat, scope: CoroutineScope) {
        SToggle(
            "Hide ads and annoyances",
            Prefs.filtersOn,
            remember { ::onFiltersToggled },
            AppIcons.shield,
            tileColor(1),
        )
        // Only usable while filtering is on.
        SToggle(
            "Hide cookie banners",
            Prefs.cookieBanners,
            remember { ::onCookieBannersChanged },
            AppIcons.cookie,
            tileColor(2),
            sub = "Only hides them; it cannot answer the consent question",
            enabled = Prefs.filtersOn,
        )
        // For a downloaded list, the build time shows only its first ten characters and is dropped
        // when blank.
        SItem(
            "List",
            subtitle =
                if (ix.builtin) "Built-in (no download yet)"
                else
                    "Version ${ix.version}" +
                        (if (ix.builtAt.isNotBlank()) ", built ${ix.builtAt.take(10)}" else ""),
        )
        // The built-in list reports only general and cookie selector counts; cookie selectors for
        // a downloaded list sum generic and per-host counts, so 3 and 5 show as 8.
        SItem(
            "Rules",
            subtitle =
                if (ix.builtin) "${ix.genericCount} general selectors, ${ix.cookieGenericCount} cookie selectors"
                else
                    "${ix.hostCount} blocked hosts, ${ix.genericCount} general and ${ix.byHostCount} " +
                        "site selectors, ${ix.cookieHostCount} cookie hosts, " +
                        "${ix.cookieGenericCount + ix.cookieByHostCount} cookie selectors",
        )
        // A checkedAt of zero or less shows "Never"; a non-blank message is appended after a full
        // stop.
        SItem(
            "Last checked",
            subtitle =
                (if (Filters.checkedAt > 0L) fmt.format(Date(Filters.checkedAt)) else "Never") +
                    (if (Filters.message.isNotBlank()) ". ${Filters.message}" else ""),
        )
        // Disabled while Filters.busy is set; the launched coroutine re-applies tab scripts only
        // after refreshNow returns.
        SNav(
            if (Filters.busy) "Refreshing..." else "Refresh now",
            AppIcons.refresh,
            tileColor(0),
            { scope.launch { Filters.refreshNow(); Tabs.applyScripts() } },
            enabled = !Filters.busy,
        )
    }

    /**
     * Turning filtering on or off re-applies scripts to the tabs at once; the cookie-banner choice
     * is only stored.
     */
    private fun onFiltersToggled(v: Boolean) { Prefs.filtersOn = v; Tabs.applyScripts() }
    private fun onCookieBannersChanged(v: Boolean) { Prefs.cookieBanners = v }
}
