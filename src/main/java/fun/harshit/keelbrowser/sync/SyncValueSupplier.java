/*
 * Defers one of three calls on a single untyped value: a resend handler from the sync settings UI
 * for an f0_2, a history-removed action for a List, or a history-imported action for a
 * HistoryItem. The caller must pair kind with a value of the matching type.
 */
package fun.harshit.keelbrowser.sync;

import U.f0_2;

import fun.harshit.keelbrowser.data.HistoryItem;

import java.util.List;

public final class SyncValueSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final Object value;

   public SyncValueSupplier(int kind, Object value) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            // Kind 0 casts to f0_2, so a List or HistoryItem stored with this kind throws
            // ClassCastException.
            result = SyncSettingsKt$SyncSettingsSection$2.onResendClick((f0_2)this.value);
            break;
         case 1:
            result = BrowserSync.historyRemovedAction((List)this.value);
            break;
         default:
            result = BrowserSync.historyImportedAction((HistoryItem)this.value);
      }

      return result;
   }
}
