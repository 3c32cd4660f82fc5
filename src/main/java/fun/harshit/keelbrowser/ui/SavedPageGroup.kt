/*
 * Places the saved page list in a group with no title and a footer saying the pages open offline.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import java.text.DateFormat
import androidx.compose.foundation.layout.ColumnScope as ScaffoldScope

@Composable
internal fun SavedPageGroup(scope: ScaffoldScope, format: DateFormat, onBack: () -> Unit) {
    SGroup(null, "Saved on this phone. They open without a connection.") { SavedPageList(format, onBack) }
}
