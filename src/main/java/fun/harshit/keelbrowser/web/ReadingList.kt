package `fun`.harshit.keelbrowser.web

import androidx.compose.runtime.mutableStateListOf
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.data.ReadingItem
import `fun`.harshit.keelbrowser.data.ReadingLogic
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Save articles to read later. Each item can open as the live page or as its
 * saved copy.
 */
object ReadingList {
  private val json = Json { ignoreUnknownKeys = true }
  private val ser = ListSerializer(ReadingItem.serializer())

  /** Kept as a state list so screens showing it follow its changes. */
  val items = mutableStateListOf<ReadingItem>()
  private var loaded = false

  fun load() {
    // This runs once, so the items are never added twice. A missing or unparsable entry leaves the
    // list empty.
    if (loaded) return
    loaded = true
    runCatching { BrowserEnv.store.get("reading_list")?.let { items.addAll(json.decodeFromString(ser, it)) } }
  }
  private fun set(next: List<ReadingItem>) {
    // The list is replaced in place so screens keep following it. A failed write is ignored, and
    // the memory copy keeps the change.
    items.clear(); items.addAll(next)
    runCatching { BrowserEnv.store.put("reading_list", json.encodeToString(ser, next)) }
  }

  fun contains(url: String) = items.any { it.url == url }

  fun add(url: String, title: String, tab: Tab? = null) {
    // Load first, or set would overwrite the stored list with an unloaded, empty one.
    load()
    set(ReadingLogic.add(items.toList(), url, title, System.currentTimeMillis()))
    // An offline copy is made only when the tab is showing this exact URL, has finished loading,
    // is not incognito and has a WebView.
    if (tab == null || tab.incognito || tab.loading || tab.url != url || tab.webView == null) {
      Tabs.setNotice("Added to your reading list")
    } else {
      Offline.save(tab, true)
      Tabs.setNotice("Saved to your reading list, available offline")
    }
  }

  fun remove(url: String) { set(ReadingLogic.remove(items.toList(), url)) }
  fun markRead(url: String, read: Boolean) { set(ReadingLogic.markRead(items.toList(), url, read)) }

  /**
   * Save an offline copy of a finished page that is an unread item of the list
   * and has no saved copy yet. Incognito tabs are left alone.
   */
  fun onPageFinished(tab: Tab, url: String) {
    if (tab.incognito || items.isEmpty()) return
    val item = items.firstOrNull { it.url == url && !it.read } ?: return
    // This skips pages that already have a copy, so reopening one doesn't save it again.
    if (Offline.copyFor(item.url) == null) Offline.save(tab, true)
  }

  /**
   * Open an item. Offline, the saved copy is opened if there is one; otherwise
   * the live page opens in a new tab.
   */
  fun open(item: ReadingItem, online: Boolean) {
    val offline = Offline.copyFor(item.url)
    // When online, the live page always opens, even if a copy exists.
    if (!online && offline != null) Offline.open(offline) else Tabs.newTab(item.url, false)
  }

  /** How many items are still pending, given the pages saved offline. */
  fun pendingCount(): Int = ReadingLogic.pending(items.toList(), Offline.pages.map { it.url }.toSet()).size
}
