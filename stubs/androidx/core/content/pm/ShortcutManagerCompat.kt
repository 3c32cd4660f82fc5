// Stand-in for androidx.core.content.pm (AAR not reachable): the framework's ShortcutManager (API 26+).
package androidx.core.content.pm

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import androidx.core.graphics.drawable.IconCompat

class ShortcutInfoCompat(val info: ShortcutInfo) {
    class Builder(ctx: Context, id: String) {
        private val b = ShortcutInfo.Builder(ctx, id)
        fun setShortLabel(label: CharSequence) = apply { b.setShortLabel(label) }
        fun setIcon(icon: IconCompat) = apply { b.setIcon(icon.icon) }
        fun setIntent(intent: Intent) = apply { b.setIntent(intent) }
        fun build() = ShortcutInfoCompat(b.build())
    }
}

object ShortcutManagerCompat {
    /**
     * No ShortcutManager gives false; below API 26 the library sends an install-shortcut broadcast
     * instead.
     */
    @JvmStatic fun requestPinShortcut(ctx: Context, sc: ShortcutInfoCompat, callback: IntentSender?): Boolean =
        ctx.getSystemService(ShortcutManager::class.java)?.requestPinShortcut(sc.info, callback) ?: false
}
