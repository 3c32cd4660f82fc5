// Stand-in for androidx.core.view (AAR not reachable): the framework's insets controller (API 30+).
package androidx.core.view

import android.os.Build
import android.view.View
import android.view.Window

object WindowCompat {
    fun setDecorFitsSystemWindows(window: Window, fits: Boolean) {
        // Below API 30 this and the insets controller do nothing, while the library falls back to
        // system UI visibility flags.
        if (Build.VERSION.SDK_INT >= 30) window.setDecorFitsSystemWindows(fits)
    }
}

class WindowInsetsCompat {
    object Type {
        @JvmStatic fun systemBars(): Int = if (Build.VERSION.SDK_INT >= 30) android.view.WindowInsets.Type.systemBars() else 0
    }
}

class WindowInsetsControllerCompat(private val window: Window, view: View) {
    private val c get() = if (Build.VERSION.SDK_INT >= 30) window.insetsController else null
    fun hide(types: Int) { c?.hide(types) }
    fun show(types: Int) { c?.show(types) }
    var systemBarsBehavior: Int
        get() = c?.systemBarsBehavior ?: 0
        set(v) { c?.systemBarsBehavior = v }
    var isAppearanceLightStatusBars: Boolean
        get() = looks(8)
        set(v) = look(8, v)
    var isAppearanceLightNavigationBars: Boolean
        get() = looks(16)
        set(v) = look(16, v)
    // WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS (8) and _NAVIGATION_BARS (16).
    private fun looks(flag: Int) = (c?.systemBarsAppearance ?: 0) and flag != 0
    private fun look(flag: Int, on: Boolean) { c?.setSystemBarsAppearance(if (on) flag else 0, flag) }
    companion object { const val BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = 2 }
}
