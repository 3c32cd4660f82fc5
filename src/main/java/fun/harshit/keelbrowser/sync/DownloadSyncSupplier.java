/*
 * Binds one DownloadRec to a deferred BrowserSync call: the removal action for kind 0, or the
 * download action for any other kind. Nothing runs at construction, and each invoke repeats the
 * call, so invoking twice calls BrowserSync twice.
 */
package fun.harshit.keelbrowser.sync;

import fun.harshit.keelbrowser.data.DownloadRec;

public final class DownloadSyncSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final DownloadRec download;

   public DownloadSyncSupplier(DownloadRec download, int kind) {
      this.kind = kind;
      this.download = download;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = BrowserSync.downloadRemovedAction(this.download);
            break;
         default:
            result = BrowserSync.downloadAction(this.download);
      }

      return result;
   }
}
