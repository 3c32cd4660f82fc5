/*
 * Builds and caches one font family per optical-size value. Each family holds four variable-font
 * entries, at weights 400, 500, 600 and 700, and each entry pins both the weight axis and an
 * "opsz" axis to the requested size. The lookup and the insert happen under a lock on the shared
 * map, so concurrent callers asking for the same size get one cached instance.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FontWeightCache {
   public static final HashMap cache = new HashMap<>();
   public static final e2.p_2 lazyFamilies = androidx.fragment.app.D_2.I(new LazyFactories(11));

   // one variable font family per optical size, built once and cached
   public static S0.r_2 fontForWeight(int opticalSize) {
      HashMap cache = FontWeightCache.cache;
      S0.r_2 family;
      synchronized (cache) {
         Integer key = opticalSize;
         Object cached = cache.get(key);
         if (cached == null) {
            Iterable weights = f2.r_2.n0(new Integer[]{400, 500, 600, 700});
            int capacity = f2.s_2.t0(weights, 10);
            ArrayList fonts = new ArrayList<>(capacity);

            for (Number number : (Iterable<Number>)weights) {
               int weight = number.intValue();
               S0.K_2 fontWeight = new S0.K_2(weight);
               // Each weight must lie in 1 to 1000. The fixed list 400 to 700 always passes, so
               // this check only matters if that list is edited.
               if (1 > weight || weight >= 1001) {
                  String message = ("'wght' value must be in [1, 1000]. Actual: " + weight).toString();
                  throw new IllegalArgumentException(message);
               }

               S0.F_2[] axes = {new S0.H_2(weight), new S0.G_2("opsz", opticalSize)};
               S0.I_2 variation = new S0.I_2(axes);
               S0.C_2.Companion.getClass();
               S0.A_2.Companion.getClass();
               fonts.add(new S0.S_2(fontWeight, 0, variation, 0));
            }

            cached = new S0.u_2(fonts);
            cache.put(key, cached);
         }

         family = (S0.r_2)cached;
      }

      return family;
   }
}
