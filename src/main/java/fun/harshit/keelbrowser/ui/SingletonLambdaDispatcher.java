/*
 * Dispatches a single invoke argument to one of thirty static handlers selected by an int, with no
 * other captured state. Because the selector is the only field, two instances built with the same
 * number behave identically, and the argument's runtime type must match what the chosen case casts
 * it to: Boolean, String, BlockedEntry, LogEntry, n0.O or L0.A_2.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.guard.BlockedEntry;
import fun.harshit.keelbrowser.guard.LogEntry;

public final class SingletonLambdaDispatcher implements r2.c_2 {

  /**
   * The only state; it picks both the handler and the expected argument type.
   */
  public final int selector;

  public SingletonLambdaDispatcher(final int selector) {
    this.selector = selector;
  }

  @Override
  public final Object invoke(final Object arg) {
    // Casting happens per case, so a wrong type fails with ClassCastException when invoke runs
    // rather than when the instance is built; for example selector 5 needs a String and selector 6
    // a LogEntry.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt$BlockedSitesScreen$1.setBlockedSitesEnabled((Boolean) arg);
      case 1:
        return BlockedSitesUiKt$BlockedSitesScreen$1.removeHost((BlockedEntry) arg);
      case 2:
        return BlockedSitesUiKt$BlockedSitesScreen$1.restoreHost((BlockedEntry) arg);
      case 3:
        // Cases 3 and 4 both expect n0.O but route to handlers in different classes, so they are
        // not interchangeable even though the argument type matches.
        return BrowserRootKt$BottomBar$1$3.rotateIcon((n0.O) arg);
      case 4:
        return BrowserRootKt$BrowserColumn$addressRow$1$1$3.rotateIcon((n0.O) arg);
      case 5:
        return ComposableSingletons$DialogsKt$1.onThemeModeSelected((String) arg);
      case 6:
        return ComposableSingletons$GuardUiKt$2.onLogEntryClick((LogEntry) arg);
      case 7:
        return ComposableSingletons$NewTabKt$1.onSemanticsConfig((L0.A_2) arg);
      case 8:
        return ComposableSingletons$NewTabKt$2.onSemanticsConfig((L0.A_2) arg);
      case 9:
        return ComposableSingletons$PluginsUiKt$1.applyPluginsOn((Boolean) arg);
      case 10:
        return ComposableSingletons$PluginsUiKt$1.applyPluginsIncognito((Boolean) arg);
      case 11:
        return ComposableSingletons$SettingsUiKt$1.onBarBottomChanged((Boolean) arg);
      case 12:
        return ComposableSingletons$SettingsUiKt$1.onGroupBarChanged((Boolean) arg);
      case 13:
        return ComposableSingletons$SettingsUiKt$1.onAutoGroupChanged((Boolean) arg);
      case 14:
        return ComposableSingletons$SettingsUiKt$1.onExternalLinksChanged((String) arg);
      case 15:
        return ComposableSingletons$SettingsUiKt$2.onCustomInkChange((String) arg);
      case 16:
        return ComposableSingletons$SettingsUiKt$3.onCustomTextChange((String) arg);
      case 17:
        return ComposableSingletons$SettingsUiKt$4.onCustomLinkChange((String) arg);
      case 18:
        return ComposableSingletons$SettingsUiKt$5.onCustomAccentChange((String) arg);
      case 19:
        return ComposableSingletons$SettingsUiKt$8.credSaveToggle((Boolean) arg);
      case 20:
        return ComposableSingletons$SettingsUiKt$8.credFillToggle((Boolean) arg);
      case 21:
        return ComposableSingletons$SettingsUiKt$8.systemAutofillToggle((Boolean) arg);
      case 22:
        return ComposableSingletons$SettingsUiKt$8.sessionSyncToggle((Boolean) arg);
      case 23:
        return ComposableSingletons$SettingsUiKt$11.onBgAudioChanged((String) arg);
      case 24:
        return ComposableSingletons$SettingsUiKt$11.onMediaNotificationsChanged((Boolean) arg);
      case 25:
        return ComposableSingletons$SettingsUiKt$11.onVideoLongPressChanged((Boolean) arg);
      case 26:
        return ComposableSingletons$SettingsUiKt$12.onHomeTilesChanged((Boolean) arg);
      case 27:
        return ComposableSingletons$SettingsUiKt$15.onUaCustomChanged((String) arg);
      case 28:
        return ComposableSingletons$SettingsUiKt$17.onPageTextChanged((Boolean) arg);
      // Selector 29 and any unlisted value, negative or above 29, end in onBlockerChange with a
      // Boolean cast.
      default:
        return ComposableSingletons$SettingsUiKt$18.onBlockerChange((Boolean) arg);
    }
  }
}
