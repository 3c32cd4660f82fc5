/*
 * Captures every argument of recomposeBlockedSitesContent except the last two, and supplies those
 * two from its own two-argument invoke. All twenty captured values are final, so repeated
 * invocations forward identical state; only the U.m_2 and Integer arguments change between calls.
 */
package fun.harshit.keelbrowser.ui;

import java.util.List;

public final class BlockedSitesContentLambda implements r2.e_2 {

  public final float weight;

  public final List items;

  public final boolean enabled;

  public final r2.c_2 onSelect;

  public final long timestamp;

  public final java.lang.String title;

  public final r2.c_2 onToggle;

  public final java.lang.String subtitle;

  public final r2.c_2 onDismiss;

  public final java.lang.String label;

  public final r2.a_2 onClick;

  public final r2.e_2 content;

  public final r2.c_2 onLongPress;

  public final r2.c_2 onSwipe;

  public final r2.c_2 onHover;

  public final r2.a_2 onDrag;

  public final r2.a_2 onEnd;

  public final r2.a_2 onStart;

  /**
   * changedBits and defaultBits are forwarded untouched as the nineteenth and twentieth arguments,
   * ahead of the two invoke arguments.
   */
  public final int changedBits;

  public final int defaultBits;

  /**
   * Parameters are in the same order that invoke forwards them, so this list and the call below
   * must be changed together.
   */
  public BlockedSitesContentLambda(
      final float weight,
      final List items,
      final boolean enabled,
      final r2.c_2 onSelect,
      final long timestamp,
      final java.lang.String title,
      final r2.c_2 onToggle,
      final java.lang.String subtitle,
      final r2.c_2 onDismiss,
      final java.lang.String label,
      final r2.a_2 onClick,
      final r2.e_2 content,
      final r2.c_2 onLongPress,
      final r2.c_2 onSwipe,
      final r2.c_2 onHover,
      final r2.a_2 onDrag,
      final r2.a_2 onEnd,
      final r2.a_2 onStart,
      final int changedBits,
      final int defaultBits) {
    this.weight = weight;
    this.items = items;
    this.enabled = enabled;
    this.onSelect = onSelect;
    this.timestamp = timestamp;
    this.title = title;
    this.onToggle = onToggle;
    this.subtitle = subtitle;
    this.onDismiss = onDismiss;
    this.label = label;
    this.onClick = onClick;
    this.content = content;
    this.onLongPress = onLongPress;
    this.onSwipe = onSwipe;
    this.onHover = onHover;
    this.onDrag = onDrag;
    this.onEnd = onEnd;
    this.onStart = onStart;
    this.changedBits = changedBits;
    this.defaultBits = defaultBits;
  }

  @Override
  public final Object invoke(final Object first, final Object second) {
    // Six r2.c_2, four r2.a_2 and three String values travel side by side here, so swapping two of
    // the same type still compiles yet hands the wrong callback or text to the target; keep the
    // order aligned with the method's parameters.
    return BlockedSitesUiKt.recomposeBlockedSitesContent(
        this.weight,
        this.items,
        this.enabled,
        this.onSelect,
        this.timestamp,
        this.title,
        this.onToggle,
        this.subtitle,
        this.onDismiss,
        this.label,
        this.onClick,
        this.content,
        this.onLongPress,
        this.onSwipe,
        this.onHover,
        this.onDrag,
        this.onEnd,
        this.onStart,
        this.changedBits,
        this.defaultBits,
        (U.m_2) first,
        (Integer) second);
  }
}
