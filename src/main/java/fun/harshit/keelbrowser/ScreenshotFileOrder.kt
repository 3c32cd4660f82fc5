/*
 * Orders files by last-modified time, oldest first; missing files read as 0 and sort first.
 */
package `fun`.harshit.keelbrowser

import java.io.File

class ScreenshotFileOrder : Comparator<File> {
    override fun compare(a: File, b: File) = compareValues(a.lastModified(), b.lastModified())
}
