/*
 * Holds two strings and, on invoke, passes both unchanged, first then second, to one of three
 * static helpers picked by selector.
 */
package fun.harshit.keelbrowser.ui;

public final class StringPairSupplier implements r2.a_2 {

  public final int selector;

  public final String first;

  public final String second;

  public StringPairSupplier(
      final int selector, final String first, final String second) {
    this.selector = selector;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 and 1 reach the two permission helpers; 2 and any other value reset the site
    // theme.
    switch (this.selector) {
      case 0:
        return DialogsKt$InfoSheet$1$2$1$2.resetSitePermission(
            this.first, this.second);
      case 1:
        return ExtraUiKt$PermissionAuditScreen$1$1$2$2.revokeSitePermission(
            this.first, this.second);
      default:
        return SettingsUiKt$AppearancePage$1$1$1.resetSiteTheme(
            this.first, this.second);
    }
  }
}
