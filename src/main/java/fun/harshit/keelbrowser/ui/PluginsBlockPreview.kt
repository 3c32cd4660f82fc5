/*
 * Wraps the plugin help text in a settings block.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable

@Composable
fun PluginsBlockPreview() {
    SBlock { PluginsUserscriptHelp() }
}
