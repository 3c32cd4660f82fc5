/*
 * Turns an index into the key of the suggestion at that position, using the given key function.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.data.Suggestion

private class SuggestionKeyAt(private val key: (Any) -> Any, private val items: List<Suggestion>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
