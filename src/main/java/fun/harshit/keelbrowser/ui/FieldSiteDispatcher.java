/*
 * Feeds the single invoke argument into one of thirty static updaters, each of which also receives
 * the captured f0_2 state. The selector decides both the target and the type the argument is cast
 * to: String, Boolean, Integer, BlockedEntry or T0.H_2. One state object is shared by every call
 * on an instance.
 */
package fun.harshit.keelbrowser.ui;

import U.f0_2;

import fun.harshit.keelbrowser.guard.BlockedEntry;

public final class FieldSiteDispatcher implements r2.c_2 {

  public final int selector;

  /**
   * Held as given and passed to whichever target the selector names; this class never reads or
   * replaces it itself.
   */
  public final f0_2 state;

  public FieldSiteDispatcher(final int selector, final f0_2 state) {
    this.selector = selector;
    this.state = state;
  }

  @Override
  public final Object invoke(final Object arg) {
    // A wrong pairing of selector and argument type fails only at invoke time with
    // ClassCastException; for example selector 4 expects a Boolean, so passing a String there
    // throws.
    switch (this.selector) {
      case 0:
        return BlockedSitesUiKt$BlockedSitesScreen$1.updateAddField(this.state, (String) arg);
      case 1:
        return BlockedSitesUiKt$BlockedSitesScreen$1.selectEntry(this.state, (BlockedEntry) arg);
      case 2:
        return BrowserRootKt$BrowserColumn$addressRow$1.updateField(this.state, (T0.H_2) arg);
      case 3:
        return ComposableSingletons$SettingsUiKt$16.setPastedText(this.state, (String) arg);
      case 4:
        return DialogsKt$Dialogs$1$4.setKeep(this.state, (Boolean) arg);
      case 5:
        return DialogsKt$Dialogs$11$3.setName(this.state, (String) arg);
      case 6:
        // Cases 6, 11 and 13 pass the Integer argument before the state, the reverse of every
        // other case, matching the parameter order of those color setters.
        return DialogsKt$Dialogs$11$3.setColor((Integer) arg, this.state);
      case 7:
        return DialogsKt$Dialogs$22.setTitle(this.state, (String) arg);
      case 8:
        return DialogsKt$Dialogs$22.setAddress(this.state, (String) arg);
      case 9:
        return DialogsKt$Dialogs$5$3.updatePromptValue(this.state, (String) arg);
      case 10:
        return DialogsKt$Dialogs$7$3.setGroupName(this.state, (String) arg);
      case 11:
        return DialogsKt$Dialogs$7$3.setGroupColor((Integer) arg, this.state);
      case 12:
        return DialogsKt$Dialogs$9$3.setGroupName(this.state, (String) arg);
      case 13:
        return DialogsKt$Dialogs$9$3.setGroupColor((Integer) arg, this.state);
      case 14:
        return DialogsKt$RotateDialog$2.setCustom(this.state, (String) arg);
      case 15:
        return DialogsKt$RotateDialog$2.setReload(this.state, (Boolean) arg);
      case 16:
        return ExtraUiKt$AuthDialog$3.updateUser(this.state, (String) arg);
      case 17:
        return ExtraUiKt$AuthDialog$3.updatePass(this.state, (String) arg);
      case 18:
        return ExtraUiKt$ClearDataDialog$1$1.pickRange(this.state, (String) arg);
      case 19:
        return ExtraUiKt$ClearDataDialog$1$2.setHistory(this.state, (Boolean) arg);
      case 20:
        return ExtraUiKt$ClearDataDialog$1$2.setCookies(this.state, (Boolean) arg);
      case 21:
        return ExtraUiKt$ClearDataDialog$1$2.setSiteData(this.state, (Boolean) arg);
      case 22:
        return ExtraUiKt$ClearDataDialog$1$2.setCache(this.state, (Boolean) arg);
      case 23:
        return ExtraUiKt$ClearDataDialog$1$2.setDownloadList(this.state, (Boolean) arg);
      case 24:
        return PanelsKt$BookmarksList$2.selectSiteFilter(this.state, (String) arg);
      case 25:
        return PanelsKt$DownloadsContent$1.setQuery(this.state, (String) arg);
      case 26:
        return PanelsKt$HistoryList$1.onFilterChanged(this.state, (String) arg);
      case 27:
        return PluginsUiKt$PluginsScreen$4.setLinkText(this.state, (String) arg);
      case 28:
        return PluginsUiKt$PluginsScreen$7.setPastedText(this.state, (String) arg);
      // Selector 29 and any value not listed above, negative ones included, end here and cast the
      // argument to String.
      default:
        return SettingsUiKt$AppearancePage$2$1.setTranslateLanguage(this.state, (String) arg);
    }
  }
}
