/*
 * Stacks the four custom color editors in a fixed order: background, text, links and accent. Each
 * editor is wrapped in its own SBlock.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSettingsUiKt6 {

  internal val `lambda-1`: @Composable () -> Unit = {
      SBlock(content = ComposableSingletonsSettingsUiKt2.`lambda-1`)
      SBlock(content = ComposableSingletonsSettingsUiKt3.`lambda-1`)
      SBlock(content = ComposableSingletonsSettingsUiKt4.`lambda-1`)
      SBlock(content = ComposableSingletonsSettingsUiKt5.`lambda-1`)
  }
}
