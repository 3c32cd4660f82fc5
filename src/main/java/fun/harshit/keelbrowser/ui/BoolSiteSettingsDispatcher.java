/*
 * Applies a captured boolean to the single argument of invoke by routing to one of nine static
 * helpers picked by selector.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.data.SiteSettings;

public final class BoolSiteSettingsDispatcher implements r2.c_2 {

  public final int selector;

  public final boolean enabled;

  public BoolSiteSettingsDispatcher(final int selector, final boolean enabled) {
    this.selector = selector;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke(final Object arg) {
    // Cases 0 to 6 and the default cast the argument to SiteSettings, while case 7 casts it to
    // L0.A_2, so selector 7 must be paired with that type or invoke throws ClassCastException;
    // selectors above 7 or below 0 all land in the default shields helper.
    switch (this.selector) {
      case 0:
        return DialogsKt$InfoSheet$1$1.withSiteFlag(this.enabled, (SiteSettings) arg);
      case 1:
        return ExtraUiKt$SiteExtras$1.withReloadFlag(this.enabled, (SiteSettings) arg);
      case 2:
        return ExtraUiKt$SiteExtras$1.withApplyScripts(this.enabled, (SiteSettings) arg);
      case 3:
        return ExtraUiKt$SiteExtras$1.withZoom(this.enabled, (SiteSettings) arg);
      case 4:
        return ExtraUiKt$SiteExtras$1.withNoReloadFlag(this.enabled, (SiteSettings) arg);
      case 5:
        return ExtraUiKt$SiteExtras$1.withNegatedFlag(this.enabled, (SiteSettings) arg);
      case 6:
        return GuardUiKt$GuardSiteGroup$1.withGuardFlag(this.enabled, (SiteSettings) arg);
      case 7:
        return PanelsKt$ColorDots$1.setSelectedSemantics(this.enabled, (L0.A_2) arg);
      default:
        return ShieldsUiKt$ShieldsSheet$1$1.withShieldsFlag(this.enabled, (SiteSettings) arg);
    }
  }
}
