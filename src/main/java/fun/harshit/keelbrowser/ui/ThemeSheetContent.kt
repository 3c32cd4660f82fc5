/*
 * Edits one site's theme settings. The mode chips write the theme field of the host's stored site
 * record. The two toggles add the site to, or remove it from, the deny and allow sets. The cur
 * parameter supplies the selected chip and is not read back here. Each handler calls
 * Tabs.applyTheme() right after its write.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.Section as ChoiceGroup
import app.ui.SelectableChip as ChoiceRow
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.theme.ThemeMode

// Per-site theme: the default mode or one of the theme modes, plus
// separate switches to never or always theme this site.
@Composable
internal fun ThemeSheetContent(site: String, cur: String?, host: String) {
    SBlock {
        ChoiceGroup {
            ChoiceRow(
                "Default",
                cur == null,
                remember(host) {
                    {
                        // A null theme is what makes "Default" show as selected, since its check
                        // is cur == null.
                        BrowserData.updateSite(host) { it.copy(theme = null) }
                        Tabs.applyTheme()
                    }
                },
            )
            // Each chip is selected when cur equals its id. The id is the stored value, and the
            // label is only shown.
            ThemeMode.entries.forEach { m ->
                ChoiceRow(
                    m.label,
                    cur == m.id,
                    remember(host, m) {
                        {
                            BrowserData.updateSite(host) { it.copy(theme = m.id) }
                            Tabs.applyTheme()
                        }
                    },
                )
            }
        }
    }
    // The two toggles are set separately, so this code allows both to be on for one site. They are
    // keyed by site, while the chips use host.
    val deny = BrowserData.themeDeny.contains(site)
    SToggle(
        "Never theme this site",
        deny,
        remember(site) {
            { v: Boolean ->
                BrowserData.denyTheme(site, v)
                Tabs.applyTheme()
            }
        },
        Icons.noTheme,
        tileColor(6),
        subtitle = "Keeps the site's own colours",
    )
    val allow = BrowserData.themeAllow.contains(site)
    SToggle(
        "Always theme this site",
        allow,
        remember(site) {
            { v: Boolean ->
                BrowserData.allowTheme(site, v)
                Tabs.applyTheme()
            }
        },
        Icons.forceTheme,
        tileColor(3),
        subtitle = "Even when the page theme is Off",
    )
}
