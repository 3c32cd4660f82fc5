/*
 * Turns timestamps into local day numbers and uses them to label, group and filter history items.
 * dayIndex adds the zone's offset at that instant and divides by a day's milliseconds. label and
 * keep compare the item's day with today's. group merges runs of items whose labels match.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.data.HistoryItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object HistoryDays {
    /** Groups consecutive items into day sections with friendly labels. */
    fun group(items: List<HistoryItem>, now: Long, zone: TimeZone = TimeZone.getDefault()): List<Pair<String, MutableList<HistoryItem>>> {
        val out = ArrayList<Pair<String, MutableList<HistoryItem>>>()
        for (it in items) {
            val label = label(it.ts, now, zone)
            // Only adjacent items merge, so unsorted input can repeat a label in separate
            // sections.
            if (out.isNotEmpty() && out.last().first == label) out.last().second.add(it)
            else out.add(label to mutableListOf(it))
        }
        return out
    }

    /** Bucket filter boundaries. */
    fun keep(filter: Int, ts: Long, now: Long, zone: TimeZone = TimeZone.getDefault()): Boolean {
        val diff = dayIndex(now, zone) - dayIndex(ts, zone)
        return when (filter) {
            // Filter 1 also keeps future days, whose diff is negative.
            1 -> diff <= 0
            2 -> diff == 1L
            3 -> diff >= 2
            else -> true
        }
    }

    fun label(ts: Long, now: Long, zone: TimeZone = TimeZone.getDefault()): String {
        val today = dayIndex(now, zone)
        val day = dayIndex(ts, zone)
        return when {
            day == today -> "Today"
            day == today - 1 -> "Yesterday"
            // With today at day 100, days 94 to 98 get a weekday name, and day 93 gets a full
            // date.
            day > today - 7 && day < today ->
                SimpleDateFormat("EEEE", Locale.getDefault()).apply { timeZone = zone }.format(Date(ts))
            else ->
                SimpleDateFormat("d MMM yyyy", Locale.getDefault()).apply { timeZone = zone }.format(Date(ts))
        }
    }

    /**
     * Example: ts 90_000_000 in a zone with offset 0 gives 90_000_000 / 86_400_000 = day 1.
     */
    fun dayIndex(ts: Long, zone: TimeZone) = (ts + zone.getOffset(ts)) / 86_400_000L
}
