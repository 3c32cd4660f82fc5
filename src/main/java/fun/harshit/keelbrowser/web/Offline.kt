/*
 * Keeps the list of pages saved for offline reading. Each page is a WebView web archive in a
 * "saved" folder under the app files directory, and the list is stored as JSON under one key in
 * BrowserEnv.store. pages is observable Compose state that load() fills once, skipping entries
 * whose file is gone. Every change calls persist() afterward. save() writes the archive
 * asynchronously and updates the list only in its callback, replacing older copies of the same URL
 * and trimming to MAX_PAGES.
 */
package `fun`.harshit.keelbrowser.web

import androidx.compose.runtime.mutableStateListOf
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File

// Pages saved for offline reading as MHTML files in the app's files directory
object Offline {
  /**
   * Newest first, since save inserts at index 0, so last() is the oldest.
   */
  val pages = mutableStateListOf<SavedPage>()
  private var loaded = false
  const val MAX_PAGES = 300
  private val json = Json { ignoreUnknownKeys = true }
  private val ser = ListSerializer(SavedPage.serializer())
  private fun dir() = File(BrowserEnv.app.filesDir, "saved")
  private fun file(p: SavedPage) = File(dir(), "${p.id}.mhtml")
  private fun persist() {
    BrowserEnv.store.put("saved_pages", json.encodeToString(ser, pages.toList()))
  }

  fun load() {
    if (loaded) return
    // Set before decoding, so a failed decode is not retried and pages stays empty.
    loaded = true
    runCatching {
      BrowserEnv.store.get("saved_pages")
        ?.let { json.decodeFromString(ser, it) }
        ?.filter { file(it).exists() }?.let(pages::addAll)
    }
  }
  // Save the page
  fun save(tab: Tab, quiet: Boolean = false) {
    val wv = tab.webView
    if (tab.incognito) {
      Tabs.setNotice("Pages from incognito tabs are not saved.")
      return
    }
    if (wv == null || tab.isBlank || Url.scheme(tab.url) !in listOf("http", "https")) {
      Tabs.setNotice("Open a web page first.")
      return
    }
    // Loading first keeps persist() from overwriting earlier saved entries with a partial list.
    load()
    runCatching { dir().mkdirs() }
    // The millisecond timestamp names the file and is passed as both the first and fourth
    // SavedPage arguments.
    val id = System.currentTimeMillis()
    val out = File(dir(), "$id.mhtml")
    // Title and URL are read now because the callback runs later, after the tab may have changed.
    val title = tab.label
    val url = tab.url
    if (!quiet) Tabs.setNotice("Saving page...")
    runCatching {
      // With false, the archive goes to exactly this path; the callback gets null on failure.
      wv.saveWebArchive(out.absolutePath, false) { path ->
        if (path != null && out.exists()) {
          // Older copies of the same URL are removed with their files, so copyFor finds at most
          // one.
          pages.filter { it.url == url }.forEach(::delete)
          pages.add(0, SavedPage(id, title, url, id, out.length()))
          // Drops the oldest entries until at most 300 remain.
          while (pages.size > MAX_PAGES) delete(pages.last())
          persist()
          if (!quiet) Tabs.setNotice("Saved for offline reading")
        } else Tabs.setNotice("Could not save this page.")
      }
    }.onFailure { Tabs.setNotice("Could not save this page.") }
  }
  // A saved copy of `url`, if one exists
  fun copyFor(url: String): SavedPage? {
    load()
    return pages.firstOrNull { it.url == url }
  }
  // Opens a saved copy in a new tab; a missing file drops the entry
  fun open(p: SavedPage) {
    if (!file(p).exists()) {
      Tabs.setNotice("The file is gone.")
      // An entry whose file is missing is removed.
      delete(p)
      return
    }
    Tabs.load(Tabs.newTab(null, false), fileUrl(p))
  }
  /**
   * Removes the entry, deletes its file ignoring failure, then stores the list.
   */
  fun delete(p: SavedPage) {
    pages.remove(p)
    runCatching { file(p).delete() }
    persist()
  }
  // Whether `url` points into the saved pages directory
  fun isSavedUrl(url: String): Boolean = url.startsWith("file://${dir().absolutePath}/")
  fun fileUrl(p: SavedPage): String = "file://${file(p).absolutePath}"
}
