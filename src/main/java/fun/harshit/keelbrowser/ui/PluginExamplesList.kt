/*
 * Lists the built-in plugin examples as tappable rows, each handing its source to the plugin
 * staging step.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons
import `fun`.harshit.keelbrowser.plugins.PluginExamples
import `fun`.harshit.keelbrowser.plugins.Plugins

@Composable
fun PluginExamplesList() {
    // Each entry yields a display name and its plugin source.
    for ((name, source) in PluginExamples.ALL) {
        SNav(
            name, AppIcons.code, tileColor(6),
            onClick = { Plugins.stageOrSay(source, "built-in example") },
            hint = "Review and add"
        )
    }
}
