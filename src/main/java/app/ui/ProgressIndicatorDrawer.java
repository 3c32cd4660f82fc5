/*
 * A draw callback with two modes chosen by kind. Kind 0 draws one horizontal divider for each
 * entry of a RowDividers source. Any other kind draws a filled circle in the given color, first
 * adding a fading halo while a pulse value is above zero. Both modes use the color captured at
 * construction and return the shared unit value.
 */
package app.ui;

public final class ProgressIndicatorDrawer implements r2.c_2 {
   public final int kind;
   public final Object source;
   public final long color;

   public ProgressIndicatorDrawer(int kind, long color, Object source) {
      this.kind = kind;
      this.source = source;
      this.color = color;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      p0.f_2 drawScope = (p0.f_2)arg;
      switch (kind) {
         case 0: {
            RowDividers dividers = (RowDividers)this.source;
            dividers.trigger.h();
            float stroke = Math.max(1.0F, drawScope.D(0.5F));
            boolean rtl;
            if (drawScope.getLayoutDirection() == Z0.r_2.Rtl) {
               rtl = true;
            } else {
               rtl = false;
            }

            // Offsets and insets are read at the same index, so insets must be at least as long as
            // offsets.
            int count = dividers.offsets.length;

            // the inset is taken from the start edge, which is the right one in RTL
            for (int index = 0; index < count; index++) {
               float offset = dividers.offsets[index];
               float inset = dividers.insets[index];
               float startX = rtl ? 0.0F : inset;
               float endX = m0.k_2.d(drawScope.d());
               if (rtl) {
                  endX -= inset;
               }

               // Each line is centred half a stroke above its offset, so an offset of 48 with a
               // stroke of 2 draws at y 47.
               float lineY = offset - stroke / 2.0F;
               long start = b.G_2.f(startX, lineY);
               long end = b.G_2.f(endX, lineY);
               p0.f_2.p0(drawScope, this.color, start, end, stroke);
            }

            return lang.F_2.a;
         }
         default: {
            U.k1_2 pulse = (U.k1_2)this.source;
            long color = this.color;
            if (pulse != null) {
               // The halo alpha is the glow strength clamped to 0..1, times half of what remains
               // of the pulse, and it is 0 when glow is off. The radius grows from 1 to 3.2 times
               // half the size value: at progress 0.5 with strength 1, the alpha is 0.25 and the
               // factor is 2.1.
               float progress = ((Number)pulse.getValue()).floatValue();
               if (progress > 0.0F) {
                  // expanding halo that fades out as the pulse advances
                  p0.f_2.N(drawScope,
                        n0.B_2.b(color,
                              androidx.fragment.app.l_2.s(AppTheme.colors().effects.glowEnabled ? AppTheme.colors().effects.glowStrength : 0.0F, 0.0F, 1.0F)
                              * ((1.0F - progress) * 0.5F)),
                        (progress * 2.2F + 1.0F) * (m0.k_2.c(drawScope.d()) / 2.0F), 0L, null, 124);
               }
            }

            p0.f_2.N(drawScope, color, 0.0F, 0L, null, 126);
            return lang.F_2.a;
         }
      }
   }
}
