package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.TabGroup

// Grid item showing a group's header together with the number of tabs in it.
private class SwitcherGroupHeader(
    private val group: TabGroup,
    private val members: List<Tab>,
    private val onPicked: () -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // Only the member count is passed on, so this header never reads the individual tabs in
        // the group.
        GroupHeader(group, members.size, onPicked)
    }
}
