/*
 * Serves two one-argument callbacks, and the constructor used decides which one. The
 * boolean-and-color form (kind 0) draws one horizontal line across a draw scope. The list form
 * (kind 1) passes its list, its flag and the incoming SiteSettings to WebFactory.applyPermsToSite
 * and returns what that call returns.
 */
package app.ui;

import fun.harshit.keelbrowser.data.SiteSettings;
import fun.harshit.keelbrowser.web.WebFactory;

import java.util.List;

public final class BorderOrWebFactory implements r2.c_2 {
   public final int kind;
   public final Object payload;
   public final boolean flag;

   public BorderOrWebFactory(List payload, boolean flag) {
      this.kind = 1;
      this.payload = payload;
      this.flag = flag;
   }

   public BorderOrWebFactory(boolean flag, n0.B_2 payload) {
      this.kind = 0;
      this.flag = flag;
      this.payload = payload;
   }

   @Override
   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 0: {
            // hairline along the bottom edge when flag is set, else along the top edge
            p0.f_2 drawScope = (p0.f_2)arg;
            // The stroke width never drops below 1.0, so even a very small computed width gives a
            // visible line.
            float stroke = Math.max(1.0F, drawScope.D(0.5F));
            float lineY;
            if (this.flag) {
               // Half the stroke is subtracted so the line, which is centred on lineY, stays
               // inside the edge: with an edge value of 100 and a stroke of 2, lineY is 99.
               lineY = m0.k_2.b(drawScope.d()) - stroke / 2.0F;
            } else {
               lineY = stroke / 2.0F;
            }

            // A null payload falls back to the theme's outline color.
            n0.B_2 color = (n0.B_2)this.payload;
            p0.f_2.p0(drawScope, color != null ? color.a : AppTheme.colors().outline, b.G_2.f(0.0F, lineY), b.G_2.f(m0.k_2.d(drawScope.d()), lineY), stroke);
            return lang.F_2.a;
         }
         default: {
            SiteSettings settings = (SiteSettings)arg;
            return WebFactory.applyPermsToSite((List)this.payload, this.flag, settings);
         }
      }
   }
}
