/*
 * Builds the new-tab screen and edits the favorites it shows. NewTabPage reads prefs, browsing
 * data and shield totals, ranks a de-duplicated favorite list, and passes it with callbacks to the
 * stateless NewTabContent grid. Edits made through the tiles reach removeFavorite, which rewrites
 * Prefs.favorites (an encoded list parsed and written back through TopSites) or Prefs.favHidden
 * (newline-separated hosts), as addFavorite also does. NewTabPage remembers the list keyed on
 * those pref values, so a recomposition that sees them changed rebuilds the tiles. Favicons come
 * from open tabs through iconFor, and private tabs get only a notice.
 */
package `fun`.harshit.keelbrowser.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import android.graphics.Bitmap
import `fun`.harshit.keelbrowser.data.BrowserData
import `fun`.harshit.keelbrowser.data.Favorite
import `fun`.harshit.keelbrowser.data.Prefs
import `fun`.harshit.keelbrowser.data.ShieldLogic
import `fun`.harshit.keelbrowser.data.Shields
import `fun`.harshit.keelbrowser.data.TopSites
import `fun`.harshit.keelbrowser.data.Url
import `fun`.harshit.keelbrowser.tabs.Tab
import `fun`.harshit.keelbrowser.tabs.Tabs
import `fun`.harshit.keelbrowser.web.ReadingList
import app.ui.AppShapes
import app.ui.Sizes as ControlSizes
import app.ui.AnimatedNumber as Counter
import app.ui.AppIcon as Icon
import app.ui.AppIcons as Icons
import app.ui.Section as InfoCard
import app.ui.Spacing as InsetDimens
import app.ui.ChipConfig as MenuAction
import app.ui.Notice
import app.ui.PopupMenu
import app.ui.Stat
import app.ui.AppTheme as ThemeColors
import app.ui.enterAnimation
import app.ui.pressWithMenu
import app.ui.pressClickable as pressable
import app.ui.rememberMenuState
import app.ui.Env.typography as textStyles
import java.util.Locale

/** Fill for raised tiles; on dark themes the top tier is nudged toward the text colour. */
private fun surfaceColor(tier: Int): Color {
  // The tier is clamped to 0..2, so 5 renders as tier 2 and -1 as tier 0; on light themes tiers 0
  // and 1 give the same colour.
  val colors = ThemeColors.current
  val dark = colors.dark
  return when (tier.coerceIn(0, 2)) {
    0 -> colors.surface
    1 -> if (dark) colors.surfaceHigh else colors.surface
    else -> if (dark) lerp(colors.surfaceHigh, colors.onSurface, 0.065f) else colors.background
  }
}

/**
 * Tapping only raises Ui.favDialog; nothing is stored here.
 */
@Composable
private fun AddTile(): kotlin.Unit {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .pressable(
        onClick = {
          Ui.favDialog = true
        },
        shape = AppShapes.tile,
        label = "Add a favorite",
      )
      .padding(vertical = InsetDimens.xSmall),
    verticalArrangement = Arrangement.spacedBy(InsetDimens.xSmall),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Half-alpha tier-0 fill makes this tile fainter than real favorite tiles, which use the full
    // tier-0 colour.
    Box(
      modifier = Modifier
        .size(ControlSizes.tile + InsetDimens.large)
        .background(surfaceColor(0).copy(alpha = 0.5f), AppShapes.tile),
      contentAlignment = Alignment.Center,
    ) {
      Icon(Icons.add, contentDescription = null, tint = ThemeColors.current.muted)
    }
    Text(
      text = "Add",
      color = ThemeColors.current.muted,
      style = ThemeColors.current.type.label,
    )
  }
}

/**
 * One favorite: a tap opens the URL through onOpen, and the menu state shared with PopupMenu
 * offers opening in a new tab or removal.
 */
