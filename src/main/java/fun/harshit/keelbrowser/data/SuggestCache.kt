/*
 * Keeps a bounded, synchronized map of suggestion lists in access order. Once more than max
 * entries are stored, the least recently read or written entry is evicted. Keys are lowercased on
 * both get and put.
 */
package `fun`.harshit.keelbrowser.data

class SuggestCache(private val max: Int = 50) {

    private val map = object : java.util.LinkedHashMap<String, List<String>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, List<String>>?): Boolean = size > max
    }

    @Synchronized fun get(key: String): List<String>? = map[key.lowercase()]

    @Synchronized fun put(key: String, value: List<String>) {
        map[key.lowercase()] = value
    }

    @Synchronized fun count(): Int = map.size
}
