/*
 * Shows the locked notice for bookmarks, whose action calls AppLock.unlockBookmarks.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.layout.PaddingValues as s0_2
import androidx.compose.runtime.Composable

@Composable
fun s0_2.PanelsBookmarksLock() {
    LockedNotice("Bookmarks are locked", { AppLock.unlockBookmarks() })
}