@Composable
private fun FavoriteTile(
  entry: TopSites.Entry,
  onOpen: (String) -> kotlin.Unit,
  onOpenNew: (String) -> kotlin.Unit,
  onRemove: (TopSites.Entry) -> kotlin.Unit,
  iconOf: (String) -> Bitmap?,
): kotlin.Unit {
  // A URL with no parseable host gives an empty host, so the letter fallback below renders empty
  // text.
  val host = Url.host(entry.url) ?: ""
  val menu = rememberMenuState()
  Box(
    modifier = Modifier.fillMaxWidth()
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .pressWithMenu(
          menu,
          onClick = {
            onOpen(entry.url)
          },
          shape = AppShapes.tile,
          label = "Open ${entry.title}",
          menuLabel = "Favorite options",
        )
        .padding(vertical = InsetDimens.xSmall),
      verticalArrangement = Arrangement.spacedBy(InsetDimens.xSmall),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Box(
        modifier = Modifier
          .size(ControlSizes.tile + InsetDimens.large)
          .background(surfaceColor(0), AppShapes.tile),
        contentAlignment = Alignment.Center,
      ) {
        // iconOf runs on every composition of this tile and returns null when no open tab supplies
        // a usable bitmap.
        val bitmap = iconOf(host)
        if (bitmap != null) {
          Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.size(ControlSizes.favicon + InsetDimens.small),
          )
        } else {
          // No favicon from an open tab: fall back to the host's first letter.
          val initial = host.removePrefix("").take(1).uppercase(Locale.ROOT)
          // take(1) on an empty host yields an empty string, so no letter is shown.
          Text(
            text = initial,
            color = ThemeColors.current.onSurface,
            style = ThemeColors.current.type.heading,
          )
        }
      }
      Text(
        text = entry.title,
        color = ThemeColors.current.onSurface,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = ThemeColors.current.type.label,
      )
    }
    // The popup's visibility is read from and reset through the same expandedState that
    // pressWithMenu drives.
    PopupMenu(
      menu.expandedState.value,
      {
        menu.expandedState.value = false
      },
      listOf(
        MenuAction("Open in new tab", { onOpenNew(entry.url) }, false, Icons.add),
        MenuAction("Remove", { onRemove(entry) }, true, Icons.delete),
      ),
    )
  }
}

/**
 * Holds no state of its own: every value and action arrives as a parameter, which keeps data
 * loading in NewTabPage.
 */
@Composable
fun NewTabContent(
  list: List<TopSites.Entry>,
  blocked: Long,
  pendingReads: Int,
  homeTiles: Boolean,
  onSearch: () -> kotlin.Unit,
  onOpen: (String) -> kotlin.Unit,
  onOpenNew: (String) -> kotlin.Unit,
  onRemove: (TopSites.Entry) -> kotlin.Unit,
  iconOf: (String) -> Bitmap?,
): kotlin.Unit {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(color = ThemeColors.current.background)
  ) {
    // Adaptive columns fit as many columns of at least tileMin as the width allows; full-span
    // items below use maxLineSpan to take a whole row.
    LazyVerticalGrid(
      columns = GridCells.Adaptive(BrowserSizes.tileMin),
      modifier = Modifier.fillMaxSize(),
      contentPadding = PaddingValues(horizontal = InsetDimens.large, vertical = InsetDimens.large),
      verticalArrangement = Arrangement.spacedBy(InsetDimens.medium),
      horizontalArrangement = Arrangement.spacedBy(InsetDimens.medium),
    ) {
      item(key = "title", span = { GridItemSpan(maxLineSpan) }) {
        Text(
          text = "New tab",
          color = ThemeColors.current.onSurface,
          style = ThemeColors.current.type.heading,
        )
      }
      item(key = "search", span = { GridItemSpan(maxLineSpan) }) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = ControlSizes.bar)
            .background(surfaceColor(0), AppShapes.pill)
            .pressable(
              onClick = onSearch,
              shape = AppShapes.pill,
              label = "Search or enter address",
            )
            .padding(horizontal = InsetDimens.medium),
          horizontalArrangement = Arrangement.spacedBy(InsetDimens.small),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Icon(Icons.search, contentDescription = null, tint = ThemeColors.current.muted)
          Text(
            text = "Search or enter address",
            color = ThemeColors.current.muted,
            style = ThemeColors.current.type.body,
          )
        }
      }
      // Panel numbers are passed through to Ui.openPanel unchanged; the reading-list tile shows
      // pendingReads as its badge.
      item(key = "library", span = { GridItemSpan(maxLineSpan) }) {
        TileGroup(
          label = "",
          tiles = listOf(
            MenuTile(
              caption = "Bookmarks",
              icon = Icons.bookmark,
              onClick = {
                Ui.openPanel(1)
              },
            ),
            MenuTile(
              caption = "History",
              icon = Icons.history,
              onClick = {
                Ui.openPanel(2)
              },
            ),
            MenuTile(
              caption = "Downloads",
              icon = Icons.download,
              onClick = {
                Ui.openPanel(3)
              },
            ),
            MenuTile(
              caption = "Reading list",
              icon = Icons.readingList,
              onClick = {
                Ui.openPanel(4)
              },
              badge = pendingReads,
            ),
          ),
          onFavorite = {
          },
        )
      }
      item(key = "shields", span = { GridItemSpan(maxLineSpan) }) {
        ShieldsCard(blocked)
      }
      // With home tiles off, the favorites header, the tiles and the add tile are all left out.
      if (homeTiles) {
        item(key = "favtitle", span = { GridItemSpan(maxLineSpan) }) {
          Text(
            text = "Favorites",
            color = ThemeColors.current.muted,
            style = ThemeColors.current.type.label,
          )
        }
        // Items are keyed by URL, and lazy grids reject duplicate keys, which is why NewTabPage
        // de-duplicates by URL. The delay is 40 ms per index: index 3 waits 120, index 6 waits
        // 240, and index 7 would be 280 but is capped to 250, as is every later tile.
        itemsIndexed(list, key = { _, e -> e.url }) { index, entry ->
          // Staggered entrance: later tiles start a little after earlier ones, capped at 250.
          Box(
            modifier = Modifier.enterAnimation((index * 40L).coerceAtMost(250L), false, true, InsetDimens.medium)
          ) {
            FavoriteTile(entry, onOpen, onOpenNew, onRemove, iconOf)
          }
        }
        // The add tile always sits after the last favorite.
        item(key = "add") {
          AddTile()
        }
      }
    }
  }
}

