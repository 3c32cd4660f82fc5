/*
 * Four categories of page problem, used as a Problem's kind.
 */
package `fun`.harshit.keelbrowser.tabs

enum class ProblemKind { Ssl, Net, HttpsOnly, Crash }
