package `fun`.harshit.keelbrowser.web

/**
 * Citation markers read and written by the model, and the single place that
 * decides what they refer to.
 */
object Refs {
  /** Highest marker number that can ever resolve to a source. */
  const val MAX = 80

  /**
   * 0-based index of the source marker [ref] refers to, or null when it
   * can't be trusted. Outside 1..[MAX], and past [shown], both read as null.
   */
  fun toIndex(ref: Int?, shown: Int): Int? {
    // With shown = 5, ref 3 gives 2 and ref 6 gives null. Above 80 shown, the cap is still 80.
    if (ref == null || ref !in 1..minOf(shown, MAX)) return null
    return ref - 1
  }
}
