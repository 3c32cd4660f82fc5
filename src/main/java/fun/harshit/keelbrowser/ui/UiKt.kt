/*
 * Builds a home-screen shortcut that reopens a tab's URL in MainActivity as an ACTION_VIEW intent,
 * reporting each outcome through Tabs.notice.
 */
@file:JvmName("UiKt")

package `fun`.harshit.keelbrowser.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import `fun`.harshit.keelbrowser.MainActivity
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs

/**
 * Pin the tab's page to the home screen. Prefers the page's favicon; falls back
 * to the app icon.
 */
fun Ui.addToHome(ctx: Context, tab: Tab) {
    val url = tab.url
    if (url.isBlank()) return
    runCatching {
        val open = Intent(ctx, MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
        // A recycled bitmap can no longer be drawn, so it is dropped and the app's launcher icon
        // is used instead.
        val fav = tab.favicon?.takeUnless { it.isRecycled }
        val icon = fav?.let { IconCompat.createWithBitmap(it) }
            ?: IconCompat.createWithResource(ctx, ctx.applicationInfo.icon)
        // A blank title falls back to the URL's host; the label is cut to 24 characters, and
        // "Page" is used when both title and host are empty.
        val title = tab.title.ifBlank { Url.host(url) ?: "" }.take(24).ifBlank { "Page" }
        // The id depends only on the URL, so pinning the same page again reuses the same shortcut
        // id.
        val id = "page-${url.hashCode()}"
        val sc = ShortcutInfoCompat.Builder(ctx, id).setShortLabel(title)
            .setIcon(icon).setIntent(open).build()
        // If this service lookup or the pin request throws, runCatching reports the failure notice
        // instead.
        if (ctx.getSystemService(ShortcutManager::class.java)!!.isRequestPinShortcutSupported) {
            ShortcutManagerCompat.requestPinShortcut(ctx, sc, null)
            Tabs.notice = "Confirm to add it to your home screen"
        } else {
            Tabs.notice = "Your launcher does not support home screen shortcuts."
        }
    }.onFailure { Tabs.notice = "Could not add the shortcut." }
}
