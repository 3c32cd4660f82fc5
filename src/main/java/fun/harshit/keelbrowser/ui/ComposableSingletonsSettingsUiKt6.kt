package `fun`.harshit.keelbrowser.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSettingsUiKt6 {

  /**
   * Four blocks in fixed order. Each takes its content from a lambda in
   * ComposableSingletonsSettingsUiKt.
   */
  internal val `lambda-1`: @Composable () -> Unit = {
      SBlock(content = ComposableSingletonsSettingsUiKt.`lambda-10`)
      SBlock(content = ComposableSingletonsSettingsUiKt.`lambda-11`)
      SBlock(content = ComposableSingletonsSettingsUiKt.`lambda-12`)
      SBlock(content = ComposableSingletonsSettingsUiKt.`lambda-13`)
  }
}
