package `fun`.harshit.keelbrowser.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.data.LinkClean
import `fun`.harshit.keelbrowser.tabs.Tab

// Link actions in the info sheet: Share, Copy link and, only when
// the URL is dirty, Copy clean link. Each tile takes its own accent.
@Composable
internal fun InfoSheetItems(ctx: Context, tab: Tab) {
    // Keyed on ctx and tab so a different tab gets a new lambda; the URL and title are read when
    // tapped, not when remembered.
    SNav(
        "Share", Icons.share, tileColor(0),
        remember(ctx, tab) { { Ui.share(ctx, tab.url, tab.title) } },
    )
    SNav(
        "Copy link", Icons.copyLink, tileColor(4),
        remember(ctx, tab) { { Ui.copy(ctx, tab.url) } },
    )
    // Re-checked on every recomposition, so the tile disappears once the URL is clean.
    if (LinkClean.isDirty(tab.url)) {
        SNav(
            "Copy clean link", Icons.cleanLink, tileColor(1),
            remember(ctx, tab) { { Ui.copyClean(ctx, tab.url) } },
        )
    }
}
