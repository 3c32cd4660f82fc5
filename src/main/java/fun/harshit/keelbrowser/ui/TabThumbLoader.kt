/*
 * Suspending loader for a tab's stored thumbnail, handled entirely by Thumbs.loadDisk.
 */
package `fun`.harshit.keelbrowser.ui

import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Thumbs

suspend fun loadTabThumbFromDisk(tab: Tab) = Thumbs.loadDisk(tab)
