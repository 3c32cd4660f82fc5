/*
 * A modifier factory for a highlight. The state read from the interaction source picks a target
 * alpha of 0.7 or 0. The highlight color animates toward that target with the press tween while
 * the state is active and the release tween otherwise. A remembered HighlightDrawers block then
 * draws the animated color.
 */
package app.ui;

public final class SelectionHighlight implements r2.f_2 {
   public final A.k_2 interactionSource;
   public final boolean enabled;

   public SelectionHighlight(A.k_2 interactionSource, boolean enabled) {
      this.interactionSource = interactionSource;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
      g0.q_2 modifier = (g0.q_2)modifierArg;
      U.m_2 composer = (U.m_2)composerArg;
      ((Number)changedArg).intValue();
      U.q_2 composerImpl = (U.q_2)composer;
      composerImpl.R(-1303355223);
      U.k1_2 active = a.a_2.p(this.interactionSource, composerImpl, 0);
      // Disabled items keep alpha 0 even while the state is active, but the choice of tween below
      // follows the state alone.
      long targetColor = n0.B_2.b(AppTheme.colors().highlight, ((Boolean)active.getValue()).booleanValue() && this.enabled ? 0.7F : 0.0F);
      v.D_2 spec;
      if ((Boolean)active.getValue()) {
         v.A_2 easing = Motion.standardEasing;
         spec = ThemeDefaults.pressTween();
      } else {
         v.A_2 easing = Motion.standardEasing;
         spec = ThemeDefaults.releaseTween();
      }

      U.k1_2 animatedColor = u.J_2.a(targetColor, spec, "ds-cl-hi", composerImpl, 384, 8);
      composerImpl.R(-1587520606);
      boolean changed = composerImpl.f(animatedColor);
      Object cached = composerImpl.G();
      // The draw block is rebuilt only when the animated state object changes or when nothing is
      // remembered yet.
      remember: {
         if (!changed) {
            U.m_2.Companion.getClass();
            if (cached != U.l_2.b) {
               break remember;
            }
         }

         cached = new HighlightDrawers(animatedColor, 2);
         composerImpl.b0(cached);
      }

      r2.c_2 drawBlock = (r2.c_2)cached;
      composerImpl.p(false);
      g0.q_2 result = androidx.compose.ui.draw.a_2.a(modifier, drawBlock);
      composerImpl.p(false);
      return result;
   }
}
