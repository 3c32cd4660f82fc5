// Stands in for Compose UI's Android-only DialogWindowProvider (androidx.compose.ui.window in
// ui-android): the view of a Dialog's content has a parent that gives the dialog's Window.
package androidx.compose.ui.window

import android.view.Window

interface DialogWindowProvider {
    val window: Window
}
