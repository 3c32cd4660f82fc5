/*
 * Turns an index into the content type of the suggestion at that position, using the given
 * function.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.data.Suggestion

private class SuggestionTypeAt(private val contentType: (Any) -> Any?, private val items: List<Suggestion>) :
    (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
