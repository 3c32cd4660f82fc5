/*
 * Carries one suggestion's URL, title, bookmark flag and numeric score.
 */
package `fun`.harshit.keelbrowser.data

class Suggestion(val url: String, val title: String, val bookmark: Boolean, val score: Double)
