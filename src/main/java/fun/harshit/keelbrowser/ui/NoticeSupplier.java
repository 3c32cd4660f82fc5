/*
 * Pairs a Guard.Notice with a follow-up r2.a_2 and, on invoke, hands both to one of two GuardUiKt
 * helpers.
 */
package fun.harshit.keelbrowser.ui;

import fun.harshit.keelbrowser.guard.Guard;

public final class NoticeSupplier implements r2.a_2 {

  public final int selector;

  public final Guard.Notice notice;

  public final r2.a_2 inner;

  public NoticeSupplier(
      final Guard.Notice notice, final r2.a_2 inner, final int selector) {
    this.selector = selector;
    this.notice = notice;
    this.inner = inner;
  }

  @Override
  public final Object invoke() {
    // Only 0 selects dismissNoticeAndRun; every other selector uses dismissNoticeThen.
    switch (this.selector) {
      case 0:
        return GuardUiKt.dismissNoticeAndRun(this.notice, this.inner);
      default:
        return GuardUiKt.dismissNoticeThen(this.notice, this.inner);
    }
  }
}
