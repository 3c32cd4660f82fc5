/*
 * Adapts an item key function to an index lookup over a string list.
 */
package `fun`.harshit.keelbrowser.ui

private class StringKeyAt(private val key: (Any) -> Any, private val items: List<String>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
