/*
 * Binds a callback and a DownloadRec to one of three notify helpers from the downloads panel:
 * remove for kind 0, share for kind 1 and retry for any other kind.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.data.DownloadRec;

public final class DownloadSupplier implements r2.a_2 {
   // Selects which call invoke makes.
   public final int kind;
   public final DownloadRec download;
   public final r2.c_2 callback;

   public DownloadSupplier(r2.c_2 callback, DownloadRec download, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.download = download;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return PanelsKt$DownloadsContent$2$2$1$1$1$4.notifyRemove(this.callback, this.download);
         case 1:
            // Kind 1 leaves the switch without returning and reaches the share call below it; the
            // default branch returns before that point.
            break;
         default:
            return PanelsKt$DownloadsContent$2$2$1$1$1$4.notifyRetry(this.callback, this.download);
      }

      return PanelsKt$DownloadsContent$2$2$1$1$1$4.notifyShare(this.callback, this.download);
   }
}
