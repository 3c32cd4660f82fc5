/*
 * A stateless singleton whose d() returns the one shared instance.
 */
package app.ui;

public final class IdentityHolder implements C0.T_2 {
   public static final IdentityHolder INSTANCE = new IdentityHolder();

   @Override
   public final Object d() {
      return INSTANCE;
   }
}