/** The tab that has no page yet. Private tabs get only a notice about what is kept. */
@Composable
fun NewTabPage(
  tab: Tab,
  onSearch: () -> kotlin.Unit,
): kotlin.Unit {
  // Private tabs return here, before any history, bookmark or favorite data is read.
  if (tab.incognito) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(color = ThemeColors.current.background)
        .padding(InsetDimens.large)
    ) {
      Notice(
        null,
        "No history or cookies are kept once the last private tab is closed. Your downloads and bookmarks are still saved.",
      )
    }
    return
  }
  // These reads happen outside remember so they can serve as its keys. History and bookmarks take
  // part only through their sizes, so an edit that keeps a size unchanged does not rebuild the
  // list.
  val bookmarksGate = AppLock.bookmarksGate
  val favorites = Prefs.favorites
  val favHidden = Prefs.favHidden
  val data = BrowserData
  val historySize = data.history.size
  val bookmarkSize = data.bookmarks.size
  val homeTiles = Prefs.homeTiles
  // Rebuilt only when history, bookmarks or the favorite prefs change.
  val list = remember(historySize, bookmarkSize, favorites, favHidden, bookmarksGate, homeTiles) {
    // Reads the same homeTiles value that is already a key, so toggling it recomputes the list or
    // empties it.
    if (Prefs.homeTiles) {
      val sites = TopSites
      val history = data.history.toList()
      // When the gate is set, bookmarks are left out of the ranking entirely.
      val bookmarks = if (!bookmarksGate) data.bookmarks.toList() else emptyList()
      val stored = sites.parse(favorites)
      // Blank lines are dropped, so leading, trailing or doubled newlines in favHidden add no
      // empty host.
      val hidden = favHidden.split('\n').filter { h -> !h.isBlank() }
      // Asks TopSites for 12 ranked entries. distinctBy keeps the first entry for each URL, which
      // keeps grid keys unique.
      sites.rank(history, bookmarks, stored, hidden.toSet(), 12).distinctBy { e -> e.url }
    } else {
      emptyList()
    }
  }
  val total = Shields.total
  val pendingCount = ReadingList.pendingCount()
  // A tile tap loads the URL into this same tab; the menu's option opens it through Tabs.newTab
  // instead.
  NewTabContent(
    list,
    total,
    pendingCount,
    Prefs.homeTiles,
    onSearch,
    { u ->
      Tabs.go(tab, u)
    },
    { u ->
      Tabs.newTab(u, false)
    },
    { e ->
      removeFavorite(e)
    },
    { h ->
      iconFor(h)
    },
  )
}

