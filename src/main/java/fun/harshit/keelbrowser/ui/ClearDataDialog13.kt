/*
 * Draws the confirm and cancel rows of the clear-data dialog. Clear acts on the spec the caller
 * built and then dismisses. Cancel only dismisses.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.ListItem
import `fun`.harshit.keelbrowser.data.ClearSpec
import `fun`.harshit.keelbrowser.tabs.Tabs

class ClearDataDialog3(
    val spec: ClearSpec,
    val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        ListItem(
            title = "Clear",
            onClick = {
                if (spec.anyChosen) {
                    // Data is cleared before the notice is posted. If nothing is chosen, both
                    // steps are skipped, yet onDismiss still closes the dialog.
                    Tabs.clearData(spec)
                    Tabs.setNotice("Cleared")
                }
                onDismiss()
            },
            enabled = spec.anyChosen,
            destructive = true,
        )

        ListItem(
            title = "Cancel",
            onClick = onDismiss,
        )
    }
}
