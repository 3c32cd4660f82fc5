/*
 * Shared styling helpers driven by the theme palette and the accessibility preferences. They
 * include an easing, a static value built from ThemeFactories(2) and a policy, a frame modifier, a
 * bar-background modifier and a font-scale reader. There are also four animation specs, and each
 * one falls back to the same alternative spec when reduced motion is on.
 */
package app.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class ThemeDefaults {
   public static final v.A_2 easing = new v.A_2(0.25F, 0.1F, 0.25F, 1.0F);
   public static final U.z localFontScale;

   static {
      ThemeFactories factory = new ThemeFactories(2);
      U.X_2 policy = U.X_2.h;
      localFontScale = new U.z(policy, factory);
   }

   // border in the dark palette, soft shadow otherwise
   public static final g0.q_2 framed(g0.q_2 modifier, H.d_2 shape) {
      g0.q_2 result;
      if (AppTheme.colors().dark) {
         result = androidx.fragment.app.l_2.e(modifier, Strokes.hairline, AppTheme.colors().outline, shape);
      } else {
         n0.B_2.Companion.getClass();
         long shadowColor = n0.B_2.b_3;
         result = androidx.fragment.app.l_2.P(modifier, 8, shape, false, n0.B_2.b(shadowColor, 0.1F), n0.B_2.b(shadowColor, 0.14F));
      }

      return result;
   }

   public static final float fontScale(U.m_2 composer) {
      U.q_2 composerImpl = (U.q_2)composer;
      composerImpl.R(1777982177);
      // Reads fontScale from the Android Configuration that the composition supplies.
      float fontScale = ((Configuration)composerImpl.k(AndroidCompositionLocals_androidKt.a)).fontScale;
      composerImpl.p(false);
      return fontScale;
   }

   public static g0.q_2 barBackground(g0.q_2 modifier, SurfaceKind kind, int defaults) {
      boolean divider = true;
      // Bit 0 of defaults replaces the argument with the Bar kind, and bit 3 (value 8) turns the
      // divider on; for example, defaults 9 gives a bar with a divider.
      if ((defaults & 1) != 0) {
         kind = SurfaceKind.Bar;
      }

      B1.d_2 shape = n0.l0_2.a;
      if ((defaults & 8) == 0) {
         divider = false;
      }

      long color;
      if (kind == SurfaceKind.Bar) {
         v.A_2 motionEasing = Motion.standardEasing;
         // Bars use the surface color at 0.88 opacity unless reduced transparency or high contrast
         // is on; other kinds always use the opaque surface.
         if (!Accessibility.reduceTransparency() && !ContrastPrefs.highContrast()) {
            color = n0.B_2.b(AppTheme.colors().surface, 0.88F);
         } else {
            color = AppTheme.colors().surface;
         }
      } else {
         color = AppTheme.colors().surface;
      }

      // With divider set, the line runs along the bottom edge, and otherwise along the top; the
      // null color falls back to the outline color.
      return androidx.compose.foundation.a_2.a(modifier, color, shape)
            .f(androidx.compose.ui.draw.a_2.a(g0.q_2.Companion, new BorderOrWebFactory(divider, null)));
   }

   /**
    * Release runs for 200 against 120 for press, so a highlight builds faster than it fades.
    */
   public static final v.D_2 releaseTween() {
      v.A_2 motionEasing = Motion.standardEasing;
      return Accessibility.reduceMotion() ? v.d_2.i() : v.d_2.k(200, 0, ThemeDefaults.easing, 2);
   }

   public static final v.D_2 pressTween() {
      v.A_2 motionEasing = Motion.standardEasing;
      return Accessibility.reduceMotion() ? v.d_2.i() : v.d_2.k(120, 0, v.F_2.c, 2);
   }

   public static final v.G_2 stiffSpring() {
      v.A_2 motionEasing = Motion.standardEasing;
      return Accessibility.reduceMotion() ? v.d_2.i() : v.d_2.j(1.0F, 1500.0F, null, 4);
   }

   public static final v.G_2 bouncySpring() {
      v.A_2 motionEasing = Motion.standardEasing;
      return Accessibility.reduceMotion() ? v.d_2.i() : v.d_2.j(0.85F, 440.0F, null, 4);
   }
}
