/*
 * Combines a captured host string with the invoke argument and routes the pair to one of ten
 * static helpers by selector.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.data.SiteSettings;

public final class StringBoolDispatcher implements r2.c_2 {

  public final int selector;

  public final String host;

  public StringBoolDispatcher(final String host, final int selector) {
    this.selector = selector;
    this.host = host;
  }

  @Override
  public final Object invoke(final Object arg) {
    // Cases 0, 3 and the default treat the argument as SiteSettings and pass host second; cases 1,
    // 2 and 4 to 8 treat it as Boolean and pass host first. Selector 9 and every unlisted value
    // reach the default.
    switch (this.selector) {
      case 0:
        return DialogsKt$InfoSheet$1$2$1$2.withPermissionRemoved(
            (SiteSettings) arg, this.host);
      case 1:
        return DialogsKt$ThemeSheet$1$1.setDenyTheme(this.host, (Boolean) arg);
      case 2:
        return DialogsKt$ThemeSheet$1$1.setAllowTheme(this.host, (Boolean) arg);
      case 3:
        return ExtraUiKt$PermissionAuditScreen$1$1$2$2.removeSitePermission(
            (SiteSettings) arg, this.host);
      case 4:
        return ExtraUiKt$SiteExtras$1.updateSiteApplyScripts(this.host, (Boolean) arg);
      case 5:
        return ExtraUiKt$SiteExtras$1.updateSiteAndReloadFlag(this.host, (Boolean) arg);
      case 6:
        return ExtraUiKt$SiteExtras$1.updateSiteAndReloadNegated(this.host, (Boolean) arg);
      case 7:
        return ExtraUiKt$SiteExtras$1.updateSiteAndReloadZoom(this.host, (Boolean) arg);
      case 8:
        return ExtraUiKt$SiteExtras$1.updateSiteNoReload(this.host, (Boolean) arg);
      default:
        return GuardUiKt$GuardSiteGroup$1.withMode((SiteSettings) arg, this.host);
    }
  }
}
