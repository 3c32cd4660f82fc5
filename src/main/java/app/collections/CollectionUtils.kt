/*
 * Small list helpers: read-only list builders that return the empty list when there are no
 * elements, a binary search over a sorted ArrayList, checks that throw on a bad range or an
 * overflow, and index helpers derived from size.
 */
package app.collections

fun <T> List<T>.optimizeReadOnlyList(): List<T> {
    when (size) {
        0 -> return emptyList()
        // A single element is copied into a new one-element list through the listOf below, so the
        // result no longer shares the receiver's storage.
        1 -> return listOf(this[0])
        else -> return this
    }
}

fun <T> listOf(vararg elements: T): List<T> = if (elements.size > 0) elements.asList() else emptyList()

fun <T : Comparable<T>> ArrayList<T>.binarySearch(element: T): Int {
    checkRangeBounds(size, 0, size)
    var low = 0
    var high = size - 1
    while (low <= high) {
        // ushr halves the sum as an unsigned value, so the midpoint stays correct even when low +
        // high passes Int.MAX_VALUE.
        val mid = (low + high) ushr 1
        val cmp = compareValues(get(mid), element)
        if (cmp < 0) low = mid + 1
        else if (cmp > 0) high = mid - 1
        else return mid
    }
    // When the element is not found, this is minus the insertion point minus one: searching 4 in
    // [1, 3, 5] ends with low = 2 and returns -3.
    return -(low + 1)
}

fun checkRangeBounds(size: Int, fromIndex: Int, toIndex: Int) {
    when {
        fromIndex > toIndex -> throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        fromIndex < 0 -> throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than zero.")
        toIndex > size -> throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun arrayListOf(vararg elements: Any?): ArrayList<Any?> = if (elements.size > 0) ArrayList(elements.asList()) else ArrayList()

fun mutableListOf(vararg elements: Any?): ArrayList<Any?> = if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

fun throwCountOverflow(): Nothing =
    throw ArithmeticException("Count overflow has happened.")

val Collection<*>.indices: IntRange
    get() = 0..size - 1

fun getLastIndex(list: List<*>): Int = list.size - 1

fun throwIndexOverflow(): Nothing =
    throw ArithmeticException("Index overflow has happened.")
