/*
 * Holds a dimension and an enabled flag; d() returns the holder itself.
 */
package app.ui;

public final class StableHolder implements C0.T_2 {
   public final Z0.g_2 dimension;
   public final boolean enabled;

   public StableHolder(Z0.g_2 dimension, boolean enabled) {
      this.dimension = dimension;
      this.enabled = enabled;
   }

   @Override
   public final Object d() {
      return this;
   }
}
