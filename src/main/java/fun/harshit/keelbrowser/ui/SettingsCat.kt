/*
 * Lists the fixed settings categories, each with a stable string id, a display title, a short
 * blurb and a slot number, plus an icon that can only be read inside composition.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.AppIcons

/**
 * Slots run 0 to 6 in declaration order, one per category, with no gaps or repeats.
 */
enum class SettingsCat(val id: String, val title: String, val blurb: String, val slot: Int) {
    General("general", "General", "Tabs, start page, identity, your server", 0),
    Privacy("privacy", "Privacy", "Shields, ads, app lock, site choices", 1),
    Search("search", "Search", "Engine, suggestions, shortcuts", 2),
    Appearance("appearance", "Appearance", "Page theme, text size, language", 3),
    Sessions("sessions", "Sessions & logins", "Keel Vault, autofill, signed-in sites", 4),
    Downloads("downloads", "Downloads", "Library, saved pages, backup", 5),
    Advanced("advanced", "Advanced", "Media, plugins, VPN, about", 6);

    val icon: ImageVector
        /**
         * The getter is composable, so reading icon outside a composable function will not
         * compile; Privacy takes its icon from ShieldIcons and the other six come from AppIcons.
         */
        @Composable get() =
        when (this) {
            General -> AppIcons.general
            Privacy -> ShieldIcons.Shield
            Search -> AppIcons.search
            Appearance -> AppIcons.appearance
            Sessions -> AppIcons.sessions
            Downloads -> AppIcons.downloads
            Advanced -> AppIcons.advanced
        }
}
