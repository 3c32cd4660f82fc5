/*
 * A three-argument modifier factory. It reads a boolean state from the interaction source,
 * animates a progress between 0 and 1 toward it with the stiff spring, and attaches a
 * graphics-layer block built from the progress, the pressed scale and the motion setting. That
 * layer block is remembered and rebuilt only when one of those three inputs changes.
 */
package app.ui;

public final class PressHighlight implements r2.f_2 {
   public final A.k_2 interactionSource;
   public final boolean enabled;
   public final float pressedScale;

   public PressHighlight(A.k_2 interactionSource, boolean enabled, float pressedScale) {
      this.interactionSource = interactionSource;
      this.enabled = enabled;
      this.pressedScale = pressedScale;
   }

   @Override
   public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
      g0.q_2 modifier = (g0.q_2)modifierArg;
      U.m_2 composer = (U.m_2)composerArg;
      ((Number)changedArg).intValue();
      U.q_2 composerImpl = (U.q_2)composer;
      composerImpl.R(424463256);
      // The target is 1 only while the state read from the interaction source is true and enabled
      // is set, so a disabled item stays at 0.
      float target = ((Boolean)a.a_2.p(this.interactionSource, composerImpl, 0).getValue()).booleanValue() && this.enabled ? 1.0F : 0.0F;
      v.A_2 easing = Motion.standardEasing;
      U.k1_2 progress = v.g_2.b(target, ThemeDefaults.stiffSpring(), "ds-cl-press", composerImpl, 3072, 20);
      boolean motionEnabled = Motion.enabled();
      composerImpl.R(1557783639);
      boolean motionChanged = composerImpl.g(motionEnabled);
      float pressedScale = this.pressedScale;
      boolean changed = motionChanged | composerImpl.c(pressedScale) | composerImpl.f(progress);
      Object cached = composerImpl.G();
      // A new layer is built when any input changed or nothing is remembered yet; otherwise the
      // remembered one is reused.
      remember: {
         if (!changed) {
            U.m_2.Companion.getClass();
            if (cached != U.l_2.b) {
               break remember;
            }
         }

         cached = new PressScaleLayer(motionEnabled, pressedScale, progress);
         composerImpl.b0(cached);
      }

      r2.c_2 layerBlock = (r2.c_2)cached;
      composerImpl.p(false);
      g0.q_2 result = androidx.compose.ui.graphics.a_2.a(modifier, layerBlock);
      composerImpl.p(false);
      return result;
   }
}
