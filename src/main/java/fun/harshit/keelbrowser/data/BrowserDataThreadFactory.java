/*
 * ThreadFactory whose kind picks the helper that builds each thread: 0 uses
 * BrowserData.newWriterThread, 1 uses TabState.newThread, and any other value uses
 * Thumbs.newIoThread. The factory holds no state besides kind, so every thread one instance makes
 * comes from the same helper.
 */
package fun.harshit.keelbrowser.data;

import fun.harshit.keelbrowser.tabs.TabState;
import fun.harshit.keelbrowser.tabs.Thumbs;

import java.util.concurrent.ThreadFactory;

public final class BrowserDataThreadFactory implements ThreadFactory {
   // Selects which factory method newThread uses.
   public final int kind;

   public BrowserDataThreadFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      switch (this.kind) {
         case 0:
            return BrowserData.newWriterThread(runnable);
         case 1:
            return TabState.newThread(runnable);
         default:
            return Thumbs.newIoThread(runnable);
      }
   }
}