/**
 * The header sentence and the two stats derive their figures from the same blocked count through
 * ShieldLogic, so they stay consistent.
 */
@Composable
private fun ShieldsCard(
  blocked: Long,
): kotlin.Unit {
  val logic = ShieldLogic
  val s = "Shields have blocked " + logic.formatCount(blocked) + " ads and trackers, saving " + logic.formatBytes(
    logic.bytesSaved(blocked)
  ) + " and " + logic.formatDuration(logic.msSaved(blocked))
  InfoCard(
    header = s,
    modifier = Modifier.fillMaxWidth(),
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(InsetDimens.medium),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Icon(
        ShieldIcons.Shield,
        contentDescription = null,
        tint = ThemeColors.current.accent,
        size = ControlSizes.icon,
      )
      Column(
        modifier = Modifier.weight(1f)
      ) {
        // Shown without animation, so the count appears at its value immediately.
        Counter(
          value = blocked.toDouble(),
          style = textStyles().count,
          animated = false,
        )
        Text(
          text = "Blocked",
          color = ThemeColors.current.muted,
          style = textStyles().caption,
        )
      }
      Stat(
        logic.formatBytes(logic.bytesSaved(blocked)),
        "Data saved",
        Modifier.weight(1f),
        style = textStyles().stat,
      )
      Stat(
        logic.formatDuration(logic.msSaved(blocked)),
        "Time saved",
        Modifier.weight(1f),
        style = textStyles().stat,
      )
    }
  }
}

/** Pins a site to home. Re-adding one that is already pinned moves it rather than duplicating it. */
fun addFavorite(title: String, input: String) {
  // Input is trimmed and resolved first, so typed text and full URLs are matched by host in the
  // same way.
  val u = Tabs.resolve(input.trim())
  // Input with no host stores nothing and leaves favHidden untouched.
  val h = Url.host(u) ?: return
  val kept = ArrayList<Favorite>()
  // Matching is by host, not full URL: adding example.com/x replaces a stored example.com/y.
  for (f in TopSites.parse(Prefs.favorites)) {
    if (Url.host(f.url) == h) continue
    kept.add(f)
  }
  // The new entry goes last, so with [a.com, b.com] stored, re-adding a.com gives [b.com, a.com].
  val updated = kept + Favorite(u, title.trim())
  val prefs = Prefs
  prefs.favorites = TopSites.encode(updated)
  // Drops the host from the hidden list, so pinning a suggestion that was hidden earlier makes it
  // visible again.
  val unhidden = prefs.favHidden.split('\n').filter { !it.isBlank() && it != h }
  prefs.favHidden = unhidden.joinToString(separator = "\n")
}

/**
 * Picks a favicon for a host from the currently open tabs, or returns null.
 */
private fun iconFor(host: String): Bitmap? {
  val tabs = Tabs.tabs.toList()
  val sites = TopSites
  // Each tab becomes (host, has a non-null and unrecycled bitmap, is private). The index TopSites
  // returns refers to this snapshot, so the same snapshot is used for the lookup.
  val index = sites.iconTab(host, tabs.map { t ->
    val favicon = t.favicon
    Triple(Url.host(t.url), favicon != null && !favicon.isRecycled, t.incognito)
  })
  return if (index != null) tabs[index].favicon else null
}

/** A pinned site comes off the list outright; a suggested one is hidden instead. */
private fun removeFavorite(entry: TopSites.Entry) {
  // An entry without a host cannot be matched and is ignored.
  val h = Url.host(entry.url) ?: return
  // Every stored favorite sharing the host is dropped, not just the entry's own URL.
  if (entry.pinned) {
    val prefs = Prefs
    val sites = TopSites
    val kept = ArrayList<Favorite>()
    for (f in sites.parse(prefs.favorites)) {
      if (Url.host(f.url) == h) continue
      kept.add(f)
    }
    prefs.favorites = sites.encode(kept)
  } else {
    val prefs = Prefs
    // Appends the host as a new line. "a.com\n" becomes "a.com\nb.com", and an empty value becomes
    // "b.com" because the outer trim removes the leading newline. Hiding a host twice stores it
    // twice, which NewTabPage's toSet collapses.
    prefs.favHidden = (prefs.favHidden.trimEnd() + "\n" + h).trim()
  }
}
