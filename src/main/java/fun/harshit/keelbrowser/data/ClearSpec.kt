package `fun`.harshit.keelbrowser.data

/**
 * What "clear browsing data" wipes — `ClearSpec`. [range] is how far back the
 * history / downloads cut reaches; cookies, site data and cache are not cut by
 * range, which [rangeIgnored] reports.
 */
data class ClearSpec(
    val history: Boolean, val cookies: Boolean, val siteData: Boolean, val cache: Boolean,
    val downloads: Boolean = false, val range: ClearRange = ClearRange.All,
) {
    /**
     * The range plays no part here. With every flag off, nothing is chosen, whatever range is set.
     */
    val anyChosen: Boolean get() = history || cookies || siteData || cache || downloads
    /** True when a range is set while cookies, site data or cache is switched on,
     *  since the range does not limit those. */
    val rangeIgnored: Boolean get() = range != ClearRange.All && (cookies || siteData || cache)
    /** Epoch cutoff for the cut entries; 0 means no cut. */
    fun cutoff(now: Long): Long = if (range == ClearRange.All) 0L else now - range.ms
}
