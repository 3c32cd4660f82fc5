/*
 * Adapts a content-type function to an index lookup over a string list.
 */
package `fun`.harshit.keelbrowser.ui

private class StringTypeAt(private val contentType: (Any) -> Any?, private val items: List<String>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
