/*
 * Runnable that carries a text, a timestamp and a target to one of two follow-up calls:
 * Filters.notifyDone for a Filters.Result, or BrowserSync.scheduleTextAction for a Tab. The
 * constructor used fixes kind, so the cast in run always matches the type that was stored.
 */
package fun.harshit.keelbrowser.filters;

import fun.harshit.keelbrowser.sync.BrowserSync;
import fun.harshit.keelbrowser.tabs.Tab;

public final class FilterTask implements Runnable {
   // Selects which call run makes.
   public final int kind;
   /**
    * Typed as Object so one field can hold either a Tab or a Filters.Result; kind records which
    * one it is.
    */
   public final Object target;
   public final String text;
   public final long time;

   /**
    * A Tab target sets kind 1, which run handles in the default branch.
    */
   public FilterTask(Tab target, String text, long time) {
      this.kind = 1;
      this.target = target;
      this.text = text;
      this.time = time;
   }

   public FilterTask(String text, Filters.Result target, long time) {
      this.kind = 0;
      this.text = text;
      this.target = target;
      this.time = time;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            Filters.notifyDone(this.text, (Filters.Result)this.target, this.time);
            break;
         default:
            BrowserSync.scheduleTextAction((Tab)this.target, this.text, this.time);
      }

   }
}
