/*
 * Pairs a link's URL with an optional image string.
 */
package `fun`.harshit.keelbrowser.tabs

class LinkInfo(val url: String, val image: String?)
