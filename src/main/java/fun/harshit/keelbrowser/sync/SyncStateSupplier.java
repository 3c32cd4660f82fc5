/*
 * Defers one of three BrowserSync calls on an i_2 state fixed at construction: kind 0 reads the
 * stored device id, 1 reads the current one, and any other value resets the sync store. Each
 * invoke repeats the call.
 */
package fun.harshit.keelbrowser.sync;

import b2.i_2;

public final class SyncStateSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final i_2 state;

   public SyncStateSupplier(i_2 state, int kind) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return BrowserSync.storedDeviceId(this.state);
         case 1:
            return BrowserSync.currentDeviceId(this.state);
         default:
            return BrowserSync.resetSyncStore(this.state);
      }
   }
}
