/*
 * Defines FRESH_MS, a file-private thirty-second span in milliseconds.
 */
package `fun`.harshit.keelbrowser.guard

private const val FRESH_MS = 30_000L
