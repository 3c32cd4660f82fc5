package `fun`.harshit.keelbrowser.ui

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

/** One tile's display state. */
class TabTileModel(
    val label: String,
    val sub: String,
    val active: Boolean,
    val pinned: Boolean,
    /** Group color, or null. */
    val group: Color?,
    /** Selection state, or null. */
    val picked: Boolean?,
    /** The tab's site icon. */
    val favicon: Bitmap,
)
