/*
 * Two-argument r2.e_2 that captures every input of PanelsKt.downloadsContent except the composer
 * and flags, which it takes per call. The captured list, map, action, four handlers and changed
 * value are passed in constructor order, so the downloads content can be invoked again later with
 * the same inputs.
 */
package fun.harshit.keelbrowser.ui;

import java.util.List;
import java.util.Map;

public final class PanelsFunction implements r2.e_2 {
   public final r2.a_2 action;
   public final r2.c_2 firstHandler;
   public final r2.c_2 thirdHandler;
   /**
    * Int passed as the eighth argument, separate from the flags given at call time.
    */
   public final int changed;
   public final List items;
   public final r2.c_2 secondHandler;
   public final r2.c_2 fourthHandler;
   public final Map entries;

   public PanelsFunction(List items, Map entries, r2.a_2 action, r2.c_2 firstHandler, r2.c_2 secondHandler, r2.c_2 thirdHandler, r2.c_2 fourthHandler, int changed) {
      this.items = items;
      this.entries = entries;
      this.action = action;
      this.firstHandler = firstHandler;
      this.secondHandler = secondHandler;
      this.thirdHandler = thirdHandler;
      this.fourthHandler = fourthHandler;
      this.changed = changed;
   }

   /**
    * composerArg must be a U.m_2 and flagsArg an Integer; a null flagsArg throws
    * NullPointerException on unboxing and any other type throws ClassCastException.
    */
   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      U.m_2 composer = (U.m_2)composerArg;
      int flags = (Integer)flagsArg;
      return PanelsKt.downloadsContent(this.items, this.entries, this.action, this.firstHandler, this.secondHandler, this.thirdHandler, this.fourthHandler, this.changed, composer, flags);
   }
}
