package `fun`.harshit.keelbrowser.tabs

/**
 * Pure (Android-free) pieces of thumbnail capture.
 *
 * Coordinate conventions:
 *  - targetHeight: bitmap is [W] wide, height derived from the source aspect,
 *    capped at [MAX_H] so a tall view can never over-allocate.
 *  - sourceHeight: the source height covering a W x dstH destination, rounded UP.
 *  - grid/isBlank: an n x n sample grid, each sample compared channel by channel with the
 *    first one; the tolerance and the allowed outlier count absorb uniform noise.
 */
object ThumbLogic {
    const val W = 400
    const val MAX_H = 480

    /**
     * For example, 1080x2400 gives 400*2400/1080 = 888, which is capped to 480. Long arithmetic
     * avoids overflow before the division.
     */
    fun targetHeight(
        srcW: Int,
        srcH: Int,
    ): Int = if (srcW <= 0 || srcH <= 0) 0 else (W.toLong() * srcH / srcW).toInt().coerceIn(1, MAX_H)

    /**
     * This is a ceiling division. For srcW 1081 and dstH 480, 518880/400 = 1297.2, which becomes
     * 1298.
     */
    fun sourceHeight(
        srcW: Int,
        dstH: Int,
    ): Int = ((dstH.toLong() * srcW + W - 1) / W).toInt()

    fun grid(
        w: Int,
        h: Int,
        n: Int = 32,
    ): List<Pair<Int, Int>> =
        buildList {
            for (iy in 0 until n) {
                for (ix in 0 until n) {
                    // Samples sit at cell centres, and coerceIn keeps them inside the image. w and
                    // h must be at least 1, or coerceIn throws.
                    val x = (w.toFloat() * (ix + 0.5f) / n).toInt().coerceIn(0, w - 1)
                    val y = (h.toFloat() * (iy + 0.5f) / n).toInt().coerceIn(0, h - 1)
                    add(x to y)
                }
            }
        }

    fun isBlank(
        samples: IntArray,
        tolerance: Int = 8,
    ): Boolean {
        // An empty sample set counts as blank.
        if (samples.isEmpty()) return true
        val ref = samples[0]
        val far =
            samples.count {
                // All four ARGB channels are compared, alpha included.
                kotlin.math.abs(((it shr 24) and 0xFF) - ((ref shr 24) and 0xFF)) > tolerance ||
                    kotlin.math.abs(((it shr 16) and 0xFF) - ((ref shr 16) and 0xFF)) > tolerance ||
                    kotlin.math.abs(((it shr 8) and 0xFF) - ((ref shr 8) and 0xFF)) > tolerance ||
                    kotlin.math.abs((it and 0xFF) - (ref and 0xFF)) > tolerance
            }
        // The default 32x32 grid gives 1024 samples, and 1024/300 allows 3 outliers. Small arrays
        // still allow 1.
        return far <= maxOf(1, samples.size / 300) // ~0.3% outliers allowed.
    }
}
