/*
 * Holds one of two outcomes: Go with a URL, or Search with a query string.
 */
package `fun`.harshit.keelbrowser.data

sealed class Target {
    data class Go(val url: String) : Target()
    data class Search(val query: String) : Target()
}
