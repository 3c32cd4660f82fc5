/*
 * Shows one navigation row whose label depends on whether the activity reports being the default
 * browser, and whose click asks the activity to request that role; with a null activity the label
 * reads "Make this the default browser" and the click does nothing.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.MainActivity

@Composable
internal fun SettingsUiGeneralPage2(activity: MainActivity?) {
    SNav(
        if (activity?.isDefaultBrowser() == true) "Keel Browser is the default browser"
        else "Make this the default browser", Icons.browser, tileColor(0),
        onClick = remember(activity) { { activity?.requestDefaultBrowser(); Unit } })
}
