/*
 * A navigation row that opens the userscripts and content rules screen by setting Ui.plugins, with
 * a subtitle summarising Plugins.list.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable
import app.ui.AppIcons as Icons
import `fun`.harshit.keelbrowser.plugins.Plugins

internal object ComposableSingletonsSettingsUiKt13 {
  val content: @Composable () -> Unit = {
    fun openPlugins() {
      Ui.plugins = true
    }
    fun pluginsSummary(): String {
      if (Plugins.list.isEmpty()) return "None added"
      // With five plugins of which two are enabled, this gives "5 added, 2 on".
      return "${Plugins.list.size} added, ${Plugins.list.count { it.enabled }} on"
    }
    SNav("Userscripts and content rules", Icons.userscripts, tileColor(4), { openPlugins() }, pluginsSummary())
  }
}
