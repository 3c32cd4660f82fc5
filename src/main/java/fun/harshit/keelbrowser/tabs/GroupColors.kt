package `fun`.harshit.keelbrowser.tabs

object GroupColors {
    val names = listOf("violet", "teal", "rose", "sky", "lime", "orange", "pink", "yellow")

    /** Colour name for [index], wrapping around the palette. */
    fun name(index: Int): String = names[index.mod(names.size)]

    /**
     * First palette index not yet used, with used values wrapped by palette size. For example,
     * used [0, 1, 9] gives 2. With all eight taken it falls back to used.size mod 8.
     */
    fun nextFree(used: Collection<Int>): Int =
        names.indices.firstOrNull { it !in used.map { u -> u.mod(names.size) } } ?: (used.size % names.size)
}
